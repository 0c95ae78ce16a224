package app.transform

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/**
 * Loads a remote image into a view with Glide: placeholder while loading, error drawable on failure,
 * and the listener told of the outcome.
 */
object ImageLoader {
    @JvmStatic
    fun loadImage(
        view: ImageView,
        url: String?,
        placeholder: Int,
        error: Int,
        listener: RequestListener<Drawable>?
    ) {
        Glide.with(view)
            .load(url)
            .placeholder(placeholder)
            .error(error)
            .listener(listener)
            .into(view)
    }
}
