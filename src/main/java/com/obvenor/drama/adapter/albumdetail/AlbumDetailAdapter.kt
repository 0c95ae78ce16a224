/*
 * Feeds a RecyclerView with exactly two fixed rows: row 0 shows the album introduction, built from
 * the constructor's title, introduction, tags, recommendations and related data, and row 1 shows
 * the chapter selector. getItemViewType returns the position, so each row gets its own view type
 * and its own view. The holders forward expansion state, chapter selection, scrolling, reset and
 * release to their views, so outside code can drive both views after they are bound.
 */
package com.obvenor.drama.adapter.albumdetail

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lib.data.AlbumToDetailTagData
import com.lib.data.Chapter
import com.lib.data.ChapterInfo
import com.lib.data.MembershipUiTestInfo
import com.lib.data.StoreItem
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.dialog.albumdetail.CustomBottomSheetBehavior
import com.obvenor.drama.view.albumdetail.AlbumIntroductionView
import com.obvenor.drama.view.albumdetail.AlbumSelectView
import com.obvenor.drama.view.albumdetail.level.AlbumLevelType

class AlbumDetailAdapter(
    val context: Context,
    private val title: String,
    private val introduction: String,
    private val connectKey: String,
    private val tags: List<String>,
    private val currentChapterId: String,
    private val chapterList: List<Chapter>,
    private val recommendList: List<StoreItem>,
    private val bottomSheetBehavior: CustomBottomSheetBehavior<*>?,
    private val listener: AlbumDetailDialog.Listener?,
    private val chapterInfo: ChapterInfo?,
    private val tagData: AlbumToDetailTagData?,
    private val levelTypes: List<AlbumLevelType>?,
    private val extra: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when the selector row binds. setMembershipInfo does not notify the adapter, so a
     * value set after binding reaches the view only on a later rebind.
     */
    private var membershipInfo: MembershipUiTestInfo? = null

    fun setMembershipInfo(membershipInfo: MembershipUiTestInfo?) {
        this.membershipInfo = membershipInfo
    }

    /**
     * Wraps the introduction row. Each bind passes the same constructor values, so rebinding shows
     * unchanged data.
     */
    inner class IntroductionViewHolder(val introductionView: AlbumIntroductionView) : RecyclerView.ViewHolder(introductionView) {
        fun isExpanded(): Boolean {
            return introductionView.isExpanded()
        }

        fun bind() {
            introductionView.bindData(
                title, introduction, connectKey, tags, recommendList, bottomSheetBehavior, chapterInfo, tagData,levelTypes,extra
            )
        }

        fun release() {
            introductionView.release()
        }
    }

    /**
     * Wraps the chapter selector row, the only row that receives currentChapterId, chapterList and
     * membershipInfo.
     */
    inner class SelectAlbumViewHolder(val selectView: AlbumSelectView) : RecyclerView.ViewHolder(selectView) {

        fun selectChapter(chapterId: String, position: Int) {
            selectView.selectChapter(chapterId, position)
        }

        fun reset() {
            selectView.reset()
        }

        fun bind() {
            selectView.bindData(currentChapterId, chapterList, bottomSheetBehavior, membershipInfo)
        }

        fun isAtTop(): Boolean {
            return selectView.isAtTop()
        }

        fun scrollToChapter(chapterId: String, position: Int) {
            selectView.scrollToChapter(chapterId, position)
        }
    }

    /**
     * Using the position as the view type stops the two rows from sharing a recycled holder:
     * position 0 yields type 0 and position 1 yields type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IntroductionViewHolder) {
            holder.bind()
        } else if (holder is SelectAlbumViewHolder) {
            holder.bind()
        }
    }

    /**
     * Type 0 builds the introduction view, and any other type, here only 1, builds the selector
     * view. Both views get the same listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            IntroductionViewHolder(AlbumIntroductionView(context, listener = listener))
        } else {
            SelectAlbumViewHolder(AlbumSelectView(context, listener = listener))
        }
    }

    /**
     * The count is fixed, so both rows appear even when chapterList or recommendList is empty.
     */
    override fun getItemCount(): Int = 2

}
