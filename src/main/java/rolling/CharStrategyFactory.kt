package rolling

import app.velverio.strategy.AbstractCharStrategy
import app.velverio.strategy.CharStrategy
import com.yy.mobile.rollingtextview.strategy.Direction

/** Char strategies for RollingTextView. */
object CharStrategyFactory {

    /**
     * Every column rolls the given way: through its char pool from the old char forward to the
     * new one (wrapping round the pool's end), or straight from old to new when no pool holds both.
     */
    @JvmStatic
    fun create(direction: Direction): CharStrategy = object : AbstractCharStrategy() {
        override fun resolveDirection(
            srcChar: Char,
            targetChar: Char,
            strategyIndex: Int,
            containPool: Iterable<Char>?
        ): Pair<List<Char>, Direction> {
            if (srcChar == targetChar) return listOf(targetChar) to direction
            if (containPool == null) return listOf(srcChar, targetChar) to direction
            val pool = containPool.toList()
            val from = pool.indexOf(srcChar)
            val to = pool.indexOf(targetChar)
            val count = if (to >= from) to - from else pool.size - from + to
            return List(count + 1) { pool[(from + it) % pool.size] } to direction
        }
    }
}
