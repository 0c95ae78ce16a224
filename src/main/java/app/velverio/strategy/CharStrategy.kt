/*
 * Sets out how each character position animates. prepare receives the whole texts and character
 * collections, and step gives the characters to roll through at one index along with a direction.
 * computeProgress maps the animation progress for a position, and reset clears the strategy's
 * state.
 */
package app.velverio.strategy

import velverio.Progress2
import velverio.ProgressResult
import com.yy.mobile.rollingtextview.strategy.Direction

interface CharStrategy {
    fun step(
        srcText: CharSequence,
        targetText: CharSequence,
        strategyIndex: Int,
        sequenceCollections: List<Collection<Char>>
    ): Pair<List<Char>, Direction>

    fun prepare(
        srcText: CharSequence,
        targetText: CharSequence,
        sequenceCollections: List<Collection<Char>>
    )

    fun computeProgress(
        information: Progress2,
        currentIndex: Int,
        chars: List<List<Char>>,
        animSteps: Int
    ): ProgressResult

    fun reset()
}
