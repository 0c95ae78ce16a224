/*
 * Shows one PurchaseRecord as a list row: chapter and book titles, a cover, the formatted purchase
 * time and what the unlock cost. The init block inflates the layout into this view and sets a
 * full-width, wrap-content row with background and vertical padding. getBinding hands that binding
 * to the generic base. bindData then picks the cover and title layout from consumeType, and the
 * cost display from unlockType and waitUnlock.
 */
package com.obvenor.drama.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.data.PurchaseRecord
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewItemChapterUnlockBinding
import app.transform.loadImage
import app.util3.TimeUtils2
import app.util3.dipIntToPx

@SuppressLint("CustomViewStyleable")
class ChapterUnlockItemView constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    BaseRvItemView<PurchaseRecord, ViewItemChapterUnlockBinding>(context, attrs) {

    private val binding: ViewItemChapterUnlockBinding

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(this.context),
            R.layout.view_item_chapter_unlock, this, true
        )
        setBackgroundResource(R.drawable.shape_rect_1c1e22_10)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        setPadding(0, dipIntToPx(12), 0, dipIntToPx(12))
    }

    override fun getBinding(): ViewItemChapterUnlockBinding {
        return binding
    }

    @SuppressLint("SetTextI18n")
    fun bindData(data: PurchaseRecord) {
        binding.tvChapterName.text = data.chapterName
        // Only consumeType values 1, 12 and 13 are handled. For any other value the cover, book
        // name and visibility settings stay as they were last bound, so a reused row can keep an
        // earlier record's look.
        if (data.consumeType == 1) {
            // Type 1 uses a 42x59 dp portrait cover. Type 13 below uses a square 42x42 dp icon.
            // The width and height are set on the existing layout params object in place.
            val imageLayoutParams = binding.ivCover.layoutParams
            imageLayoutParams.width = dipIntToPx(42)
            imageLayoutParams.height = dipIntToPx(59)
            binding.ivCover.loadImage(data.bookCover)
            binding.ivCover.visibility = VISIBLE
            binding.ivDefaultCover.visibility = GONE
            binding.tvBookName.text = data.bookName
            binding.tvBookName.visibility = VISIBLE
        } else if (data.consumeType == 12) {
            // INVISIBLE rather than GONE keeps ivCover's space in the layout while the default
            // cover is shown.
            binding.ivCover.visibility = INVISIBLE
            binding.ivDefaultCover.visibility = VISIBLE
            binding.tvBookName.visibility = GONE
        } else if (data.consumeType == 13) {
            val imageLayoutParams = binding.ivCover.layoutParams
            imageLayoutParams.width = dipIntToPx(42)
            imageLayoutParams.height = dipIntToPx(42)
            binding.ivCover.setImageDrawable(resources.getDrawable(R.drawable.ic_gift_package_2))
            binding.ivCover.visibility = VISIBLE
            binding.ivDefaultCover.visibility = GONE
            binding.tvBookName.text = resources.getString(R.string.lang_1776071157001264)
            binding.tvBookName.visibility = VISIBLE
            // For type 13 both titles come from fixed string resources, replacing the chapterName
            // set at the top.
            binding.tvChapterName.text = resources.getString(R.string.lang_1776071090990140)
        }

        val c = data.ctime
        val timeText = TimeUtils2.formatDateTime(c)
        binding.tvTime.text = timeText
        if (data.unlockType == 2) {//看广告解锁，无需支付
            binding.layoutCost.visibility = VISIBLE
            binding.tvCoins.visibility = GONE
            // The literal "AD" replaces the coin unit and the coin count is hidden.
            binding.tvUnit.text = "AD"
            binding.tvUnit.visibility = VISIBLE
            binding.tvWaitUnlock.visibility = GONE
        } else {//用户付费解锁
            binding.tvCoins.visibility = VISIBLE
            binding.tvUnit.text = resources.getString(R.string.lang_1776071577365339)
            // When waitUnlock is true, only tvWaitUnlock is shown. layoutCost's visibility and
            // tvCoins' text are not touched here, so they keep earlier values.
            if (!data.waitUnlock) {
                binding.tvWaitUnlock.visibility = GONE
                // The total shown is paid coins plus bonus. For example, coins 30 and bonus 20
                // display "-50", and a total of 0 hides the whole cost layout.
                var allCoins = data.coins + data.bonus
                if (allCoins == 0) {//免费章节
                    binding.layoutCost.visibility = GONE
                } else {
                    binding.layoutCost.visibility = VISIBLE
                    binding.tvCoins.text="-"+allCoins;
                }
            } else {
                binding.tvWaitUnlock.visibility = VISIBLE
            }
        }
    }
}
