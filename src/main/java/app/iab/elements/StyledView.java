/*
 * Views that implement this receive the combined style through ElementController.applyStyle.
 */
package app.iab.elements;

import androidx.annotation.NonNull;

import io.bidmachine.iab.utils.IabElementStyle;

public interface StyledView {

    void setStyle(@NonNull IabElementStyle style);
}
