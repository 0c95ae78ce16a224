/*
 * Creates CharStrategy instances. createDefault returns a new DefaultCharStrategy. createSimple
 * returns a strategy that always yields only the target character, scrolling down, so no
 * intermediate characters are rolled through.
 */
package app.velverio.strategy

import com.yy.mobile.rollingtextview.strategy.Direction

object CharStrategies {

    /**
     * 创建一个 [DefaultCharStrategy]
     */
    @JvmStatic
    fun createDefault(): CharStrategy {
        return DefaultCharStrategy()
    }

    /**
     * 创建一个永远向下滚动的 [CharStrategy]
     */
    @JvmStatic
    fun createSimple(): CharStrategy {
        return object : AbstractCharStrategy() {
            override fun resolveDirection(
                srcChar: Char,
                targetChar: Char,
                strategyIndex: Int,
                containPool: Iterable<Char>?
            ): Pair<List<Char>, Direction> {
                return listOf(targetChar) to Direction.SCROLL_DOWN
            }
        }
    }
}
