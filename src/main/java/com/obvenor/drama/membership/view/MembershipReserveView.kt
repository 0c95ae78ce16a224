/*
 * Shows a titled, horizontal list of reservable titles and manages one reserve-details dialog for
 * them. setData stores the source, the info and the callbacks, then hands the rows to the adapter.
 * showReserveDetails reacts to a loading, success or error result: it delays a loading indicator,
 * then builds or reuses the dialog, whose callbacks open a book, reserve a title or play a
 * trailer. Reserve outcomes come back through onAddReserveResult, which refreshes the matching row
 * with a partial payload, updates the open dialog and posts bus events. Rows are found by bookId
 * in the list held in info, so update calls only find rows after setData has run.
 */
package com.obvenor.drama.membership.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.DramaReserveDialog
import app.dimen.ToastUtils
import app.util3.NotificationHelper
import app.util3.dipIntToPx
import com.lib.data.AddReserve
import com.lib.data.OperationActivity
import com.lib.data.ReserveDetail
import com.lib.data.StoreItem
import com.lib.data.UpdateReserve
import com.lib.data.membership.MembershipReserveInfo
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ViewMembershipReserveBinding
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resource.Resource as DataState

class MembershipReserveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Set once in initView and reached only through safe calls, so nothing here throws if
     * inflation did not bind.
     */
    private var binding: ViewMembershipReserveBinding? = null
    private var adapter: MembershipReserveAdapter? = null
    private var info: MembershipReserveInfo? = null
    private var onOperation: ((OperationActivity, String) -> Unit)? = null
    /**
     * Chooses between the points-page and membership-center values used for the dialog entrance,
     * the jump tracking and the bus events.
     */
    private var memberCenter: Boolean = false
    private var from: String = ""
    /**
     * The single open details dialog; it is cleared on dismiss, so the next Success builds a new
     * one.
     */
    private var dialog: DramaReserveDialog? = null
    /**
     * Pending delayed loading indicator; every new result cancels it, so only the latest Loading
     * can show the indicator.
     */
    private var job: Job? = null

    /**
     * Runs during construction, so binding and adapter exist before any setData call.
     */
    init {
        initView()
    }

    fun initView() {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = dipIntToPx(16)
            marginEnd = dipIntToPx(16)
            bottomMargin = dipIntToPx(27)
            topMargin = dipIntToPx(8)
        }
        layoutParams = params
        orientation = VERTICAL

        // attachToRoot is true, so the inflated layout's views become children of this view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.view_membership_reserve, this, true
        )

        adapter = MembershipReserveAdapter()

        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = adapter

        // With no item animator, payload refreshes from notifyItemChanged redraw a row without an
        // animation.
        binding?.recyclerView?.setItemAnimator(null)
    }

    /**
     * 设置数据
     */
    fun setData(
        from: String,
        info: MembershipReserveInfo?,
        source: Int? = 0,
        onOperation: ((OperationActivity, String) -> Unit)? = null,
        listener: ReserveListener?,
        isMemberCenter: Boolean = false
    ) {
        this.from = from
        this.info = info
        adapter?.listener = listener
        adapter?.memberPoints = isMemberCenter
        this.memberCenter = isMemberCenter
        this.onOperation = onOperation

        binding?.titleView?.text = info?.title

        // A null info or a null list gives an empty list, which clears the rows; toMutableList
        // gives the adapter its own copy.
        val items = info?.bookSimpleVoList ?: arrayListOf()
        adapter?.submitItems(items.toMutableList(), true)
    }

    /**
     * 显示预约详情
     */
    fun showReserveDetails(
        result: DataState<ReserveDetail?>,
        activity: BaseActivity<*, *>,
        reserveOp: (bookId: String, reserveStatus: Int, source: String) -> Unit
    ) {
        when (result) {
            // The indicator appears only if no later result arrives within 500 ms and no dialog is
            // open; a Success after 300 ms cancels the job, so no indicator is shown.
            DataState.Loading -> {
                job?.cancel()
                job = activity.lifecycleScope.launch {
                    delay(500)
                    if (dialog == null) {
                        activity.showLoadingDialog()
                    }
                }
            }

            is DataState.Success -> {
                job?.cancel()

                // Called even when the delayed indicator never appeared.
                activity.dismissLoadingDialog()

                // A null payload stops here, after the indicator is hidden, without a dialog.
                val data = result.data ?: return

                // An open dialog is reused; a new one gets entrance 2 in the member center,
                // otherwise 1.
                if (dialog == null) {
                    dialog = DramaReserveDialog(activity).apply {
                        if (memberCenter) {
                            entrance = 2
                        } else {
                            entrance = 1
                        }
                    }
                }
                // Listeners are set again on every Success, including when the dialog is reused.
                dialog?.setOnDismissListener { dialogInterface ->
                    this.dialog = null
                }
                // A reserve change made inside the dialog is mirrored into the matching list row.
                dialog?.setOnReserveChangedListener { reserve ->
                    updateReserveItem(reserve)
                }
                dialog?.setOnReserveClickListener { reserve ->
                    // 已上架，跳转并关闭弹窗
                    if (reserve.bookShelfStatus == 1) {
                        // The member center sends the points-page tracking values, otherwise the
                        // membership-center ones.
                        val source =
                            if (memberCenter) "member_points" else "my_membership"
                        val sourceName = if (memberCenter) "积分页面" else "会员中心"
                        val pageSourceEnter =
                            if (memberCenter) "member_points" else "my_membership"

                        JumpUtils.openBook(
                            activity,
                            reserve.bookId,
                            source,
                            "reserve",
                            sourceName,
                            pageSourceEnter,
                            "reservepop",
                            "预约剧详情弹窗",
                            0,
                            "",
                            "",
                            "",
                            reserve.contentPos,
                            if (memberCenter) "member_points_reservepop" else "my_membership_reservepop",
                            if (memberCenter) "积分页面_预约剧详情弹窗" else "会员中心_预约剧详情弹窗"
                        )
                        dialog?.dismiss()
                    } else {
                        // 未上架，预约操作
                        reserveOp(reserve.bookId, reserve.reserveStatus, "reserve_pop")
                    }
                }
                // A null video path is passed as an empty string, and the dialog closes after the
                // jump.
                dialog?.setOnPreviewClickListener { reserve ->
                    JumpUtils.openTrailer(
                        activity,
                        reserve.bookId,
                        reserve.bookName,
                        reserve.reserveStatus,
                        reserve.reserveVideoPath ?: "",
                        reserve.bookShelfTime
                    )
                    dialog?.dismiss()
                }
                dialog?.bindDetail(data)
                dialog?.show()
            }

            is DataState.Error -> {
                // An error only hides the indicator and leaves any open dialog as it is.
                job?.cancel()
                activity.dismissLoadingDialog()
            }
        }
    }

    /**
     * 更新预约状态
     */
    fun updateReserveStatus(statusReserved: Boolean, bookId: String?) {
        // true maps to status 1 and false to 0; the first row with the same bookId gets the
        // payload, and with no match (-1) nothing is refreshed.
        val payloadData = UpdateReserve(bookId ?: "", if (statusReserved) 1 else 0)
        val index = info?.bookSimpleVoList?.indexOfFirst { it.bookId == bookId } ?: -1
        if (index != -1) {
            adapter?.notifyItemChanged(index, payloadData)
        }
    }

    /**
     * 添加预约结果
     */
    fun onAddReserveResult(data: AddReserve) {
        val operationActivity = data.operationActivityResponse
        val pushOpen = data.isPushOpen

        // The add branch is checked first; when neither flag is true, nothing changes.
        if (data.addReserveStatus == true) {
            updateReserveStatus(true, data.bookId)
            dialog?.setReserved(1)
            RxBus.getDefault().post(BusEvent(10092))
            if (memberCenter) {
                RxBus.getDefault().post(BusEvent(10103))
            } else {
                RxBus.getDefault().post(BusEvent(10104))
            }

            // When push is off and the reply carries a pop-up activity, the host's onOperation
            // shows it in place of the success toast; every other add shows the toast.
            if (pushOpen == 0) {
                // 未开启推送，推送弹窗
                if (operationActivity?.actType == "POP_UP_WINDOW") {
                    onOperation?.invoke(operationActivity, NotificationHelper.reserveTag)
                } else {
                    ToastUtils.showToastRes(R.string.reservation_success)
                }
            } else {
                ToastUtils.showToastRes(R.string.reservation_success)
            }

        } else if (data.cancelReserveStatus == true) {
            // A cancel resets the row and the dialog to 0 without a toast or bus events.
            updateReserveStatus(false, data.bookId)

            dialog?.setReserved(0)
        }
    }

    /**
     * 更新预约项
     */
    private fun updateReserveItem(reserve: ReserveDetail) {
        // The dialog's own reserveStatus is passed through unchanged as the row payload.
        val payloadData = UpdateReserve(reserve.bookId, reserve.reserveStatus)
        val index =
            info?.bookSimpleVoList?.indexOfFirst { it.bookId == reserve.bookId } ?: -1
        if (index != -1) {
            adapter?.notifyItemChanged(index, payloadData)
        }
    }

    /**
     * 预约列表项回调
     */
    interface ReserveListener {
        /** The reserve button of a row: play a shelved title, otherwise reserve or cancel. */
        fun onItemClick(item: StoreItem)

        /** True on the points page, false in the membership center (used for tracking). */
        fun isReserveEnabled(): Boolean = false

        /** A row was tapped: the host logs it and loads the reserve details. */
        fun onItemShow(from: String, item: StoreItem, index: Int)
    }
}
