/*
 * Holds four float padding sides and can parse them from a comma-separated string. parse returns
 * null instead of throwing on bad input, and applyPadding treats the four values as dp.
 */
package ads.rendering.params

class Padding(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    companion object {
        /**
         * Parse padding from a comma-separated string "left,top,right,bottom".
         */
        fun parse(padding: String?): Padding? {
            val parts = padding?.split(",")
            // Fewer than four parts gives null. Parts after the fourth are ignored, so "1,2,3,4,5"
            // parses as 1, 2, 3, 4.
            if (parts == null || parts.size < 4) {
                return null
            }
            // Any part that is not a float, such as "b" in "1,b,3,4", makes toFloat throw, and the
            // whole parse returns null.
            return try {
                // Each part is trimmed first, so "1, 2 ,3,4" parses the same as "1,2,3,4".
                Padding(
                    parts[0].trim().toFloat(),
                    parts[1].trim().toFloat(),
                    parts[2].trim().toFloat(),
                    parts[3].trim().toFloat()
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /** Returns true when all dimensions are zero (no visible padding). */
    fun isEmpty(): Boolean =
        left == 0f && top == 0f && right == 0f && bottom == 0f
}
