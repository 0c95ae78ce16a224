/*
 * Lists Chapter entries as SelectAlbumView rows, each built with the same context, style and
 * optional listeners, and bound with the current chapter id. setChapters loads the list and sets
 * that id. clearCharge and unlockAndSelectChapter change isCharge on matching chapters in place,
 * and the second also moves the current id. Each of these three methods ends by redrawing every
 * row.
 */
package com.obvenor.drama.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lib.data.Chapter
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.view.SelectAlbumView

class SelectAlbumAdapter(
    private val context: Context,
    private val style: Int,
    private val clickListener: SelectAlbumView.Listener? = null,
    private val dialogListener: AlbumDetailDialog.Listener? = null
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val chapters = mutableListOf<Chapter>()
    /**
     * Empty until setChapters runs; every bound row receives it.
     */
    private var currentChapterId = ""

    override fun getItemCount(): Int {
        return chapters.size
    }

    /**
     * The current id is replaced on every call, including when clear is false and data is only
     * appended.
     */
    fun setChapters(data: List<Chapter>, currentChapterId: String, clear: Boolean) {
        this.currentChapterId = currentChapterId
        if (clear) {
            chapters.clear()
        }
        chapters.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Sets isCharge to 0 on each chapter whose id matches, but only when charge is 0.
     * clearCharge("c5", 1) changes no chapter, yet all rows are still redrawn.
     */
    fun clearCharge(chapterId: String, charge: Int){
        chapters.forEach {
            if (chapterId == it.chapterId && charge == 0){
                it.isCharge = 0
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Follows the same charge rule as clearCharge, but the current id moves to chapterId whatever
     * charge is. With charge 1 the chapter becomes current while keeping its isCharge value.
     */
    fun unlockAndSelectChapter(chapterId: String, charge: Int){
        chapters.forEach {
            if (chapterId == it.chapterId && charge == 0){
                it.isCharge = 0
            }
        }
        this.currentChapterId = chapterId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.bind(position, chapters[position], currentChapterId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(SelectAlbumView(context, style, clickListener, dialogListener))
    }

    /**
     * Not inner: the chapter and current id arrive as arguments. A null id would reach the view as
     * "", though the adapter passes a non-null one.
     */
    class ViewHolder(private val item: SelectAlbumView) : RecyclerView.ViewHolder(item) {
        fun bind(position: Int, chapter: Chapter, chapterId: String?) {
            item.bind(position, chapter, chapterId?:"")
        }
    }

}
