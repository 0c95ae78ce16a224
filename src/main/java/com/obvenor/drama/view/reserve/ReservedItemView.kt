/*
 * Renders one row for a RecentlyRecord: its name, cover, tags and a status line whose wording
 * depends on isEverListed and isReserveAndNotWatched. bindBook fills everything from the record
 * and the edit-mode flag. The checked state is read and written through binding.l.
 * setOnCheckedChangeListener ties binding.pop's visibility and an OnItemCheckedListener callback
 * to changes in that state. Views that a branch of bindBook does not reach keep whatever an
 * earlier bind set.
 */
package com.obvenor.drama.view.reserve

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.transform.loadImage
import app.util3.DatePatternFormatter
import app.util3.ScreenUtils
import app.util3.TagLayoutHelper
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import com.lib.data.RecentlyRecord
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemReservedBinding
import java.util.Locale

class ReservedItemView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context) {

    private val binding: ItemReservedBinding

    // 标签文案的最大显示宽度
    private val textMaxWidth =
        ScreenUtils.getRealWidth() - 75.dipIntToPx() - 32.dipIntToPx() - 12.dipIntToPx()

    fun interface OnItemCheckedListener {
        fun onCheckedChanged(checked: Boolean)
    }

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.item_reserved, this, true
        )
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Applied at construction, so each row fills its parent's width and wraps its height.
        setLayoutParams(layoutParams)
    }

    @SuppressLint("SetTextI18n")
    fun bindBook(book: RecentlyRecord, isEditMode: Boolean, index: Int) {
        binding.I.text = book.bookName
        setCheckSelected(book.isChecked == true)
        binding.O.loadImage(book.cover, R.drawable.default_book_cover, R.drawable.default_book_cover)

        val tagLayoutHelper = TagLayoutHelper(binding.pos, textMaxWidth, 3, 0)
        tagLayoutHelper.layoutTags(book.labels ?: emptyList(), book.markNamesConnectKey ?: "")

        // This is read after layoutTags, so visibility follows the text the helper left in
        // binding.pos.
        if (binding.pos.text.isNullOrEmpty()) {
            binding.pos.visibility = View.GONE
        } else {
            binding.pos.visibility = View.VISIBLE
        }

        // Only the values 1 and 2 are handled. Any other value leaves binding.jkk and binding.aew
        // as an earlier bind left them, and the same holds for values of isReserveAndNotWatched
        // other than 0 and 1.
        if (book.isEverListed == 1) {
            // 已上架
            if (book.isReserveAndNotWatched == 1) {
                // 已上架、已预约
                binding.jkk.visibility = View.GONE
                binding.aew.visibility = View.VISIBLE
                binding.aew.text = context.getString(R.string.ewe)
            } else if (book.isReserveAndNotWatched == 0) {
                // 已上架、未预约
                var tip = String.format(
                    Locale.ENGLISH,
                    resources.getString(R.string.nbmm),
                    book.chapterCount
                )
                binding.aew.visibility = View.GONE
                // A null recentlyCount, which is possible on this branch, means no pending update.
                if (book.recentlyCount?.let { it > 0 } == true) {  // 待更新
                    val newTip = String.format(
                        Locale.ENGLISH,
                        resources.getString(R.string.nbeer),
                        book.recentlyCount
                    )
                    // The update note goes first, two spaces before the chapter-count text.
                    tip = "$newTip  $tip"
                }

                TextViewUtils.setStringIfNotEmpty(binding.jkk, tip)
                binding.jkk.visibility = View.VISIBLE
            }
        } else if (book.isEverListed == 2) {
            // 已下架
            binding.aew.visibility = View.GONE
            binding.jkk.visibility = View.VISIBLE
            // Only a positive time counts, so null or zero falls through to the run block. The let
            // block returns Unit, which is never null, so run fires only when takeIf gives null.
            book.bookShelfTime?.takeIf { it > 0L }?.let { shelfTime ->
                val today = DatePatternFormatter.formatDate(System.currentTimeMillis())
                val day = DatePatternFormatter.formatDate(shelfTime)
                // The same-day check compares the formatted date strings, not the raw timestamps,
                // so two times on the same formatted day match.
                binding.jkk.text = if (today == day) {
                    context.getString(R.string.nbee)
                } else {
                    context.getString(R.string.eew).format(day)
                }
            } ?: run {
                binding.jkk.text = context.getString(R.string.nbel)
            }
        }

        binding.l.visibility = if (isEditMode) View.VISIBLE else View.GONE
        // Leaving edit mode also hides binding.pop. In edit mode its visibility is left to the
        // checked-change listener.
        if (!isEditMode) {
            binding.pop.visibility = View.GONE
        }
    }

    fun isCheckedState(): Boolean {
        return binding.l.isChecked
    }

    fun isContentVisible(): Boolean {
        return binding.l.visibility == View.VISIBLE
    }

    fun setCheckSelected(checked: Boolean) {
        binding.l.setChecked(checked)
    }

    fun setOnCheckedChangeListener(checkedListener: OnItemCheckedListener?) {
        // Each call replaces the previous listener. On a change, binding.pop first mirrors the new
        // state, then the callback runs, and then the click is tracked.
        binding.l.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.pop.visibility = if (isChecked) View.VISIBLE else View.GONE
            checkedListener?.onCheckedChanged(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }
}
