package listener

import com.aliyun.player.AliPlayer
import com.lib.data.TriggerWarningBean
import model.LevelHintData

/**
 * What a For You card (StoreForYouView) asks of the page hosting it (StoreForYouFragment): the
 * shared player, paging, collecting, the book's pages and the reports that span the feed.
 */
interface StoreForYouListener {
    /** Player for a card, from the page's pool. */
    val player: AliPlayer?

    /** Book the feed was opened for (push, local push or a link), if any. */
    val pullBookId: String?

    /** Trigger warning of the current feed page. */
    val triggerWarnVo: TriggerWarningBean?

    fun removePlayer(player: AliPlayer?)

    fun closeFirstGuide()

    fun setSlideAuto(auto: Boolean)

    fun playNextVideo()

    fun onSeries(popAlbumDialog: Boolean)

    fun onDetail(tab: Int)

    fun onCollect(add: Boolean, bookId: String?, chapterId: String?, chapterIndex: Int)

    fun onSpeedStateChanged(isSpeedingUp: Boolean)

    fun onShareControl(fromDialog: Boolean, isShow: Boolean)

    fun pageOpenDuration()

    fun needShowLevelHint(): Boolean

    fun getLevelHintData(): LevelHintData

    fun resetLevelHintFirst()

    fun readUpdate(
        bookId: String,
        chapterId: String,
        chapterIndex: String,
        isBottomBook: Boolean,
        sectionId: Int,
        isLastSectionId: Int,
        viewingDuration: Long
    )
}
