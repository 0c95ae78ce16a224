/*
 * Feeds a RecyclerView with watch-history records through ListAdapter diffing. It keeps its own
 * growing backing list in records and submits a fresh copy of it on each update. One footer row
 * can follow the records, and footerShown tracks whether RecyclerView has been told about it. A
 * mode value switches row taps between opening the book and toggling each record's isChecked flag.
 * Listeners hear about manage-mode changes, all-checked changes, and whether the backing list
 * holds data after each update.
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
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.history.WatchHistoryView
import com.obvenor.drama.view.welfare.kkf.QxZTDPPwzn
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import config.AppConfig
import io.bidmachine.internal.uHI.qACaPGxD
import app.util3.ListUtils2
import app.util3.NotificationHelper
import app.util3.TextViewUtils

/**
 * 观看历史适配器
 */
class WatchHistoryAdapter(context: Context, private val source: String) :
    ListAdapter<RecentlyRecord, RecyclerView.ViewHolder>(RecordDiff()) {

    private val context: Context = context

    /**
     * Backing list that updateRecords appends to; currentList is what ListAdapter last applied,
     * and the two can differ until a submit completes, while footer checks and footer positions
     * read this list.
     */
    private val records = lazy { createRecordList() }

    private val NORMAL_MODE = 2
    private val MANAGE_MODE = 1
    /**
     * The adapter starts in normal mode until enterManageMode is called.
     */
    private var mode: Int = NORMAL_MODE

    /**
     * Assigned directly as a public property, unlike the other two listeners, which go through
     * setters.
     */
    var manageListener: ManageListener? = null
    private var selectionListener: SelectionListener? = null
    private var listStateListener: ListStateListener? = null

    /**
     * 是否为管理模式
     */
    fun isManageMode(): Boolean {
        return mode == MANAGE_MODE
    }

    /**
     * True in normal mode, where back is not the adapter's to handle; false in manage mode.
     */
    fun handleBackPress(): Boolean = !isManageMode()

    /**
     * 获取正常模式值
     */
    fun getNormalMode(): Int {
        return NORMAL_MODE
    }

    /**
     * 获取记录列表
     */
    fun getRecords(): MutableList<RecentlyRecord> {
        return records.value
    }

    /**
     * 进入管理模式
     */
    fun enterManageMode() {
        mode = MANAGE_MODE
        manageListener?.onEnterManageMode()
        // Clears any earlier selection and rebinds every row, so rows redraw in manage layout
        // because bind passes mode==NORMAL_MODE to each view.
        setAllChecked(false)
    }

    /**
     * 退出管理模式
     */
    fun exitManageMode() {
        mode = NORMAL_MODE
        manageListener?.onExitManageMode()
        // A full rebind is needed because each row's layout depends on the mode passed at bind;
        // checked flags stay as they are until the next enterManageMode.
        notifyDataSetChanged()
    }

    /**
     * 获取选中的记录列表
     */
    fun getCheckedRecords(): List<RecentlyRecord> {
        // Reads currentList, so records appended to the backing list but not yet applied by a
        // submit are not returned.
        if (ListUtils2.isEmpty(currentList)) {
            return emptyList()
        }
        val list = ArrayList<RecentlyRecord>()
        for (record in currentList) {
            if (record.isChecked == true) {
                list.add(record)
            }
        }
        return list
    }

    /**
     * 来源
     */
    fun getSource(): String {
        return source
    }

    /**
     * 设置选中监听器
     */
    fun setSelectionListener(listener: SelectionListener) {
        this.selectionListener = listener
    }

    /**
     * 设置列表状态监听器
     */
    fun setListStateListener(listener: ListStateListener) {
        this.listStateListener = listener
    }

    /**
     * 获取选中监听器
     */
    fun getSelectionListener(): SelectionListener? {
        return selectionListener
    }

    override fun getItemCount(): Int {
        // For example, 5 applied records with the footer showing give 6 items, with the footer at
        // position 5.
        return currentList.size + if (shouldShowFooter()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // When shouldShowFooter is false, every position is a record row.
        if (position == itemCount - 1 && shouldShowFooter()) {
            return TYPE_FOOTER
        }
        return TYPE_NORMAL
    }

    /**
     * 创建记录列表
     */
    private fun createRecordList(): MutableList<RecentlyRecord> {
        return ArrayList()
    }

    /**
     * 清空列表
     */
    fun clearRecords() {
        // Emptying the backing list first makes shouldShowFooter false, so the callback removes a
        // shown footer at position 0.
        getRecords().clear()
        submitList(null) {
            notifyFooterChanged()
        }
    }

    /**
     * Whether the footer was shown when last notified.
     */
    private var footerShown = false

    /**
     * 按 Footer 是否显示通知其插入或移除
     */
    fun notifyFooterChanged() {
        // Only a footer that comes or goes is notified.
        if (shouldShowFooter() == footerShown) return
        // The guard above means the two values differ here, so flipping footerShown is the same as
        // setting it to shouldShowFooter().
        footerShown = !footerShown
        if (footerShown) {
            // The footer sits right after the records, so with 3 records it is inserted or removed
            // at position 3.
            notifyItemInserted(records.value.size)
        }else{
            notifyItemRemoved(records.value.size)
        }
    }

    /**
     * Footer 仅在状态不为 1、列表非空、通知未开启且标志为 1 时显示
     */
    private fun shouldShowFooter(): Boolean {
        val record = AppConfig.instance
        // Notification permission and the config values can change while the list is on screen,
        // but the footer row is only inserted or removed when notifyFooterChanged runs.
        return record.getStatus() != 1 && !records.value.isEmpty() && !NotificationHelper.areNotificationsEnabled(context) && record.getFlag() == 1
    }

    /**
     * 选中监听器接口
     */
    interface SelectionListener {
        fun onAllCheckedChanged(allChecked: Boolean)
    }

    /**
     * 管理模式监听器接口
     */
    interface ManageListener {
        fun onEnterManageMode()
        fun onExitManageMode()
    }

    /**
     * 列表状态监听器接口
     */
    interface ListStateListener {
        fun onHasData()
        fun onEmpty()
    }

    /**
     * 更新记录列表
     */
    fun updateRecords(
        clear: Boolean,
        records: List<RecentlyRecord>,
        onSubmitComplete: Runnable
    ) {
        // Empty input without clear changes nothing, submits nothing and never runs
        // onSubmitComplete, but the listeners and footer are still refreshed.
        if (clear || !ListUtils2.isEmpty(records)) {
            if (clear) {
                // With clear set and an empty list passed, this empties the adapter: an empty list
                // is submitted and onSubmitComplete still runs.
                this.records.value.clear()
            }
            this.records.value.addAll(records)
            // A new ArrayList is submitted each time because submitList ignores a list identical
            // to the one it already holds, and the backing list keeps being mutated.
            val newList = ArrayList<RecentlyRecord>()
            newList.addAll(this.records.value)
            // The footer is notified once the list is applied, when its positions hold.
            submitList(newList) {
                notifyFooterChanged()
                onSubmitComplete.run()
            }
        } else {
            notifyFooterChanged()
        }
        // Listener state follows the backing list at once, before the submitted diff has been
        // applied.
        if (!ListUtils2.isEmpty(this.records.value)) {
            listStateListener?.onHasData()
        } else {
            listStateListener?.onEmpty()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The size check keeps a bind at the footer position from reaching getItem out of range.
        if (holder is RecentlyViewHolder && position < currentList.size) {
            holder.bind(getItem(position), position)
        } else if (holder is FooterViewHolder) {
            holder.bindFooter()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_NORMAL gets the footer layout.
        if (viewType == TYPE_NORMAL) {
            val view = WatchHistoryView(parent.context)
            return RecentlyViewHolder(view)
        } else {
            val footerView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_history_watch_footer, parent, false)
            return FooterViewHolder(footerView)
        }
    }

    /**
     * 设置所有选中状态
     */
    fun setAllChecked(allChecked: Boolean) {
        if (!ListUtils2.isEmpty(currentList)) {
            for (record in currentList) {
                // The flags are set on the record objects themselves, which the backing list
                // shares because newList was filled by addAll of the same references.
                record.isChecked = allChecked
            }
        }
        notifyDataSetChanged()
        // The requested value is reported even when currentList is empty.
        selectionListener?.onAllCheckedChanged(allChecked)
    }

    /**
     * 底部 ViewHolder
     */
    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindFooter() {
            val tvMore = itemView.findViewById<TextView>(R.id.tvMore)
            val visitAllText = context.getString(R.string.visit_more)
            // Attaches the arrow drawable to the "visit more" text through createIconText.
            tvMore.text = TextViewUtils.createIconText(
                context,
                visitAllText,
                R.drawable.ic_more_arrow,
                15,
                15,
                " "
            )
            val tvRe = itemView.findViewById<TextView>(R.id.tvRe)
            TextViewUtils.setStringIfNotEmpty(tvRe, context.getString(R.string.tv_re))
            // The click listener is set again on every bind of the footer.
            tvMore.setOnClickListener { onMoreClick(it) }
        }

        private fun onMoreClick(v: View) {
            // Posts event code 10101 on the default RxBus; the adapter itself does not handle it.
            RxBus.getDefault().post(BusEvent(10101))
        }
    }

    inner class RecentlyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var record: RecentlyRecord? = null
        val watchHistoryView: WatchHistoryView = view as WatchHistoryView

        var itemPosition: Int = 0

        /**
         * Listeners are attached once per holder and read record and itemPosition when an event
         * fires, so they follow whatever the latest bind set.
         */
        init {
            bindCheckListener()
        }

        /**
         * 绑定选中监听器
         */
        private fun bindCheckListener() {
            watchHistoryView.setOnCheckedChangeListener(object : WatchHistoryView.OnCheckedChangeListener {
                override fun onCheckedChanged(checked: Boolean) {
                    // Before the first bind, record is null and the change is not stored.
                    record?.isChecked = checked
                    // This passes on whether every submitted record is now checked.
                    getSelectionListener()?.onAllCheckedChanged(
                        currentList.isNotEmpty() && currentList.all { it.isChecked == true }
                    )
                }
            })
            // Clicks are throttled by setThrottledClickListener before reaching onItemClick.
            watchHistoryView.setThrottledClickListener {
                onItemClick(this@RecentlyViewHolder)
            }
        }

        /**
         * 绑定记录数据
         */
        fun bind(record: RecentlyRecord, position: Int) {
            this.record = record
            this.itemPosition = position
            // The second argument is true in normal mode and false in manage mode.
            watchHistoryView.bindRecord(record, mode==NORMAL_MODE, position)
        }


    }

    /**
     * 处理项目点击事件
     */
    private fun onItemClick(viewHolder: RecentlyViewHolder) {
        // Branches on the view's own manage state rather than the adapter's mode field.
        if (viewHolder.watchHistoryView.isInManageMode()) {
            viewHolder.watchHistoryView.setCheckSelected(!viewHolder.watchHistoryView.isCheckSelected())
        } else {
            // A tap in normal mode logs an event with the row position, then opens the book.
            viewHolder.record?.also { item ->
                SensorLog.getLazyInstance().logAewEvent(
                    getSource(),
                    "",
                    item.bookId,
                    item.bookName,
                    "",
                    false,
                    inBookshelf = item.inLibrary?:false,
                    chapterChargeStatusStr = item.strWriteStatus,
                    bookIndex = viewHolder.itemPosition,
                    cornerType = item.corner?.name?:"",
                    keyBidsCornerType =  item.corner?.cornerTypeStr?:"",
                )
                // The adapter must be built with an Activity context or this cast throws. With
                // source "watch_history" the arguments are "grzx", "个人中心", "gkls" and 0; any other
                // source gives "sc", "收藏", "watchHistory" and 1.
                JumpUtils.openBook(
                    context as Activity,
                    item.bookId,
                    getSource(),
                    "",
                    if (getSource() == "watch_history") "grzx" else "sc",
                    if (getSource() == "watch_history") "个人中心" else "收藏",
                    if (getSource() == "watch_history") "gkls" else "watchHistory",
                    "观看历史",
                    if (getSource() == "watch_history") 0 else 1,
                    "",
                    "",
                    "0",
                    viewHolder.itemPosition.toString(),
                    if (getSource() == "watch_history") "grzx_gkls" else "sc_watchHistory",
                    if (getSource() == "watch_history") "个人中心观看历史" else "收藏_观看历史",
                    "",
                    qACaPGxD.kuE,
                    QxZTDPPwzn.cqsWbLaih,
                )
            }
        }
    }

    companion object {
        /**
         * TYPE_NORMAL is public, while TYPE_FOOTER stays private to the adapter.
         */
        const val TYPE_NORMAL = 0
        private const val TYPE_FOOTER = 1
    }

    /**
     * 记录差异回调
     */
    class RecordDiff : DiffUtil.ItemCallback<RecentlyRecord>() {
        override fun areItemsTheSame(
            oldItem: RecentlyRecord,
            newItem: RecentlyRecord,
        ): Boolean {
            // Identity includes recentlyCount and chapterCount, so a record whose counts change is
            // diffed as one item removed and another inserted, not as a changed item.
            return TextUtils.equals(oldItem.bookId, newItem.bookId)
                    && oldItem.recentlyCount == newItem.recentlyCount
                    && oldItem.chapterCount == newItem.chapterCount
        }

        override fun areContentsTheSame(
            oldItem: RecentlyRecord,
            newItem: RecentlyRecord,
        ): Boolean {
            // Only name, cover and inLibrary are compared, so a change in isChecked alone does not
            // rebind a row through the diff; setAllChecked and exitManageMode rebind with
            // notifyDataSetChanged.
            return TextUtils.equals(oldItem.bookName, newItem.bookName)
                    && TextUtils.equals(oldItem.cover, newItem.cover)
                    && oldItem.inLibrary == newItem.inLibrary
        }
    }
}
