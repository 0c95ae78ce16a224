// Stand-in for FloatingX's FxGravity (com.petterp.floatingx.assist.FxGravity): where a floating view
// is placed, with the android.view.Gravity value it stands for.
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    TOP_OR_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
    CENTER(Gravity.CENTER);

    private final int value;

    FxGravity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
