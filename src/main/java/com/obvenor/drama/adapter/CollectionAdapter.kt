/*
 * Shows a grid of Book items in a DiffUtil-backed list and keeps a master `books` list that
 * `updateBooks` grows or replaces, submitting a fresh copy on each change. Each item can be
 * checked, and checks are written straight onto the shared Book objects. The mode field decides
 * whether items bind in normal or edit form. Check, mode and empty/non-empty changes go out
 * through three optional listeners, which callers set before updating. A tap opens the book,
 * except in check mode, where it toggles the item's selection.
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
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.shelf.ShelfItemView
import app.util3.ListUtils

/**
 * Item identity comes from ShelfDiff, which compares books by bookId.
 */
class CollectionAdapter(private val context: Context) : ListAdapter<Book, RecyclerView.ViewHolder>(
    ShelfDiff()
) {
    val NORMAL_MODE = 2
    val EDIT_MODE = 1

    val books by lazy {
        mutableListOf<Book>()
    }
    /**
     * Starts as EDIT_MODE, so isNormalMode is false until exitEditMode runs.
     */
    private var mode = EDIT_MODE
    private var contentStateListener: ContentStateListener? = null
    private var modeChangeListener: ModeChangeListener? = null

    fun setAllChecked(checked: Boolean) {
        // Add-button entries are never checked, so they stay out of the all-checked state and out
        // of checkedBooks.
        if (!ListUtils.isEmpty(currentList)) {
            currentList.forEach {
                if (!it.isAddButton) {
                    it.shelfIsChecked = checked
                }
            }
        }
        // A full rebind is needed because check flags change in place on the same Book objects,
        // which the differ cannot detect.
        notifyDataSetChanged()
        checkChangeListener?.onCheckChanged(checked)
    }

    fun clearBooks() {
        books.clear()
        // This only empties the displayed list and does not call contentStateListener.
        submitList(null)
    }

    /**
     * With isRecommend the page replaces books; otherwise it is appended. An empty bookList
     * that is appended submits nothing, and runnable is then never called.
     */
    fun updateBooks(isRecommend: Boolean, bookList: MutableList<Book>, runnable: Runnable) {
        if (isRecommend) {
            books.clear()
        }
        if (isRecommend || !ListUtils.isEmpty(bookList)) {
            books.addAll(bookList)
            // Submit a copy so the differ receives a new list instance
            val submitList = mutableListOf<Book>()
            submitList.addAll(books)
            submitList(submitList, runnable)
        }
        // Content state follows the master list, not what was submitted. Appending an empty page
        // to 3 held books submits nothing but still reports onHasContent.
        if (ListUtils.isEmpty(books)) {
            contentStateListener?.onEmpty()
        } else {
            contentStateListener?.onHasContent()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ShelfGridViewHolder(ShelfItemView(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShelfGridViewHolder) {
            val book = getItem(position)
            holder.bind(book, position)
        }
    }

    inner class ShelfGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val shelfItemView: ShelfItemView = itemView as ShelfItemView
        private var book: Book? = null
        private var position: Int? = null
        /**
         * Listeners are attached once per holder and read `book` and `position`, which bind()
         * replaces on each rebind.
         */
        init {
            bindListeners()
        }

        fun bindListeners() {
            shelfItemView.setOnCheckedChangeListener(object : ShelfItemView.OnCheckedChangeListener {
                override fun onCheckedChanged(isChecked: Boolean) {
                    if (book != null && !book!!.isAddButton) {
                        book?.shelfIsChecked = isChecked
                    }
                    // Reports true when no regular item is unchecked. An empty list, or one
                    // holding only add buttons, therefore reports true.
                    checkChangeListener?.onCheckChanged(
                        currentList.none { !it.isAddButton && !it.shelfIsChecked }
                    )
                }
            })

            shelfItemView.setOnLongClickListener {
                if (book != null) {
                    // The submitted list is a copy holding the same Book references, so flagging
                    // the entry in `books` also marks the displayed item.
                    for (book in books) {
                        if (book.bookId == this.book!!.bookId) {
                            book.shelfIsChecked = true
                            break
                        }
                    }
                }
                // Switches to normal mode and rebinds every item.
                exitEditMode()
                true
            }

            shelfItemView.setThrottledClickListener {
                if (shelfItemView.isCheckMode()) {
                    shelfItemView.setCheckSelected(
                        !shelfItemView.isCheckSelected()
                    )

                } else {
                    book?.let { book ->
                        SensorLog.getInstance().trackBookEvent(
                            "index_collection",
                            "",
                            book.bookId,
                            book.bookName,
                            "",
                            false,
                            true,
                            book.writeStatusValue,
                            index = position,
                            cornerType = book.corner?.cornerTypeStr,
                            cornerValue = book.corner?.name
                        )
                        // Requires the adapter to be built with an Activity context; any other
                        // Context throws ClassCastException here.
                        JumpUtils.openBook(context as Activity, book.bookId, "index_collection",
                            "","sc","收藏",
                            "sc","收藏",0, "",
                            "", "0",
                            "$position",
                            "sc_sc",
                            "收藏",
                            "", "", "",
                            )
                    }
                }
            }
        }

        fun bind(book: Book, position: Int) {
            this.book = book
            this.position = position
            shelfItemView.bindData(book, isNormalMode, position)
        }
    }

    interface ContentStateListener {
        fun onEmpty()
        fun onHasContent()
    }

    /**
     * Passed to each item view in bind so it can choose its normal or edit look.
     */
    private val isNormalMode: Boolean
        get() = mode == getNormalMode()

    fun setContentStateListener(listener: ContentStateListener) {
        this.contentStateListener = listener
    }

    fun setModeChangeListener(listener: ModeChangeListener?) {
        modeChangeListener = listener
    }

    fun getNormalMode(): Int {
        return NORMAL_MODE
    }

    fun enterEditMode() {
        mode = EDIT_MODE
        modeChangeListener?.onEnterEditMode()
        // Clears every check, rebinds, and reports isAllChecked = false to the check listener.
        setAllChecked(false)
    }


    fun exitEditMode() {
        mode = getNormalMode()
        modeChangeListener?.onExitEditMode()
        notifyDataSetChanged()
    }


    interface ModeChangeListener {
        fun onExitEditMode()
        fun onEnterEditMode()
    }

    private var checkChangeListener: CheckChangeListener? = null

    interface CheckChangeListener {
        fun onCheckChanged(
            isAllChecked: Boolean
        )
    }

    fun getCheckChangeListener() = checkChangeListener

    fun setCheckChangeListener(listener: CheckChangeListener) {
        checkChangeListener = listener
    }

    val isEditMode: Boolean
        get() = mode == EDIT_MODE

    /**
     * Returns an empty list for an empty adapter and never includes add-button entries.
     */
    val checkedBooks: List<Book?>
        get() {
            if (ListUtils.isEmpty(currentList))
                return emptyList()
            return currentList.filter { it.shelfIsChecked && !it.isAddButton }
        }

    class ShelfDiff : DiffUtil.ItemCallback<Book>() {
        override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
            // TextUtils.equals also treats two null bookIds as the same item.
            return TextUtils.equals(oldItem.bookId, newItem.bookId)
        }

        override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean {
            // Always false, so every item that survives a diff is reported as changed and rebound.
            return false
        }
    }
}
