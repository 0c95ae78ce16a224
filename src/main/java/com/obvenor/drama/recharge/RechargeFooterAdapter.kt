/*
 * A single-row RecyclerView adapter that draws a recharge footer. The row shows the tip text from
 * the RechargeContext, a manage view that is always made visible, a sentence with tappable links,
 * and an optional failure notice. onBindViewHolder passes the context given at construction to
 * FooterVH.bind. refreshFooter rebinds position 0, so new values on that same context object
 * appear in the row. Each tappable link opens the Play Store subscription page for this app's
 * package.
 */
package com.obvenor.drama.recharge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import app.recharge.RechargeContext
import app.util3.TextViewUtils
import java.util.regex.Pattern

class RechargeFooterAdapter(
    private val context: Context,
    private val rechargeContext: RechargeContext?
) : RecyclerView.Adapter<RechargeFooterAdapter.FooterVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterVH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_adapter_recharge_footer, parent, false)
        return FooterVH(view)
    }

    override fun onBindViewHolder(holder: FooterVH, position: Int) {
        holder.bind(rechargeContext)
    }

    /**
     * The adapter always has exactly one row, so position 0 is the only row refreshFooter can
     * target.
     */
    override fun getItemCount(): Int = 1

    fun refreshFooter() {
        notifyItemChanged(0)
    }

    inner class FooterVH(view: View) : RecyclerView.ViewHolder(view) {
        private val titleText: TextView = view.findViewById(R.id.tv_footer_message)
        private val manageView: TextView = view.findViewById(R.id.tv_fl_manage)
        private val linkText: TextView = view.findViewById(R.id.tv_child_link)
        private val noticeText: TextView = view.findViewById(R.id.tv_footer_notice)

        fun bind(rechargeContext: RechargeContext?) {
            setupLinkSpan()
            titleText?.text = rechargeContext?.tips
            manageView?.visibility = View.VISIBLE
            titleText?.visibility = View.VISIBLE
            setupLinkSpan()
            // A null or empty localFailTip hides the notice row.
            setNotice(rechargeContext?.localFailTip)
        }

        private fun setNotice(notice: String?) {
            // Text is set only in the non-empty branch, so a hidden notice keeps whatever text it
            // showed before.
            noticeText?.visibility = if (notice.isNullOrEmpty()) {
                View.GONE
            } else {
                noticeText?.text = notice
                View.VISIBLE
            }
        }

        private fun setupLinkSpan() {
            // Returns once linkText is visible, and the end of this method makes it visible, so
            // the span is built once per holder and later binds reuse it.
            if (linkText?.visibility == View.VISIBLE) return
            val fullText = context.getString(R.string.ads_google0010)

            val spannable = SpannableString(fullText)
            // The pattern comes from a string resource, and every match in the full text gets its
            // own ClickableSpan. Several matches give several links, and no match leaves the text
            // with no link.
            val matcher = Pattern.compile(context.getString(R.string.ads_google0011))
                .matcher(fullText)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openSubscriptions()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Overrides the default link styling with a fixed color plus an
                            // underline.
                            ds.color = context.getColor(R.color.color_fbff5b_a23389)
                            ds.isUnderlineText = true
                        }
                    },
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            TextViewUtils.setSpannableIfNotEmpty(linkText, spannable)
            linkText?.visibility = View.VISIBLE
            // Without LinkMovementMethod the TextView does not pass taps on to
            // ClickableSpan.onClick.
            linkText?.movementMethod = LinkMovementMethod.getInstance()
        }

        private fun openSubscriptions() {
            try {
                val uri =
                    Uri.parse("https://play.google.com/store/account/subscriptions?package=" + context.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    // NEW_TASK is added because the adapter's context may not be an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                // A failed launch, for example when no app handles the URI, is logged and the
                // footer stays in place.
                XlogUtils.logError(e)
            }
        }
    }
}
