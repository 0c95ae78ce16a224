/*
 * Holds the per-position logic that character strategies share. step right-aligns the source and
 * target texts and takes their characters at one index. pickPool finds a collection containing
 * both characters, and resolveDirection, which subclasses supply, turns them into a character
 * sequence and a scroll direction. computeProgress maps the overall progress onto a step within
 * one position's list, and getWeight lets a subclass squeeze each character change into the last
 * part of its step.
 */
package app.velverio.strategy

import velverio.Progress2
import velverio.ProgressResult
import com.yy.mobile.rollingtextview.strategy.Direction
import kotlin.math.max

abstract class AbstractCharStrategy : CharStrategy {

    override fun prepare(
        srcText: CharSequence,
        targetText: CharSequence,
        sequenceCollections: List<Collection<Char>>
    ) {
        // do nothing
    }

    override fun step(
        srcText: CharSequence,
        targetText: CharSequence,
        strategyIndex: Int,
        sequenceCollections: List<Collection<Char>>
    ): Pair<List<Char>, Direction> {
        val max = max(srcText.length, targetText.length)

        //对齐偏移量
        val srcOffset = max - srcText.length
        // For example, with source "99" and target "100", max is 3 and srcOffset is 1. Index 0
        // pairs the placeholder char 0 with '1', and index 1 pairs '9' with '0'.
        val targetOffset = max - targetText.length

        val srcChar = if (strategyIndex >= srcOffset) srcText[strategyIndex - srcOffset] else 0.toChar()
        val targetChar = if (strategyIndex >= targetOffset) targetText[strategyIndex - targetOffset] else 0.toChar()

        return pickPool(srcChar, targetChar, strategyIndex, sequenceCollections)
    }

    override fun reset() {
        //do nothing
    }

    open fun pickPool(
        srcChar: Char,
        targetChar: Char,
        strategyIndex: Int,
        sequenceCollections: List<Collection<Char>>
    ): Pair<List<Char>, Direction> {
        // The first collection holding both characters wins. If no collection holds both, the
        // result is null.
        val containCharPool = sequenceCollections.firstOrNull {
            it.contains(srcChar) && it.contains(targetChar)
        }
        return resolveDirection(srcChar, targetChar, strategyIndex, containCharPool)
    }

    /**
     * 计算方向，以及过度范围
     */
    abstract fun resolveDirection(
        srcChar: Char,
        targetChar: Char,
        strategyIndex: Int,
        containPool: Iterable<Char>?
    ): Pair<List<Char>, Direction>

    /*
     * 计算某字符处于一个动画过程的当前字符索引和对应权重
     */
    override fun computeProgress(
        information: Progress2,
        currentIndex: Int,
        chars: List<List<Char>>,
        animSteps: Int
    ): ProgressResult {
        val size = chars.size
        val charList = chars[currentIndex]
        val weight = getWeight(information, currentIndex, size, charList)
        // With progress 0.5 and four characters, position is 1.5, so index is 1 and the fractional
        // part is 0.5.
        val position = information.progress * (charList.size - 1)
        val index = position.toInt()
        val interval = 1.0 / weight
        val leftWeight = 1.0 - weight
        var curProgress = 0.0

        val middleCharChanged = position - index
        // Only the last `weight` share of each step moves. With weight 1 the fraction 0.5 gives a
        // curProgress of 0.5. With weight 0.5, leftWeight is 0.5 and interval is 2, so curProgress
        // stays 0 until the fraction reaches 0.5.
        if (middleCharChanged >= leftWeight) {
            curProgress = interval * middleCharChanged - interval * leftWeight
        }
        return ProgressResult(index, curProgress, information.progress)
    }

    /**
     * 获取当前字符的权重，默认为1
     */
    open fun getWeight(
        information: Progress2,
        currentIndex: Int,
        size: Int,
        charList: List<Char>
    ): Double {
        return 1.0
    }
}
