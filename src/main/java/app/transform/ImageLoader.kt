package app.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.widget.ImageView
import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.security.MessageDigest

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

    /** A round image (an avatar) with a ring of [borderWidth] px in [borderColor] around it. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, borderWidth: Int, borderColor: Int, placeholder: Int, error: Int) {
        Glide.with(view)
            .load(url)
            .transform(CircleCrop(), RingTransformation(borderWidth, borderColor))
            .placeholder(placeholder)
            .error(error)
            .into(view)
    }

    /** A local drawable, through Glide so that a pending remote load for the view is replaced. */
    @JvmStatic
    fun loadImageRes(view: ImageView, resId: Int) {
        Glide.with(view).load(resId).into(view)
    }

    /** [loadImage] with its corners rounded by [radius] px when it is above 0. */
    @JvmStatic
    fun load(
        view: ImageView,
        url: String?,
        placeholder: Int = 0,
        error: Int = 0,
        listener: RequestListener<Drawable>? = null,
        radius: Int = 0
    ) {
        var request = Glide.with(view).load(url).placeholder(placeholder).error(error).listener(listener)
        if (radius > 0) request = request.transform(CenterCrop(), RoundedCorners(radius))
        request.into(view)
    }

    /** Downloads [url] as a bitmap and hands it to [onLoaded] on the main thread; a failure calls nothing. */
    @JvmStatic
    fun load(url: String?, onLoaded: (Bitmap) -> Unit) {
        Glide.with(AppContextHolder.getContext()).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onLoaded(resource)
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Scales [bitmap] to [width] x [height], keeps the centre [cropWidth] x [cropHeight] of it and
     * rounds its corners by [radius] px: the cover image of a notification.
     */
    @JvmStatic
    fun roundedCrop(bitmap: Bitmap, width: Int, height: Int, cropWidth: Int, cropHeight: Int, radius: Float): Bitmap {
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val left = ((width - cropWidth) / 2).coerceAtLeast(0)
        val top = ((height - cropHeight) / 2).coerceAtLeast(0)
        val cropped = Bitmap.createBitmap(scaled, left, top, minOf(cropWidth, width), minOf(cropHeight, height))
        val out = Bitmap.createBitmap(cropped.width, cropped.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(out).drawRoundRect(RectF(0f, 0f, cropped.width.toFloat(), cropped.height.toFloat()), radius, radius, paint)
        return out
    }

    /** Draws a ring of the given width and colour along the edge of a round image. */
    private class RingTransformation(private val width: Int, private val color: Int) : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            if (width <= 0) return toTransform
            val out = toTransform.copy(Bitmap.Config.ARGB_8888, true)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = width.toFloat()
                color = this@RingTransformation.color
            }
            val radius = minOf(out.width, out.height) / 2f - width / 2f
            Canvas(out).drawCircle(out.width / 2f, out.height / 2f, radius, paint)
            return out
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("ring$width-$color".toByteArray())
        }
    }
}
