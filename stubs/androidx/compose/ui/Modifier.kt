// Stand-in for Jetpack Compose's androidx.compose.ui.Modifier (Compose is not in the build): the type a
// copied ad-renderer file takes and returns. There is no Compose layout here to apply a modifier.
package androidx.compose.ui

interface Modifier {
    companion object : Modifier
}
