/*
 * Shows reserved book records in a RecyclerView with an optional footer row after the last record,
 * and switches rows between normal and edit (checkbox) display. Records come in through
 * updateBookList, which collects them in a private list and submits a copy to ListAdapter's
 * diffing; it then reports empty or non-empty state and refreshes the footer. getItemCount and
 * getItemViewType add one footer position past currentList while footerShown is true, and
 * refreshFooter sends an insert or remove notification only when that flag changes. Row clicks
 * either toggle the checkbox or log the click and open the book; footer title clicks post a bus
 * event.
 */
package com.obvenor.drama.adapter.mylist

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.RecentlyRecord
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener as setOnSingleClickListener
import com.obvenor.drama.view.reserve.ReservedItemView
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import config.RemoteConfig
import app.dimen.ToastUtils
import app.util3.ListUtils2
import app.util3.NotificationHelper
import app.util3.TextViewUtils

class ReservedAdapter(
    private val context: Context
) : ListAdapter<RecentlyRecord, RecyclerView.ViewHolder>(RecordDiff()) {

    companion object

    /**
     * mode always holds one of these two values; isNormalMode and bind compare against them.
     */
    private val normalModeValue = 1
    private val editModeValue = 2
    private var mode = normalModeValue

    private var editModeListener: EditModeListener? = null
    private var checkedChangeListener: CheckedChangeListener? = null
    private var emptyStateListener: EmptyStateListener? = null
    /**
     * Whether the footer row is counted in getItemCount; refreshFooter is the only place it
     * changes, always together with a matching notifyItemInserted or notifyItemRemoved.
     */
    private var footerShown = false



    /**
     * Holds every record passed to updateBookList since the last refresh; currentList is a
     * separate copy, so changes here reach the screen only with the next submit.
     */
    private val books by lazy { mutableListOf<RecentlyRecord>() }

    /**
     * Only records whose isChecked equals true are returned, so a null flag counts as unchecked.
     */
    fun getCheckedItems(): List<RecentlyRecord> {
        return if (!ListUtils2.isEmpty(currentList)) {
            currentList.filter { it.isChecked == true }
        } else {
            emptyList()
        }
    }


    /**
     * Returns the edit-mode constant 2.
     */
    fun getEditMode(): Int = editModeValue
    fun isNormalMode(): Boolean = mode == normalModeValue
    fun getBookList(): MutableList<RecentlyRecord> = books

    /**
     * Example: 5 records with the footer shown give 6 positions.
     */
    override fun getItemCount(): Int {
        val baseCount = currentList.size
        return baseCount + if (footerShown) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the footer (type 1) only while the footer is shown. Otherwise
        // every position is a record row (type 0).
        return if (position == itemCount - 1 && footerShown) {
            1 // 底部脚部视图类型
        } else {
            0 // 正常项目类型
        }
    }

    /**
     * A full rebind is needed so that every visible row gets the new edit flag through bindBook.
     */
    fun enterEditMode() {
        mode = editModeValue
        editModeListener?.onEnterEditMode()
        notifyDataSetChanged()
    }

    /**
     * setAllChecked(false) clears every check, does the full rebind and tells the check listener
     * false.
     */
    fun exitEditMode() {
        mode = normalModeValue
        editModeListener?.onExitEditMode()
        setAllChecked(false)
    }

    // 更新书本列表
    fun updateBookList(refresh: Boolean, bookList: List<RecentlyRecord>, runnable: Runnable) {

        // A refresh drops the collected records; an empty refresh list clears the screen with
        // submitList(null), because the block below only submits when there are records.
        if (refresh) {
            getBookList().clear()

            if (ListUtils2.isEmpty(bookList)) {
                submitList(null)
            }
        }

        // New records are appended. For example, 10 held plus 5 new submit 15. A fresh ArrayList
        // is submitted because ListAdapter ignores the same list instance. The runnable runs only
        // on this path, after the diff is applied, so it is skipped when bookList is empty.
        if (!ListUtils2.isEmpty(bookList)) {
            getBookList().addAll(bookList)
            val notList: MutableList<RecentlyRecord> = ArrayList()
            notList.addAll(getBookList())
            submitList(notList, runnable)
        }


        //空状态
        if (!ListUtils2.isEmpty(getBookList())) {
            emptyStateListener?.onNotEmpty()
        } else {
            emptyStateListener?.onEmpty()
        }


        // This runs last, so shouldShowFooter sees the updated book count; an empty refresh
        // therefore hides the footer.
        refreshFooter()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The size check keeps the footer index from being bound as a record.
            holder is RecentlyViewHolder && position < currentList.size -> {
                val book = getItem(position)
                holder.bind(book, position)
            }
            holder is FooterViewHolder -> {
                holder.bindFooter()
            }
        }
    }

    class RecordDiff : DiffUtil.ItemCallback<RecentlyRecord>() {
        /**
         * Rows count as the same item only when bookId (two nulls are equal) and both counts
         * match, so a changed count is shown as a remove and insert rather than an update.
         */
        override fun areItemsTheSame(
            oldItem: RecentlyRecord,
            newItem: RecentlyRecord
        ): Boolean {
            return (
                    (TextUtils.equals(oldItem.bookId, newItem.bookId)) &&
                            (oldItem.recentlyCount == newItem.recentlyCount) && (oldItem.chapterCount == newItem.chapterCount)
                    )
        }

        override fun areContentsTheSame(
            oldItem: RecentlyRecord,
            newItem: RecentlyRecord
        ): Boolean {
            // Relies on RecentlyRecord's equals.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 builds a ReservedItemView in code; any other type inflates the footer layout.
        return if (viewType == 0) {
            val view = ReservedItemView(parent.context)
            RecentlyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.dramabox_reserved_footer, parent, false)
            FooterViewHolder(view)
        }
    }

    // 设置编辑模式变化监听器
    fun setEditModeListener(listener: EditModeListener?) {
        this.editModeListener = listener
    }


    // 设置选中状态变化监听器
    fun setCheckedChangeListener(listener: CheckedChangeListener) {
        this.checkedChangeListener = listener
    }

    // 设置空状态监听器
    fun setEmptyStateListener(listener: EmptyStateListener) {
        this.emptyStateListener = listener
    }

    // 接口定义
    interface EditModeListener {
        fun onEnterEditMode()
        fun onExitEditMode()
    }

    /**
     * The flags are changed in place on the submitted records, which the differ cannot detect, so
     * notifyDataSetChanged forces the rebind. The listener receives one shared flag.
     */
    fun setAllChecked(checked: Boolean) {
        if (!ListUtils2.isEmpty(currentList)) {
            currentList.forEach { book ->
                book.isChecked = checked
            }
        }
        notifyDataSetChanged()
        checkedChangeListener?.onCheckedChanged(checked)
    }


    interface CheckedChangeListener {
        fun onCheckedChanged(checked: Boolean)
    }

    interface EmptyStateListener {
        fun onNotEmpty()
        fun onEmpty()
    }

    // 辅助方法
    fun shouldShowFooter(): Boolean {
        // All four must hold: the hidden flag is not 1, at least one record is held, notifications
        // are disabled and the switch is 1. With notifications enabled the footer never shows.
        val remoteConfig = RemoteConfig
        return remoteConfig.getFooterHiddenFlag() != 1 && getBookList().size != 0 && !NotificationHelper.areNotificationsEnabled(
            context
        ) && remoteConfig.getFooterSwitch() == 1
    }

    fun getCheckedChangeListener(): CheckedChangeListener? {
        return checkedChangeListener
    }

    fun refreshFooter() {
        // 最后一项是脚部视图
        val show = shouldShowFooter()
        // Returning early when nothing changed avoids a second insert or remove notification for
        // the same footer.
        if (show == footerShown) return
        footerShown = show
        if (show) {
            // The footer sits right after the last record, at index currentList.size.
            notifyItemInserted(currentList.size)
        } else {
            // When it was shown, the footer sat at index currentList.size, so that index is
            // removed.
            notifyItemRemoved(currentList.size)
        }
    }

    inner class RecentlyViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val binding: ReservedItemView = itemView as ReservedItemView
        /**
         * record and itemPosition are set on each bind and read by the listeners, which are
         * installed once in init because holders are reused.
         */
        private var record: RecentlyRecord? = null
        private var itemPosition: Int = 0


        init {
            // 设置监听器
            setupListeners()
        }


        private fun setupListeners() {
            // Writes the new state back to the bound record so that getCheckedItems sees it, then
            // forwards it to the adapter's listener.
            binding.setOnCheckedChangeListener(object : ReservedItemView.OnItemCheckedListener {
                override fun onCheckedChanged(checked: Boolean) {
                    val recentlyRecord = record
                    if (recentlyRecord != null) {
                        recentlyRecord.isChecked = checked
                    }
                    getCheckedChangeListener()?.onCheckedChanged(checked)
                }
            })

            binding.setOnSingleClickListener {
                // When the item view reports its content as visible, a click toggles the check,
                // which triggers the check listener above. Otherwise the click is logged with its
                // position and a shelf-status label, and the book is opened.
                if (binding.isContentVisible()) {
                    // 编辑模式，切换选中状态
                    binding.setCheckSelected(!binding.isCheckedState())
                } else {
                    record?.let {
                        SensorLog.getInstance().logBookClick("index_reserved", null,
                            it.bookId ?: "",
                            it.bookName, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, itemPosition,
                            null, null, null, null, null, when (it.bookShelfStatus) {
                                1 -> "上架"
                                2 -> "入库"
                                else -> ""
                            },
                            null, null, null, null, null, null, null, null, null, null, null, null
                        )

                        /**
                         * A record whose isEverListed is not 1 only shows the offline toast.
                         * Opening a book casts context to Activity.
                         */
                        if (it.isEverListed != 1) {
                            ToastUtils.showRes(R.string.dramabox_offline)
                        } else {
                            JumpUtils.openBook(
                                context as Activity, it.bookId, "index_reserved",
                                "", "sc", "收藏", "reserved", "已预约",
                                0, "", "", "0",
                                itemPosition.toString(), "sc_reserved", "已预约",
                                "", "", ""
                            )
                        }

                    }
                }
            }
        }

        fun bind(record: RecentlyRecord, position: Int) {
            this.record = record
            this.itemPosition = position
            binding.bindBook(record, mode == editModeValue, position)
        }

    }

    inner class FooterViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bindFooter() {
            // The footer views are looked up again on every bind.
            val tvTitle = itemView.findViewById<TextView>(R.id.notification)
            tvTitle.text = TextViewUtils.createIconText(
                context, context.getString(R.string.dramabox_open_), R.drawable.dramabox_ico_wqh, 15, 15, " "
            )

            val tvContent = itemView.findViewById<TextView>(R.id.tv_footer_subtitle)
            TextViewUtils.setStringIfNotEmpty(
                tvContent, context.getString(R.string.dramabox_reserved_ad)
            )
            tvTitle.setOnClickListener {
                // The adapter only posts event 10100 to the default bus and handles nothing
                // itself.
                RxBus.getDefault().post(BusEvent(10100))
            }

        }
    }


}
