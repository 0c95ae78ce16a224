/*
 * Shows reserved records in a DiffUtil-backed list and keeps a master `records` list that
 * `updateRecords` appends to or replaces, submitting a fresh copy on each change. A check flag is
 * stored on each RecentlyRecord. The mode field decides whether items bind in normal or edit form,
 * and the same three optional listener kinds as the shelf adapter report checks, mode changes and
 * empty state. A tap toggles selection in check mode. Otherwise it opens the book when the record
 * was ever listed, and shows a toast when it was not.
 */
package com.obvenor.drama.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cc.ToastUtil
import com.dianzhong.download.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.RecentlyRecord
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.reserve.ReservedItemView
import app.util3.ListUtils

class ReservedAdapter(
    private val context: Context,
) : ListAdapter<RecentlyRecord, RecyclerView.ViewHolder>(
    RecordDiff()
) {
    private var modeChangeListener: ModeChangeListener? = null

    val NORMAL_MODE = 2
    val EDIT_MODE = 1

    /**
     * Starts as EDIT_MODE, so items bind in the non-normal form until exitEditMode runs.
     */
    private var mode = EDIT_MODE
    val records by lazy {
        mutableListOf<RecentlyRecord>()
    }
    private var contentStateListener: ContentStateListener? = null

    fun setAllChecked(checked: Boolean) {
        if (!ListUtils.isEmpty(currentList)) {
            currentList.forEach {
                // Every record is flagged because this list has no add-button entries to skip.
                it.isChecked = checked
            }
        }
        // Flags change in place, so a full rebind is needed for the views to show them.
        notifyDataSetChanged()
        checkChangeListener?.onCheckChanged(checked)
    }

    fun updateRecords(isRecommend: Boolean, bookList: MutableList<RecentlyRecord>, runnable: Runnable) {
        if (isRecommend) {
            records.clear()
            // A refresh with no records clears the displayed list explicitly. The runnable is not
            // called in that case, and onEmpty is reported.
            if (ListUtils.isEmpty(bookList)) {
                submitList(null)
            }
        }
        // Runs for both a refresh and an append, but only when the page has records; `runnable`
        // runs only after such a submission.
        if (!ListUtils.isEmpty(bookList)) {
            records.addAll(bookList)
            // Submit a copy so the differ receives a new list instance
            val submitList = mutableListOf<RecentlyRecord>()
            submitList.addAll(records)
            submitList(submitList, runnable)
        }

        // Content state follows the master list. Appending an empty page to 5 held records submits
        // nothing but still reports onHasContent.
        if (ListUtils.isEmpty(records)) {
            contentStateListener?.onEmpty()
        } else {
            contentStateListener?.onHasContent()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return RecentlyViewHolder(ReservedItemView(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecentlyViewHolder) {
            val record = getItem(position)
            holder.bind(record, position)
        }
    }

    fun getNormalMode(): Int {
        return NORMAL_MODE
    }

    private val isNormalMode: Boolean
        get() = mode == getNormalMode()

    interface ContentStateListener {
        fun onEmpty()
        fun onHasContent()
    }

    fun setContentStateListener(listener: ContentStateListener) {
        this.contentStateListener = listener
    }


    inner class RecentlyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reservedItemView: ReservedItemView = itemView as ReservedItemView
        private var record: RecentlyRecord? = null
        /**
         * Defaults to 0 until bind sets it, and is used as the logged index and the position
         * passed when a book is opened.
         */
        private var position: Int = 0

        init {
            bindListeners()
        }

        private fun bindListeners() {
            reservedItemView.setOnCheckedChangeListener(object : ReservedItemView.OnCheckedChangeListener {
                override fun onCheckedChanged(isChecked: Boolean) {
                    record?.isChecked = isChecked
                    // Unlike the shelf adapter, an empty list reports false here. The `== true`
                    // check treats a null flag as unchecked.
                    checkChangeListener?.onCheckChanged(currentList.isNotEmpty() && currentList.all { it.isChecked == true })
                }
            })

            reservedItemView.setThrottledClickListener {
                if (reservedItemView.isCheckMode()) {
                    reservedItemView.setCheckSelected(
                        !reservedItemView.isCheckSelected()
                    )

                } else {
                    record?.let { record ->
                        SensorLog.getInstance()
                            .trackBookEvent(
                                eventName = "index_reserved",
                                bookId = record.bookId ?: "",
                                bookName = record.bookName,
                                index = position,
                                bookShelfStatusId = when (record.bookShelfStatus) {
                                    1 -> "上架"
                                    2 -> "入库"
                                    null -> ""
                                    else -> ""
                                }
                            )
                        /**
                         * Only records with isEverListed equal to 1 open the book, and the cast
                         * requires an Activity context.
                         */
                        if (record.isEverListed == 1) {
                            JumpUtils.openBook(context as Activity, record.bookId, "index_reserved",
                                "","sc","收藏",
                                "reserved","已预约",0, "",
                                "", "0",
                                "$position",
                                "sc_reserved",
                                "已预约",
                                "", "", "",
                                )
                        } else {
                            ToastUtil.show(R.string.str_reserve_not_yet_online)
                        }
                    }
                }
            }
        }

        fun bind(record: RecentlyRecord, position: Int) {
            this.record = record
            this.position = position
            reservedItemView.bindData(record, isNormalMode, position)
        }
    }

    private var checkChangeListener: CheckChangeListener? = null

    interface CheckChangeListener {
        fun onCheckChanged(isAllChecked: Boolean)
    }

    fun getCheckChangeListener() = checkChangeListener

    fun setCheckChangeListener(listener: CheckChangeListener) {
        this.checkChangeListener = listener
    }

    val isEditMode: Boolean
        get() = mode == EDIT_MODE

    fun enterEditMode() {
        mode = EDIT_MODE
        modeChangeListener?.onEnterEditMode()
        // Clears every check, rebinds, and reports isAllChecked = false.
        setAllChecked(false)
    }

    fun exitEditMode() {
        mode = getNormalMode()
        modeChangeListener?.onExitEditMode()
        notifyDataSetChanged()
    }

    /**
     * Declared nullable but always returns a list: empty when there are no items, otherwise only
     * the records flagged true.
     */
    val checkedRecords: List<RecentlyRecord>?
        get() {
            if (ListUtils.isEmpty(currentList)) return emptyList()
            return currentList.filter {
                it.isChecked == true
            }
        }

    class RecordDiff : DiffUtil.ItemCallback<RecentlyRecord>() {
        override fun areItemsTheSame(oldItem: RecentlyRecord, newItem: RecentlyRecord): Boolean {
            // Identity also includes recentlyCount and chapterCount, so a record whose counts
            // change is treated as a removal plus an insertion rather than an in-place update.
            return TextUtils.equals(oldItem.bookId, newItem.bookId) && oldItem.recentlyCount == newItem.recentlyCount && oldItem.chapterCount == newItem.chapterCount
        }

        override fun areContentsTheSame(oldItem: RecentlyRecord, newItem: RecentlyRecord): Boolean {
            return oldItem == newItem
        }
    }

    interface ModeChangeListener {
        fun onExitEditMode()
        fun onEnterEditMode()
    }

    fun setModeChangeListener(listener: ModeChangeListener?) {
        modeChangeListener = listener
    }
}
