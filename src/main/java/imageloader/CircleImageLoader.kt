package imageloader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Loads [url] into this view cut to a circle with a [strokeWidth] px ring of [strokeColor];
 * [placeholderResId] shows while loading and [resId] when the load fails.
 */
fun ImageView.loadCircleImage(
    url: String?,
    strokeWidth: Int,
    strokeColor: Int,
    resId: Int = 0,
    placeholderResId: Int = 0
) {
    Glide.with(this).load(url).placeholder(placeholderResId).error(resId)
        .transform(CircleBorderTransformation(strokeWidth, strokeColor)).into(this)
}

/** Loads the drawable [resId] into this view cut to a circle with a ring, as [loadCircleImage]. */
fun ImageView.loadCircleImageRes(resId: Int, strokeWidth: Int = 0, strokeColor: Int = 0) {
    Glide.with(this).load(resId).transform(CircleBorderTransformation(strokeWidth, strokeColor)).into(this)
}

/** Circle crop with a ring of [strokeWidth] px drawn inside the edge. */
private class CircleBorderTransformation(private val strokeWidth: Int, private val strokeColor: Int) :
    BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        if (strokeWidth <= 0) return circle
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = strokeColor
            this.strokeWidth = this@CircleBorderTransformation.strokeWidth.toFloat()
        }
        val radius = minOf(circle.width, circle.height) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius - strokeWidth / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("CircleBorderTransformation$strokeWidth$strokeColor".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is CircleBorderTransformation && other.strokeWidth == strokeWidth && other.strokeColor == strokeColor

    override fun hashCode(): Int = 31 * strokeWidth + strokeColor
}
