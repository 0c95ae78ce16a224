/*
 * Fills a TextView with as many tags as fit on one line of the given width, joined by a separator,
 * and colours the first occurrence of a search keyword. layoutTags measures each candidate with
 * the view's own paint. It then passes the joined result to highlightKeyWord before setting it as
 * the text.
 */
package app.util3

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import appcontext.AppContextHolder
import com.obvenor.drama.R
import java.util.Locale

class TagLayoutHelper(
    private val textView: TextView?,
    private val width: Int,
    private val maxTagCount: Int = 3,
    private val paddingReserve: Int = dipIntToPx(20)
) {

    fun layoutTags(
        tags: List<String>,
        separator: String,
        keyWord: String = ""
    ) {
        if (tags.isEmpty()) return
        if (textView == null) return

        // The space left is the given width minus the reserve and the view's start and end
        // padding. For example, width 300, reserve 60 and paddings of 10 each leave 220 pixels.
        val availableWidth = width - paddingReserve -
                textView.paddingStart -
                textView.paddingEnd

        val paint = textView.paint.apply {
            textSize = textView.textSize
        }

        val layout = mutableListOf<String>()
        var currentWidth = 0f

        for (i in tags.indices) {
            if (layout.size >= maxTagCount) break

            val tag = tags[i]
            // Only the first accepted tag has no separator, so if the first tag is skipped, the
            // next accepted tag leads without one.
            val text = if (layout.isEmpty()) tag else "$separator$tag"

            val textWidth = paint.measureText(text)

            // A tag that does not fit is skipped, but later shorter tags are still tried. With 220
            // available and widths 80, 150 and 70, the first and third are kept, for a total of
            // 150.
            if (currentWidth + textWidth <= availableWidth) {
                layout.add(text)
                currentWidth += textWidth
            }
        }

        val fullText = layout.joinToString("")
        val highlightedText = highlightKeyWord(fullText, keyWord)
        textView.text = highlightedText
    }

    private fun highlightKeyWord(
        text: String,
        keyWord: String
    ): CharSequence {

        if (!text.contains(keyWord, ignoreCase = true)) return text

        val spannable = SpannableString(text)

        // Matching runs on lowercased copies, so only the first occurrence is coloured, and it
        // keeps its original casing.
        val start = text.lowercase(Locale.getDefault()).indexOf(keyWord.lowercase(Locale.getDefault()))
        val end = start + keyWord.length

        spannable.setSpan(
            ForegroundColorSpan(
                AppContextHolder.getContext().getColor(R.color.common_ffba00),
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
}
