package app.transform

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** Loads [data] (a url, a resource, a file) into this view, as [ImageLoader.loadImage] does. */
fun ImageView.loadImage(
    data: Any?,
    placeholderRes: Int = 0,
    errorRes: Int = 0,
    listener: RequestListener<Drawable>? = null
) {
    Glide.with(this).load(data).placeholder(placeholderRes).error(errorRes).listener(listener).into(this)
}

/** [loadImage] decoded at [width] x [height] px, the size the view shows it at. */
fun ImageView.loadImage(data: Any?, width: Int, height: Int, placeholderRes: Int, errorRes: Int) {
    Glide.with(this).load(data).override(width, height).placeholder(placeholderRes).error(errorRes).into(this)
}
