// Stand-in for Jetpack Compose's androidx.compose.ui.layout.LayoutCoordinates (Compose is not in the
// build): what an onGloballyPositioned callback receives.
package androidx.compose.ui.layout

interface LayoutCoordinates
