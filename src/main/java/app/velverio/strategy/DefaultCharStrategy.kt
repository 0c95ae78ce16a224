/*
 * A character that does not change stays as it is. Characters that share no collection jump
 * straight from source to target. Characters in a shared collection roll through every character
 * between them, scrolling down when the target comes later in the collection and up otherwise.
 */
package app.velverio.strategy

import com.yy.mobile.rollingtextview.strategy.Direction

open class DefaultCharStrategy : AbstractCharStrategy() {

    override fun resolveDirection(
        srcChar: Char,
        targetChar: Char,
        strategyIndex: Int,
        containPool: Iterable<Char>?
    ): Pair<List<Char>, Direction> {
        var pair: Pair<List<Char>, Direction>
        if (srcChar == targetChar) {
            pair = listOf(targetChar) to Direction.SCROLL_DOWN
        } else if (containPool == null) {
            pair = listOf(srcChar, targetChar) to Direction.SCROLL_DOWN
        } else {
            val srcIndex = containPool.indexOf(srcChar)
            val targetIndex = containPool.indexOf(targetChar)
            if (srcIndex < targetIndex) {
                pair = containPool.sliceBetween(srcIndex, targetIndex) to Direction.SCROLL_DOWN
            } else {
                // With the pool "0123456789", source '7' and target '3', the slice is 3..7 and
                // reversed becomes 7,6,5,4,3, scrolling up.
                pair = containPool.sliceBetween(targetIndex, srcIndex).reversed() to Direction.SCROLL_UP
            }
        }
        return pair
    }

    /**
     * Keeps the elements whose index falls in the inclusive range, walking the whole iterable.
     */
    fun <T> Iterable<T>.sliceBetween(indexStart: Int, indexEnd: Int): MutableList<T> {
        val result = ArrayList<T>()
        this.forEachIndexed { index, t ->
            if (index in indexStart..indexEnd) {
                result.add(t)
            }
        }
        return result
    }

}
