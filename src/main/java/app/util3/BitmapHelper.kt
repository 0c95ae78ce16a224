package app.util3

import android.graphics.Bitmap
import android.graphics.Matrix

/** Bitmap turns for right-to-left layouts. */
object BitmapHelper {
    /** A copy flipped left to right. */
    @JvmStatic
    fun mirror(bitmap: Bitmap): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { preScale(-1f, 1f) }, true)

    /** A copy turned half a circle (180 degrees). */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(180f) }, true)
}
