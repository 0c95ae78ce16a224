// Stand-in for Coil's coil.size.ViewSizeResolver, the one type of Coil's size package that the app's
// copy of it (app/size) does not hold: a SizeResolver measuring a view. size() answers from the view's
// layout params or laid-out size (less its padding when subtractPadding), waiting for the next pre-draw
// while the view has neither; WRAP_CONTENT gives an undefined dimension.
package coil.size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.size.Dimension
import app.size.Size
import app.size.SizeResolver
import app.size.px
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

interface ViewSizeResolver<T : View> : SizeResolver {

    val view: T

    val subtractPadding: Boolean get() = true

    override suspend fun size(): Size {
        measuredSize()?.let { return it }
        return suspendCancellableCoroutine { continuation ->
            val observer = view.viewTreeObserver
            val listener = object : ViewTreeObserver.OnPreDrawListener {
                private var resumed = false

                override fun onPreDraw(): Boolean {
                    val size = measuredSize()
                    if (size != null) {
                        removeListener(observer, this)
                        if (!resumed) {
                            resumed = true
                            continuation.resume(size)
                        }
                    }
                    return true
                }
            }
            observer.addOnPreDrawListener(listener)
            continuation.invokeOnCancellation { removeListener(observer, listener) }
        }
    }

    private fun measuredSize(): Size? {
        val padding = subtractPadding
        val width = dimension(
            view.layoutParams?.width ?: -1, view.width,
            if (padding) view.paddingLeft + view.paddingRight else 0
        ) ?: return null
        val height = dimension(
            view.layoutParams?.height ?: -1, view.height,
            if (padding) view.paddingTop + view.paddingBottom else 0
        ) ?: return null
        return Size(width, height)
    }

    private fun dimension(paramSize: Int, viewSize: Int, paddingSize: Int): Dimension? {
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) return Dimension.Undefined
        val fromParams = paramSize - paddingSize
        if (fromParams > 0) return px(fromParams)
        val fromView = viewSize - paddingSize
        if (fromView > 0) return px(fromView)
        return null
    }

    private fun removeListener(observer: ViewTreeObserver, listener: ViewTreeObserver.OnPreDrawListener) {
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }
}
