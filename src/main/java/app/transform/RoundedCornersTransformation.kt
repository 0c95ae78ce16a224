/*
 * A Glide transformation that center-crops the source to the output's aspect ratio and draws it as
 * a rounded rectangle. transform sizes the crop from the source, scales the radius to that size,
 * takes a bitmap from Glide's pool, and paints through a shifted BitmapShader so the crop stays
 * centered. Corners flagged by setSquareCorners are then painted back square. The flags live on
 * the instance, so they must be set before transform and apply to every later call.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest

/**
 * 裁切圆角图片
 */
class RoundedCornersTransformation constructor(context: Context?, private var radius: Float) : Transformation<Bitmap> {
    /**
     * All four flags start false, so every corner is rounded until setSquareCorners changes them.
     */
    private var squareTopLeft = false
    private var squareTopRight = false
    private var squareBottomLeft = false
    private var squareBottomRight = false
    private val bitmapPool: BitmapPool
    fun setSquareCorners(squareTopLeft: Boolean, squareTopRight: Boolean, squareBottomLeft: Boolean, squareBottomRight: Boolean) {
        this.squareTopLeft = squareTopLeft
        this.squareTopRight = squareTopRight
        this.squareBottomLeft = squareBottomLeft
        this.squareBottomRight = squareBottomRight
    }

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {

        val source = resource.get()
        var targetWidth = 0
        var targetHeight = 0
        var scale = 0f
        // A local copy, so scaling never compounds into this.radius across calls.
        var radius = this.radius
        // 按输出宽高比从原图中计算居中裁切的目标尺寸，每次调用都重新计算
        run {
            if (outWidth > outHeight) {
                // Example: output 200x100 gives scale 0.5; a 400x300 source yields 400x200. A
                // 400x150 source overflows (200 > 150), so scale becomes 2 and the crop is
                // 300x150.
                scale = outHeight.toFloat() / outWidth
                targetWidth = source.width
                targetHeight = (source.width * scale).toInt()
                if (targetHeight > source.height) {
                    scale = outWidth.toFloat() / outHeight
                    targetHeight = source.height
                    targetWidth = (source.height * scale).toInt()
                }
            } else if (outWidth < outHeight) {
                scale = outWidth.toFloat() / outHeight
                targetHeight = source.height
                targetWidth = (source.height * scale).toInt()
                if (targetWidth > source.width) {
                    scale = outHeight.toFloat() / outWidth
                    targetWidth = source.width
                    targetHeight = (source.width * scale).toInt()
                }
            } else {
                // Square output uses the shorter source side for both sides.
                targetWidth = minOf(source.width, source.height)
                targetHeight = targetWidth
            }

            // 按目标高度与输出高度的比例缩放圆角
            radius *= targetHeight.toFloat() / outHeight
        }

        // The result is the crop size, not outWidth x outHeight; a null from the pool falls back
        // to a new bitmap.
        var result = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)

        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        // Half the leftover on each axis; a 400x300 source cropped to 400x200 gives offsets 0 and
        // 50, so the shader shifts up 50px.
        val width: Int = (source.width - targetWidth) / 2

        val height: Int = (source.height - targetHeight) / 2

        // 平移着色器，使裁切区域居中
        if (width != 0 || height != 0) {
            val matrix = Matrix()
            matrix.setTranslate((-width).toFloat(), (-height).toFloat())
            paint.shader!!.setLocalMatrix(matrix)
        }
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)

        // 标记为 true 的角用直角矩形覆盖
        if (squareTopLeft) {
            // The corner rectangles reuse the shader paint, so they fill with source pixels. With
            // every flag at its false default, all four corners stay rounded.
            canvas.drawRect(0f, 0f, radius, radius, paint)
        }
        if (squareTopRight) {
            // Each square patch is radius by radius in the scaled radius, matching the rounded
            // corner it covers.
            canvas.drawRect(canvas.width - radius, 0f, canvas.width.toFloat(), radius, paint)
        }
        if (squareBottomLeft) {
            canvas.drawRect(0f, canvas.height - radius, radius, canvas.height.toFloat(), paint)
        }
        if (squareBottomRight) {
            canvas.drawRect(canvas.width - radius, canvas.height - radius, canvas.width.toFloat(), canvas.height.toFloat(), paint)
        }
        // Wrapping with the pool lets Glide return the bitmap to the pool when the resource is
        // released.
        return BitmapResource.obtain(result, bitmapPool)!!
    }

    init {
        // Throws if the constructor's context is null, because of the !! assertion.
        bitmapPool = Glide.get(context!!).bitmapPool
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
