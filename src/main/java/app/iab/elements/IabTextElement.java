/*
 * Text element controller that creates IabTextView instances with the shared default text style as
 * their base. Each time a style is applied, it sets the text to the style's content.
 */
package app.iab.elements;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import io.bidmachine.iab.utils.IabElementStyle;
import io.bidmachine.iab.vast.view.IabTextView;

public class IabTextElement extends ElementController<IabTextView> {

    public IabTextElement(View.OnClickListener clickListener) {
        super(clickListener);
    }

    /**
     * The passed style does not affect the result.
     */
    @NonNull
    @Override
    public IabElementStyle getDefaultStyle(Context context, @NonNull IabElementStyle style) {

        return DefaultElementStyles.textStyle;
    }

    @Override
    public IabTextView createView(Context context, @NonNull IabElementStyle style) {
        return new IabTextView(context);
    }

    @Override
    public void onApplyStyle(Context context, @NonNull IabTextView view, @NonNull IabElementStyle style) {
        super.onApplyStyle(context, view, style);
        // Null and empty content both fall back to the fixed label.
        view.setText(TextUtils.isEmpty(style.getContent()) ? "Learn more" : style.getContent());
    }
}
