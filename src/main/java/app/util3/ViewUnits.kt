package app.util3

import android.content.res.Resources
import android.util.TypedValue

fun String.isIntegerString(): Boolean {
    // Allows an optional leading minus followed by digits only. An empty string, a plus sign or
    // spaces fail. Int range is not checked.
    return this.matches("-?[0-9]+".toRegex())
}
fun dpToPx(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        Resources.getSystem().displayMetrics
    )
}
fun dipToPxFloat(dip: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dip,
        Resources.getSystem().displayMetrics
    )
}
//different from dipToPxFloat, which returns float value
fun dipToPxInt(dip: Int): Int {
    // toInt truncates. For example, 3 dp at density 1.5 gives 4.5, which becomes 4 px.
    return dipToPxFloat(dip.toFloat()).toInt()
}

fun dipIntToPx(dip: Int): Int {
    return dpToPx(dip.toFloat()).toInt()
}

/** [dipIntToPx] in the extension form some views call it in: 20.dipIntToPx(). */
@JvmName("dipIntToPxOf")
fun Int.dipIntToPx(): Int = dipIntToPx(this)
