/*
 * Shows a grid of followed books as ShelfItemView cells and switches between a normal mode and an
 * edit mode. Books build up in a private mutable buffer, and appendBooks passes a fresh copy of it
 * to submitList. The displayed currentList therefore holds the same Book objects as the buffer, so
 * a check flag set through either one is seen by both. Selection lives in each Book's
 * shelfIsChecked flag: the check listener, a long press and updateCheckedState set it, and
 * getCheckedBooks reads it. Listeners report mode changes, whether the buffer is empty after an
 * append, and selection changes; a tap in normal mode logs an analytics event and opens the book.
 */
package com.obvenor.drama.adapter.mylist

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import util.ArrayUtils
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.shelf.ShelfItemView
import app.util3.ListUtils2

class CollectionAdapter(private val context: Context) :
    ListAdapter<Book, RecyclerView.ViewHolder>(ShelfDiff()) {
    /**
     * Lazily created buffer that holds every appended book; it is changed in place, and
     * appendBooks only submits copies of it.
     */
    private val lazyBooks by lazy {
        createBookList()
    }
    /**
     * Returns the live buffer, not a copy; changes made through it reach the grid only with the
     * next list submission.
     */
    fun getBookBuffer(): MutableList<Book> {
        return lazyBooks
    }
    var modeListener: ModeListener? = null

    /**
     * Mode constants compared against mode; bind tells each cell whether mode equals editMode.
     */
    val normalMode = 1
    val editMode = 2
    var emptyListener: EmptyListener? = null
    private var mode: Int = normalMode
    var selectionListener: SelectionListener? = null

    interface EmptyListener {
        fun onEmpty()
        fun onNotEmpty()
    }

    interface ModeListener {
        fun onNormalMode()
        fun onEditMode()
    }

    private fun createBookList(): MutableList<Book> {
        return mutableListOf()
    }

    fun interface SelectionListener {
        fun onSelectionChanged(isChecked: Boolean)
    }

    /**
     * Items are matched by bookId through TextUtils.equals, so two books that both have a null id
     * count as the same item.
     */
    class ShelfDiff : DiffUtil.ItemCallback<Book>() {
        override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
            return TextUtils.equals(oldItem.bookId, newItem.bookId)
        }

        /**
         * Returning false makes every matched item rebind after a submission, so in-place changes
         * to shared Book objects, such as shelfIsChecked, are still redrawn even though the old
         * and new items are the same instances.
         */
        override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean {
            return false
        }
    }

    fun isNormalMode(): Boolean = mode == normalMode
    /**
     * Leaving edit mode clears every check flag; updateCheckedState also rebinds all cells and
     * reports false to selectionListener.
     */
    fun enterNormalMode() {
        mode = normalMode
        modeListener?.onNormalMode()
        //修改数据源的选中状态
        updateCheckedState(false)
    }

    fun enterEditMode() {
        mode = editMode
        modeListener?.onEditMode()
        // A full rebind is needed so every cell reads the new mode in bind.
        notifyDataSetChanged()
    }

    /**
     * A new list is submitted only when clear is set or books is non-empty. The empty/not-empty callback always
     * fires and reflects the buffer.
     */
    fun appendBooks(clear: Boolean, books: List<Book>, commitCallback: Runnable) {
        if (clear) {
            lazyBooks.clear()
        }
        if (clear || !ListUtils2.isEmpty(books)) {
            lazyBooks.addAll(books)
            // A fresh list is required because ListAdapter ignores a list instance it already
            // holds, and lazyBooks keeps changing. Example: 3 buffered books plus 2 new ones
            // submit a 5-item copy; clear=false with no books submits nothing, so commitCallback
            // does not run.
            val listData: MutableList<Book> = ArrayList()
            listData.addAll(lazyBooks)
            submitList(listData, commitCallback)
        }
        if (!ListUtils2.isEmpty(lazyBooks)) {
            emptyListener?.onNotEmpty()
        } else {
            emptyListener?.onEmpty()
        }
    }

    /**
     * Empties both the buffer and the displayed list; unlike appendBooks, it does not call
     * emptyListener.
     */
    fun clearBooks() {
        getBookBuffer().clear()
        submitList(null)
    }

    override fun getItemCount() = currentList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShelfGridViewHolder(ShelfItemView(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShelfGridViewHolder) {
            // Guards against a position past the end of currentList, in which case the holder
            // keeps its previous content.
            if (position < currentList.size) {
                val book = currentList[position]
                holder.bind(book, position)
            }
        }
    }

    /**
     * Changes the Book objects in currentList directly, and the buffer sees the change because it
     * holds the same objects; notifyDataSetChanged is needed because no new list is submitted.
     * Add-button items are never checked.
     */
    fun updateCheckedState(isChecked: Boolean) {
        if (!ListUtils2.isEmpty(currentList)) {
            for (i in currentList.indices) {
                val book = currentList[i]
                if (!book.isAddButton) {
                    book.shelfIsChecked = isChecked
                }
            }
        }
        notifyDataSetChanged()
        selectionListener?.onSelectionChanged(isChecked)
    }

    /**
     * Collects checked books in display order and skips add-button items; an empty currentList
     * returns ArrayUtils.emptyList() instead of a new list.
     */
    fun getCheckedBooks(): List<Book> {
        if (!ListUtils2.isEmpty(currentList)) {
            val checkedBooks = mutableListOf<Book>()
            for (i in currentList.indices) {
                val book = currentList[i]
                if (book.shelfIsChecked && !book.isAddButton) checkedBooks.add(book)
            }
            return checkedBooks
        }
        return ArrayUtils.emptyList()
    }

    companion object {
        @JvmStatic
        private val ITEM_TYPE_NORMAL = 0
    }

    /**
     * Every row uses this one view type, matching the single ShelfItemView that onCreateViewHolder
     * creates.
     */
    override fun getItemViewType(position: Int): Int {
        return ITEM_TYPE_NORMAL
    }

    /**
     * Listeners are attached once per holder in init and read the book and position fields, which
     * bind updates each time the holder is reused for another row.
     */
    inner class ShelfGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var book: Book? = null

        var position: Int? = null
        val shelfItem = itemView as ShelfItemView
        init {
            bindListeners()
        }

        private fun bindListeners() {
            // 设置选项变化监听
            shelfItem.setOnCheckedChangeListener(object : ShelfItemView.OnCheckedChangeListener {
                // An add-button item keeps its flag, but selectionListener is told the new state
                // either way.
                override fun onCheckChanged(checked: Boolean) {
                    book?.takeIf { !it.isAddButton }?.let {
                        it.shelfIsChecked = checked
                    }
                    selectionListener?.onSelectionChanged(checked)
                }
            })

            // 长按监听
            shelfItem.setOnLongClickListener { handleLongClick(it) }

            // 普通点击监听
            shelfItem.setThrottledClickListener { handleItemClick() }
        }

        /**
         * Marks the buffer entry with the same bookId as checked, then enters edit mode, whose
         * full rebind shows the check. Returning true consumes the long press, so the click
         * handler does not also run.
         */
        private fun handleLongClick(showAdd: View): Boolean {
            book?.let { currentBook ->
                getBookBuffer().find { it.bookId == currentBook.bookId }
                    ?.apply { shelfIsChecked = true }
            }
            enterEditMode()
            return true
        }

        private fun handleItemClick() {
            // While the check box is visible, a tap toggles it instead of opening the book.
            if (shelfItem.isCheckVisible) {
                // 处理选择框状态
                shelfItem.setCheckSelected(!shelfItem.isItemChecked)
            } else {
                // 非编辑模式下的点击处理
                book?.let {
                    SensorLog.instance.logAewEvent(
                        "index_collection",
                        "",
                        it.bookId,
                        it.bookName,
                        "",
                        false,
                        true,
                        it.getWriteStatusValue(), null,
                        it.corner?.cornerTypeStr,
                        it.corner?.name,
                        "sc",
                        "收藏",
                        null,
                        null,
                        "following",
                        "在追",
                        null,
                        position,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                    // The adapter's context must be an Activity, or this cast throws
                    // ClassCastException.
                    JumpUtils.openBook(
                        (context as Activity),
                        it.bookId,
                        "index_collection",
                        "",
                        "sc",
                        "收藏",
                        "sc",
                        "收藏",
                        0,
                        "following",
                        "在追",
                        "0",
                        position.toString(),
                        "sc_sc_following",
                        "收藏_在追剧",
                        "",
                        "",
                        "",
                    )
                }
            }
        }

        /**
         * Stores the book and position for the listeners before binding the cell; exposure is
         * logged on every bind, including rebinds caused by notifyDataSetChanged.
         */
        fun bind(book: Book, pos: Int) {
            this.book = book
            this.position = pos
            shelfItem.bind(book, mode == editMode, pos)
            trackExposure(book, pos)
        }

        private fun trackExposure(book: Book?, pos: Int) {
            // Missing ids, names and corner fields are sent as empty strings, and pos is passed
            // twice.
            book?.let { book ->
                SensorLog.instance.logBookExposure(
                    "index_collection",
                    "",
                    book.bookId ?: "",
                    book.bookName ?: "",
                    "",
                    "",
                    "",
                    false,
                    true,
                    book.getWriteStatusValue(), book.hashCode(), true,
                    "sc",
                    "收藏",
                    "sc",
                    "收藏",
                    null,
                    null,
                    "following",
                    "在追",
                    0,
                    "sc_sc_following",
                    "收藏_在追剧",
                    book.bookId ?: "",
                    book.bookName ?: "",
                    pos,
                    "",
                    "",
                    "",
                    "",
                    "",
                    false,
                    null,
                    null,
                    null,
                    book.corner?.cornerTypeStr ?: "",
                    book.corner?.name ?: "",
                    pos
                )
            }
        }
    }
}
