/*
 * Progress element controller that shows a CircularProgressBar with the shared default progress
 * style as its base, leaving layout, visibility, hiding and style forwarding to the base class.
 */
package app.iab.elements;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import io.bidmachine.iab.utils.CircularProgressBar;
import io.bidmachine.iab.utils.IabElementStyle;

public class ProgressElement extends ElementController<CircularProgressBar> {

    public ProgressElement(View.OnClickListener clickListener) {
        super(clickListener);
    }

    @NonNull
    @Override
    public IabElementStyle getDefaultStyle(Context context, @NonNull IabElementStyle style) {
        // The same default is returned whatever style is passed.
        return DefaultElementStyles.progressStyle;
    }

    @Override
    public CircularProgressBar createView(Context context, @NonNull IabElementStyle style) {
        return new CircularProgressBar(context);
    }
}
