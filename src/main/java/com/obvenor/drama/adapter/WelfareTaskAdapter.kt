/*
 * Lists welfare tasks as WelfareTaskView rows, each built with the listener given to the adapter,
 * so button, extra-coin and countdown events go straight from the views to it. setData and release
 * are other names for setTasks and reset, and isClickable mirrors isEnabled.
 */
package com.obvenor.drama.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.Task
import com.obvenor.drama.view.welfare.WelfareTaskView

class WelfareTaskAdapter(private var listener: Listener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var tasks = mutableListOf<Task>()
    /**
     * Starts true and is not changed in this class, so isEnabled and isClickable return true.
     */
    private var enabled = true

    fun setTasks(list: List<Task>) {
        tasks.clear()
        tasks.addAll(list)
        notifyDataSetChanged()
    }

    fun reset() {

    }

    fun isEnabled() = enabled

    /** The names the rewards page calls them by. */
    fun setData(list: List<Task>) = setTasks(list)

    fun release() = reset()

    fun isClickable() = isEnabled()

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row gets the same listener, which may be null.
        return ViewHolder(WelfareTaskView(parent.context, listener))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.bind(tasks[position])
    }

    interface Listener {

        fun onExtraCoinsClaim(task: Task)

        fun onTaskItemButtonClick(task: Task)

        fun onTaskCountDownFinish()
    }

    /** The rewards page's listener: a row's button is a click on its task. */
    interface OnTaskClickListener : Listener {
        fun onTaskClick(task: Task)

        override fun onTaskItemButtonClick(task: Task) = onTaskClick(task)

        /**
         * Extra-coin claims and countdown ends are dropped, so a page using this interface hears
         * only button taps.
         */
        override fun onExtraCoinsClaim(task: Task) {}

        override fun onTaskCountDownFinish() {}
    }

    class ViewHolder(private val mItemView: WelfareTaskView) : RecyclerView.ViewHolder(mItemView) {

        fun bind(task: Task) {
            mItemView.bindTask(task)
        }
    }
}
