/*
 * Shows the saved search keywords as clickable chips and lets the user clear them behind a
 * confirmation dialog. setData reads the history on the IO dispatcher inside the view tree's
 * lifecycle scope. It stores the result in list, then rebuilds historyContainer on the main
 * thread, and hides the whole view when nothing is saved. Taps on a chip and on the delete icon go
 * out through the Listener given to setListener, alongside SensorLog events. Confirming the dialog
 * calls deleteAllHistory, which hides the view at once and clears the repository in the
 * background.
 */
package com.obvenor.drama.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.dialog.HistoryDeleteDialog
import app.dimen.DimenUtils as DensityUtil
import app.util3.ScreenUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewSearchHistoryBinding
import com.obvenor.drama.db.entity.Search
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.ApiProvider
import locator.ServiceLocator

class SearchHistoryView : ConstraintLayout {
    /**
     * Callbacks for the host, held as nullable and invoked with safe calls, so the view works
     * without one.
     */
    interface Listener {
        fun onHistoryKeywordClick(keyword: String)
        fun onDeleteRequested()
    }
    private val binding: ViewSearchHistoryBinding
    /**
     * Last history read by setData; it starts empty and each load replaces it wholesale.
     */
    var list: List<Search> = ArrayList()
    private var listener: Listener? = null

    /**
     * Only the XML-inflation constructor exists, so the view has to be declared in a layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_search_history, this, true)
        bindDeleteClick()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun bindDeleteClick() {
        // onDeleteRequested fires on the icon tap, before the user has confirmed; the actual
        // clearing waits for the dialog.
        binding.ivDelete.setThrottledClickListener {
            SensorLog.getInstance().logAewEvent("search_home", null, null, "his删除", "删除")
            listener?.onDeleteRequested()
            showDeleteConfirm(this)
        }
    }

    private fun showDeleteConfirm(view: View) {
        val dialog = HistoryDeleteDialog(view.context)
        dialog.setListener(object : HistoryDeleteDialog.OnConfirmListener {
            override fun onConfirm() {
                this@SearchHistoryView.onConfirm(view)
            }
        })
        dialog.show()
        SensorLog.getInstance().reportExtendedDefaults("search_home", "his删除确认弹窗")
    }

    private fun onConfirm(v: View) {
        deleteAllHistory()
    }

    // Loads the saved keywords off the main thread, then rebuilds the keyword chips on the main thread
    fun setData() {
        // With no lifecycle owner, as before the view is attached, nothing loads and the view
        // keeps its current state. A missing ApiProvider or repository yields an empty list, which
        // hides the view.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
            list = ServiceLocator.get(ApiProvider::class.java)?.getSearchRepository()?.getSearchHistory() ?: ArrayList()
            withContext(Dispatchers.Main) {
                if (list.isNotEmpty()) {
                    binding.historyContainer.run {
                        // Clearing first keeps repeated setData calls from stacking duplicate
                        // chips.
                        removeAllViews()
                        for (search in list) {
                            val view: View = LayoutInflater.from(this@SearchHistoryView.getContext()).inflate(R.layout.view_search_history_item, null)
                            val textView = view as TextView
                            textView.text = search.keyword
                            // Each chip is capped at half of the screen width left after
                            // subtracting DensityUtil.dp(44); with a real width of 1080 and a dp
                            // value of 132, the cap is (1080 - 132) / 2 = 474.
                            textView.setMaxWidth((ScreenUtils.getRealWidth() - DensityUtil.dp(textView.getContext(), 44)) / 2)
                            textView.setOnClickListener { view ->
                                listener?.onHistoryKeywordClick(search.keyword)
                                SensorLog.getInstance().logAewEvent("search_home", null, null, "his词条", "his",
                                    null, null, null, null, null, null,
                                    null, null, null, null, null, null,
                                    null, null, null, null, null, null,
                                    search.keyword)
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            }
                            this.addView(textView)
                        }
                    }
                    setVisibility(VISIBLE)
                } else {
                    setVisibility(GONE)
                }
            }
        }
    }

    fun deleteAllHistory() {
        // Hiding comes before the background clear, so the view disappears at once even if no
        // lifecycle owner is found.
        setVisibility(GONE)
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
            ServiceLocator.get(ApiProvider::class.java)?.getSearchRepository()?.clearHistory()
        }
    }
}
