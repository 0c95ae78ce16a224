/*
 * Loads the image through Glide into a custom view target, which puts each drawable Glide hands
 * back onto the view's background. Glide.with(this) ties the request to the view's lifecycle.
 */
package background

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** Loads the image at [url] as this view's background (a store column's backdrop). */
fun View.loadBackground(url: String?) {
    Glide.with(this).load(url).into(object : CustomViewTarget<View, Drawable>(this) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.background = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // When no error drawable is set, this is null and the background is cleared.
            view.background = errorDrawable
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            // Swapping in the placeholder when the request is cleared stops the view from drawing
            // a released image.
            view.background = placeholder
        }
    })
}
