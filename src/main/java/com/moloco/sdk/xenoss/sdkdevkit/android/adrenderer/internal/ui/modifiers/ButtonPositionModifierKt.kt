/*
 * Attaches a Compose layout callback that, after each global repositioning, rebuilds the button
 * state from the layout coordinates and the saved button type through PositionUtils, then hands
 * the result back to the caller.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.PositionUtils
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

// Reports the button's laid-out state whenever it is valid and differs from the saved one.
internal fun onButtonPositioned(
    modifier: Modifier,
    savedStateButton: CustomUserEventBuilderService.ButtonModels.SavedStateButton,
    onNewButtonState: (CustomUserEventBuilderService.ButtonModels.SavedStateButton) -> Unit
): Modifier = modifier.onGloballyPositioned { coordinates: LayoutCoordinates ->
    val updateButtonState = PositionUtils.findButtonPosition(coordinates, savedStateButton.buttonType)

    // Comparing against the saved state stops repeated layout passes with unchanged geometry from
    // reporting the same button again.
    if (PositionUtils.isValidPosition(updateButtonState) && updateButtonState != savedStateButton) {
        onNewButtonState(updateButtonState)
    }
}
