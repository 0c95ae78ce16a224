// Stand-in for Jetpack Compose's androidx.compose.ui.layout.onGloballyPositioned (Compose is not in the
// build): chains a modifier holding the callback. Without a Compose layout pass it is never positioned,
// so the callback is not called.
package androidx.compose.ui.layout

import androidx.compose.ui.Modifier

fun Modifier.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit): Modifier =
    OnGloballyPositionedModifier(this, onGloballyPositioned)

private class OnGloballyPositionedModifier(
    val outer: Modifier,
    val onGloballyPositioned: (LayoutCoordinates) -> Unit,
) : Modifier
