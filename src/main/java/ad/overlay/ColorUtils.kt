package ad.overlay

/**
 * Determines whether a color is fully opaque (alpha channel == 255).
 * @return true for colors like 0xFF112233, false for 0x4465738D or 0x0112AA.
 */
fun Int.isOpaque(): Boolean = (this ushr 24) == 0xFF

/**
 * Maps each element to [transform] and returns an [IntArray] containing the non-null results.
 * Null results from [transform] are skipped (the slot stays 0, the array default).
 *
 * @param transform maps each element to an [Int]; may return `null` to skip the element
 */
inline fun <T> Array<out T>.mapToIntArray(transform: (T) -> Int?): IntArray {
    // The array matches the input size, so skipped elements leave 0 in place. For example, [a,
    // null, c] becomes [a, 0, c].
    val result = IntArray(size)
    forEachIndexed { index, element ->
        result[index] = transform(element) ?: return@forEachIndexed
    }
    return result
}
