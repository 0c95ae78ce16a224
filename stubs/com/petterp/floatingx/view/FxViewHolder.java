// Stand-in for FloatingX's FxViewHolder (com.petterp.floatingx.view.FxViewHolder): holds the floating
// view handed to a bind callback.
package com.petterp.floatingx.view;

import android.view.View;

public class FxViewHolder {
    private final View itemView;

    public FxViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
