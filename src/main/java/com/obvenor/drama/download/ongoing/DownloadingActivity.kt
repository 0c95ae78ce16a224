/*
 * Shows the list of unfinished downloads and keeps its rows, a leading manager row and two size
 * labels in step with DownloadController task state. The view model's download list goes to
 * setDataList, which builds mList as a manager row followed by one DownloadingModel per task, each
 * bound to an existing or newly created DownloadTask. Task callbacks from the rows update the
 * manager row and mInAllMode. The manager row's button goes through pauseAll, resumeAll or a
 * per-book URL refresh when any row has failed. Edit mode takes the manager row out of index 0 and
 * collects selected rows in mPreDeleteMap until deleteTasks removes them.
 */
package com.obvenor.drama.download.ongoing

import android.text.BidiFormatter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextDirectionHeuristics
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lib.data.ChapterVoList
import com.lib.data.download.DownloadModel
import com.lib.data.download.State
import com.lib.download.base.DownloadController
import com.lib.download.base.core.DownloadTask
import com.lib.download.base.utils.formatSize
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityDownloadOngoingBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page
import app.download.select.TrafficLimitDialog
import app.download2.DownloadGoingListener
import app.download2.DownloadGoingManagerModel
import app.download2.DownloadingModel
import placeholder.EmptyDownloadItem
import app.util3.NetworkUtils
import request.DownloadRequest
import resource.Resource as ApiResult
import app.download.util.DownloadUtils as DownloadStorageUtil
import app.dimen.ToastUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Owns mList, the adapter's backing list. Outside edit mode, index 0 holds the
 * DownloadGoingManagerModel, and code that reads mList[0] as the manager depends on that order. An
 * EmptyDownloadItem replaces everything once no task rows remain.
 */
@Page(name = "downloading_page")
class DownloadingActivity : BaseActivity<ActivityDownloadOngoingBinding, DownloadingVM>(),
    DownloadGoingListener {

    /**
     * Created in initData; until then every mAdapter?. call does nothing.
     */
    private var mAdapter: DownloadingAdapter? = null
    /**
     * Set from the view model's totalSize and increased by a row's total each time deleteDoneItem
     * removes a finished row; lop is hidden while it is zero or less.
     */
    private var mDoneTotalSize = 0L // 已完成的total大小
    /**
     * Confirmation dialog for deleting the selected rows, built with type 2 each time the delete
     * button is pressed.
     */
    private var mDownloadLimitDialog: TrafficLimitDialog? = null
    /**
     * setDataList sets it from whether any task is DOWNLOADING, STARTED, QUEUED or WAITING. While
     * it is true, a single STOPPED or FAILED event resets the manager row only once every row is
     * stopped or failed.
     */
    private var mInAllMode = false // 全部开始后为true，全部暂停或失败后为false
    /**
     * Saved when edit mode removes the manager row, so the manager row put back on leaving edit
     * mode shows the same paused state.
     */
    private var mLastShowPaused = false
    /**
     * Dialog shown by canStartDownload when neither Wi-Fi nor cellular is active; its action opens
     * the system settings.
     */
    private var mLimitDialog: TrafficLimitDialog? = null
    /**
     * Holds DownloadGoingManagerModel, DownloadingModel and EmptyDownloadItem entries, so most
     * code filters it with filterIsInstance<DownloadingModel>().
     */
    private val mList: MutableList<Any> = mutableListOf()
    /**
     * Rows picked for deletion, keyed by the model id. Its size drives the delete button text and
     * the select-all label.
     */
    private var mPreDeleteMap = mutableMapOf<Int, DownloadingModel>()


    /**
     * Passes straight through to the view model's fetchChapters; the caller collects the returned
     * flow.
     */
    fun getDownloadUrls(
        bookId: String,
        chapterIdList: List<String>
    ): Flow<ApiResult<ChapterVoList>> {
        return mViewModel.fetchChapters(bookId, chapterIdList)
    }

    /**
     * The cast makes the call resolve to the androidx extension property instead of this override,
     * which would otherwise call itself without end. Coroutines launched here are cancelled with
     * the activity's lifecycle.
     */
    override val lifecycleScope: CoroutineScope
        get() = (this as LifecycleOwner).lifecycleScope

    /**
     * Builds rows from the view model's list. It adds the manager row first, then one
     * DownloadingModel per item. Each row gets a DownloadRequest copied from the item's fields and
     * a task that is reused by id from DownloadController or else created from that request.
     */
    private fun setDataList(data: List<DownloadModel>?) {
        // For example, items in FAILED and QUEUED give true because QUEUED counts; a null list
        // gives false.
        mInAllMode = data?.any { it.state == State.DOWNLOADING || it.state == State.STARTED || it.state == State.QUEUED || it.state == State.WAITING } ?: false
        XlogUtils.d("DownloadingAll", "setDataList set mInAllMode : $mInAllMode")
        mList.add(DownloadGoingManagerModel(mInAllMode))
        data?.forEach { m ->
            m.isDownloading = true
            // In the request, priority becomes true only when the stored priority is above zero: 0
            // gives false and 3 gives true.
            DownloadingModel(m.id, m).also { model ->
                val request = DownloadRequest(
                    bookId = m.bookId,
                    bookName = m.bookName,
                    chapterId = m.chapterId,
                    chapterIndex = m.chapterIndex,
                    chapterImg = m.chapterImg ?: "",
                    isPay = m.isPay,
                    url = m.url,
                    quality = m.quality,
                    priority = m.priority > 0,
                    path = m.path,
                    fileName = m.fileName,
                    id = m.id,
                    headers = m.headers,
                    tag = m.tag,
                    extData = m.extData
                )
                model.request = request

                val existTask =
                    DownloadController.getDownloadTaskById(m.id)

                // Reusing the controller's task keeps an already running download attached to this
                // row; only the model's priority is written back.
                if (existTask != null) {
                    model.model.priority = m.priority
                    model.task = existTask
                } else {
                    model.task =
                        DownloadController.createTask(request)
                }

                mList.add(model)
            }
        }

        mAdapter?.items = mList

        // Only the manager row was added, so the whole list is swapped for the empty placeholder
        // and pos is hidden, which also keeps edit mode from being entered.
        if (mList.none { it is DownloadingModel }) {
            mList.clear()
            mList.add(EmptyDownloadItem(visible = true))
            mBinding.pos.visibility = View.GONE
        } else {
            mBinding.pos.visibility = View.VISIBLE
        }
        // A full rebind is used because every row may have changed.
        mAdapter?.notifyDataSetChanged()

        setDownloadedSize()

    }

    /**
     * Retries one row after fetching fresh URLs for its chapters. A null or empty dramaId does
     * nothing, and the retried task is rebound to its row through refreshTaskAfterRetry.
     */
    override fun refreshDownloadURL(
        networkTest: Boolean,
        taskId: Int,
        dramaId: String?,
        chapterIdList: List<String>
    ) {
        val ids = listOf(taskId)
        if (dramaId != null && dramaId.isNotEmpty()) {
            refreshURLInternal(
                inTraffic = networkTest,
                isBatch = false,
                ids = ids,
                bookId = dramaId,
                chapterIdList = chapterIdList,
                onRequestDone = ::refreshTaskAfterRetry
            )
        }
    }

    /**
     * Same as refreshDownloadURL, but onComplete runs after the row is rebound. It is not called
     * when dramaId is null or empty, or when refreshURLInternal stops early.
     */
    fun refreshSingleDownloadURL(
        networkTest: Boolean,
        taskId: Int,
        dramaId: String?,
        chapterIdList: List<String>,
        onComplete: () -> Unit
    ) {
        val ids = listOf(taskId)
        if (dramaId != null && dramaId.isNotEmpty()) {
            refreshURLInternal(
                inTraffic = networkTest,
                isBatch = false,
                ids = ids,
                bookId = dramaId,
                chapterIdList = chapterIdList,
                onRequestDone = { task ->
                    refreshTaskAfterRetry(task)
                    onComplete()
                }
            )
        }
    }

    /**
     * Finds the rows for ids and fetches chapter data on DownloadController's scope. It writes the
     * new URLs into those rows with populateUrls, then batch-retries all their requests or retries
     * the single row's task. Row callbacks are moved back onto lifecycleScope.
     */
    private fun refreshURLInternal(
        inTraffic: Boolean = false,
        isBatch: Boolean = false,
        ids: List<Int>,
        bookId: String,
        chapterIdList: List<String>,
        onRequestDone: (DownloadTask) -> Unit,
        onAllComplete: (() -> Unit)? = null
    ) {

        // Ids with no matching row are dropped. For example, ids [4, 9] with only row 4 present
        // give one model.
        val modelList = ids.mapNotNull { id ->
            mList.filterIsInstance<DownloadingModel>()
                .find { it.id == id }
        }
        DownloadController.getScope().launch {
            var chapterVoList: ChapterVoList? = null
            // Each emission overwrites chapterVoList, and a non-Success emission sets it back to
            // null, so the retry goes on only if the flow's last value is a Success.
            mViewModel.fetchChapters(
                bookId,
                chapterIdList
            ).collect {
                chapterVoList = (it as? ApiResult.Success<ChapterVoList>)?.data
            }

            // With no data or an empty chapter list, nothing is retried and neither onRequestDone
            // nor onAllComplete is called.
            val fetchedData = chapterVoList ?: return@launch
            if (fetchedData.chapterVoList.isNullOrEmpty()) return@launch

            populateUrls(modelList, fetchedData)


            // Rows without a request are skipped; every kept request is marked with the caller's
            // traffic flag before it is sent.
            val requests = mutableListOf<DownloadRequest>()
            modelList.forEach {
                it.request ?: return@forEach
                it.request?.let { request ->
                    request.isTraffic = inTraffic
                    requests.add(request)
                }
                XlogUtils.d("DownloadRetry", "request id: ${it.request?.id}, original task: ${it.task}")
            }

            XlogUtils.d(
                "DownloadRetry",
                "request id: ${requests.map { it.id }}, urls: ${requests.map { it.url }}"
            )

            // In the batch path, onAllComplete goes to the controller as it is, and each per-task
            // result is launched on lifecycleScope before it touches the rows; a null task is
            // skipped.
            if (isBatch) {
                DownloadController.batchRetryDownload(
                    requests,
                    onAllComplete
                ) { _, _, _, task ->
                    lifecycleScope.launch {
                        task?.let { onRequestDone.invoke(it) }
                    }
                }
                return@launch
            }


            // 单个
            val singleRequest = requests.first().also { o ->
                o.isTraffic = inTraffic
            }

            // Picks the row whose stored request equals the first collected request; a row without
            // a task ends the retry here.
            val model = modelList.find { it.request == singleRequest }
            val task = model?.task ?: return@launch

            // copy leaves the row's stored request unchanged; only the request handed to the
            // controller has priority true and fileName taken from path.
            if (model != null) {
                // The row's own retry starts at once, as Start all's retry does.
                DownloadController.retryGoingTask(
                    model.id,
                    singleRequest.copy(priority = true, fileName = singleRequest.path),
                    task,
                    {
                        // The retry callback posts onRequestDone to lifecycleScope, so the row
                        // update runs in the activity's scope.
                        lifecycleScope.launch { onRequestDone.invoke(task) }
                    }
                )
            }
        }
    }

    /**
     * For each row, finds the chapter with the same chapterId and walks its CDN list in order.
     * Within one CDN it drops empty paths, sorts by quality from high to low and takes the first
     * path not above the row's quality; the first CDN with such a path wins. For example, with row
     * quality 720, a CDN offering only 1080 is skipped, and a next CDN with 1080, 720 and 480
     * gives 720. With no match the row keeps its old URL.
     */
    private fun populateUrls(
        models: List<DownloadingModel>,
        chapterVoList: ChapterVoList
    ) {
        models.forEach { model ->
            for (chapterVo in chapterVoList.chapterVoList!!) {
                if (model.model.chapterId == chapterVo?.chapterId) {
                    val cdnList = chapterVo?.cdnList ?: emptyList()
                    var matchedQuality: Pair<String?, Int>? = null
                    for (bean in cdnList) {
                        val videoPathList = bean.videoPathList ?: emptyList()
                        val filteredList = videoPathList.filterNot { it.videoPath.isNullOrEmpty() }
                        val sortedList = filteredList.sortedByDescending { it.quality }
                        // 取不高于当前清晰度的第一个地址
                        val bestQuality = sortedList.firstOrNull { it.quality!! <= model.model.quality }
                        if (bestQuality != null) {
                            matchedQuality = Pair(bestQuality.videoPath, bestQuality.quality ?: 0)
                            break
                        }
                    }
                    matchedQuality?.let { (newUrl, matchedQualityVal) ->
                        newUrl ?: return@let
                        XlogUtils.d("DownloadRetry", "request id: ${model.model.id}, origin url: ${model.model.url}")
                        XlogUtils.d("DownloadRetry", "request id: ${model.model.id}, new url: $newUrl")

                        // The URL and quality are written to the model, the request and the live
                        // task's param, so a resumed or retried download uses the new address
                        // whichever of them it reads.
                        model.model.url = newUrl
                        model.model.quality = matchedQualityVal
                        model.request?.url = newUrl
                        model.request?.quality = matchedQualityVal
                        model.task?.param?.url = newUrl
                    }
                    break // 当前 chapterVo 处理完毕，跳出内层循环
                }
            }
        }
    }

    /**
     * Actions 10095 and 10096 rebind the whole list; every other action is handled only by the
     * superclass.
     */
    override fun dealWithAction(event: BusEvent?) {
        super.dealWithAction(event)
        when (event?.action) {
            10095,
            10096 -> {
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initContentView(): Int {
        return com.obvenor.drama.R.layout.activity_download_ongoing
    }

    override fun initVariableId(): Int {
        return 11
    }

    fun initView() {

    }

    /**
     * Moves the manager row and mInAllMode along with each task's state. Other states, such as
     * DOWNLOADING or QUEUED, change nothing here.
     */
    override fun onTaskStateChanged(
        id: Int,
        state: State,
        task: DownloadTask?
    ) {
        when {
            // Recomputes the manager row's paused flag from all rows, not just this task.
            state == State.WAITING || state == State.STARTED -> {
                refreshManageViewOnTask()
            }

            // List changes are posted to l1 so they run after any pending layout. The finished row
            // is removed unless id is -1, and the row already bound to nextTask's id is rebound to
            // that next task.
            state == State.SUCCEED -> {
                lifecycleScope.launch {
                    mBinding.l1.post {
                        if (id != -1) deleteDoneItem(id)
                        val finishTask = task?.nextTask

                        val target = mList.filterIsInstance<DownloadingModel>()
                            .find { it.task?.param?.id == finishTask?.param?.id } ?: return@post

                        target.task = finishTask
                        val index = target?.let { mList.indexOf(it) } ?: -1
                        if (index != -1) mAdapter?.notifyItemChanged(index)
                    }

                    // This runs before the posted block, since post only queues work. Outside all
                    // mode, each success sets isShowPaused to false.
                    if (!mInAllMode) {
                        refreshGoingManager(true, false, false)
                    }
                }
            }

            // Leaves all mode only when every row is stopped or failed. For example, with three
            // rows, two stopped and one still downloading, mInAllMode stays true.
            state == State.STOPPED -> {
                val allStopped = mList.filterIsInstance<DownloadingModel>().all {
                    it.task?.state == State.STOPPED || it.task?.state == State.FAILED
                }
                if (mInAllMode && allStopped) {
                    refreshGoingManager(true, false, false)
                    mInAllMode = false
                }
            }

            // Outside all mode, each failure resets the manager row; inside it, the same every-row
            // check as STOPPED applies.
            state == State.FAILED -> {
                if (!mInAllMode) {
                    refreshGoingManager(true, false, false)
                } else {
                    // 如果全部是暂停或失败状态 则刷新view
                    val allFailed = mList.filterIsInstance<DownloadingModel>().all {
                        it.task?.state == State.STOPPED || it.task?.state == State.FAILED
                    }

                    if (allFailed) {
                        refreshGoingManager(true, false, false)
                        mInAllMode = false
                    }
                }

            }
        }

    }

    /**
     * Outside all mode, the manager row's paused flag follows the clicked row's state: true for
     * DOWNLOADING, STARTED or WAITING, false otherwise. Inside all mode, only the case where every
     * row is stopped or failed resets it.
     */
    override fun onTaskClick(state: State, task: DownloadTask?) {
        val allStoppedOrFailed = mList.filterIsInstance<DownloadingModel>().all {
            it.task?.state == State.STOPPED || it.task?.state == State.FAILED
        }

        if (!mInAllMode) {
            val isPlayingOrWaiting = state == State.DOWNLOADING || state == State.STARTED || state == State.WAITING
            refreshGoingManager(true, isPlayingOrWaiting, false)

            return
        }

        if (mInAllMode && allStoppedOrFailed) {
            refreshGoingManager(true, false, false)
            mInAllMode = false
        }
    }

    /**
     * Drops a finished row: stops its task, removes it from the controller and from the selection,
     * and adds its size to the downloaded total. It then removes the first matching row, rebinds
     * the rows after it, and switches to the empty placeholder when no task rows remain.
     */
    private fun deleteDoneItem(taskId: Int) {
        val tasks =
            mList.filterIsInstance<DownloadingModel>()
                .filter { it.task?.param?.id == taskId }

        if (tasks.isEmpty()) return

        // The position is read before removal so notifyItemRemoved points at the row's old place.
        var index = mList.indexOf(tasks.first())

        tasks.firstOrNull()?.task?.stopAsync()
        DownloadController.removeTask(taskId)

        // Only a row that is selected in edit mode is in mPreDeleteMap; removing it also updates
        // the delete button count.
        if (tasks.first().model.isInSelect && tasks.first().model.isSelected) {
            mPreDeleteMap.remove(taskId)
            setDeleteSizeText()
        }

        // For example, a downloaded total of 100 MB plus a finished row of 20 MB shows 120 MB.
        mDoneTotalSize += tasks.first().model.total
        setDownloadedSize()
        setRemainSize()


        // Returning right after the remove ends the loop before the list's iterator would run on
        // the changed list, which would throw ConcurrentModificationException.
        run remove@ {
            mList.forEach { o ->
                if (o is DownloadingModel && o.task?.param?.id == taskId) {
                    mList.remove(o)
                    return@remove
                }
            }
        }


        // With at least two items left, rebinding starts at index 1, just after the manager row.
        // For example, manager plus three rows with the row at 2 removed leaves three items, and
        // the range starts at 1.
        if (index != -1) {
            mAdapter?.notifyItemRemoved(index)
            // 1存管理view
            if (mList.size >= 2) index = 1

            mAdapter?.notifyItemRangeChanged(index, mList.size - 1)
        }


        // Empty means only the manager row is left, or, in edit mode where the manager row was
        // taken out, nothing is left.
        val goingEmpty =
            (mList.size == 1 && mList[0] is DownloadGoingManagerModel) || (tasks.first().model.isInSelect && mList.isEmpty())

        if (goingEmpty) {
            mList.clear()
            mList.add(EmptyDownloadItem(visible = true))
            setSelectedMode(false)
            mBinding.pos.visibility = View.GONE
            // lop stays visible only when some downloaded size has been counted.
            if (mDoneTotalSize <= 0L) {
                mBinding.lop.visibility = View.GONE
            } else {
                mBinding.lop.visibility = View.VISIBLE
            }
            mAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Action of the traffic-limit dialog: opens the system settings.
     */
    private fun trafficLimitGoOp() {
        toSettings()
    }

    override fun toSettings() {
        JumpUtils.openSettings(this)
    }

    /**
     * Registers a holder for each of the three row types, asks the view model for the task list,
     * and attaches the adapter to l1. The fetched list arrives later through the downloadList
     * observer, which calls setDataList.
     */
    override fun initData() {
        mAdapter = DownloadingAdapter(mList)
        mAdapter!!.register(
            DownloadingModel::class.java,
            DownloadGoingHolderInflater(::onDeleteItemSelected, this@DownloadingActivity)
        )
        mAdapter!!.register(
            DownloadGoingManagerModel::class.java,
            DownloadGoingManagerHolderInflater(::pauseOrResumeTasks)
        )
        mAdapter!!.register(
            EmptyDownloadItem::class.java,
            DownloadingEmptyHolderInflater()
        )

        mViewModel.fetchDownloadTasks()
        val layoutManager = LinearLayoutManager(this)
        val customItemAnimator = CustomItemAnimator()
        mBinding.l1.itemAnimator = customItemAnimator
        mBinding.l1.layoutManager = layoutManager
        mBinding.l1.adapter = mAdapter


        setRemainSize()

        SensorLog.getInstance().logTEvent(
            "downloading_page",
            "download_center"
        )

    }

    override fun initViewObservable() {
        // Each emitted list is appended to mList by setDataList.
        mViewModel.downloadList.observe(this) { list ->
            setDataList(list)
        }

        // The view model's total replaces any value added by deleteDoneItem.
        mViewModel.totalSize.observe(this) { size ->
            mDoneTotalSize = size
            setDownloadedSize()
        }
    }

    override fun initListener() {
        mBinding.O.setThrottledClickListener {
            finish()
        }

        // 进入编辑模式
        mBinding.pos.setThrottledClickListener {
            setSelectedMode(true)
        }

        // 退出编辑模式
        mBinding.aew.setThrottledClickListener {
            // Leaving edit mode through this button also clears every row's isSelected flag,
            // because clearList is true.
            mPreDeleteMap.clear()
            mBinding.pop.text =
                resources.getString(R.string.download_select_all)
            setSelectedMode(false, true)
        }

        // 取消全选/全选
        mBinding.pop.setThrottledClickListener {
            selectAllOrCancel()
        }

        // 删除
        mBinding.I.setThrottledClickListener {
            // Nothing happens when no row is selected.
            if (mPreDeleteMap.isEmpty()) return@setThrottledClickListener

            if (!isFinishing) {
                // Confirming runs deleteTasks. The dismiss listener then recomputes the select-all
                // label and delete text, which also covers a cancelled dialog.
                mDownloadLimitDialog = TrafficLimitDialog(this@DownloadingActivity, 2) {
                    deleteTasks()
                }

                mDownloadLimitDialog?.setOnDismissListener {
                    if (mPreDeleteMap.size != mList.size) {
                        mBinding.pop.text =
                            resources.getString(R.string.download_select_all)
                    } else {
                        mBinding.pop.text =
                            resources.getString(R.string.download_unselect_all)
                    }
                    setDeleteSizeText()
                }
                mDownloadLimitDialog?.show()
            }
        }

    }

    /**
     * Tells the view model which models to delete, out of how many rows. It then removes those
     * rows from mList by id, stops their tasks in the controller, shows the placeholder if nothing
     * is left, and leaves edit mode.
     */
    private fun deleteTasks() {
        val selectTasks = mPreDeleteMap.values.map { it.model }.toMutableList()
        val allTaskCount = mList.filterIsInstance<DownloadingModel>().size //  去除manager
        mViewModel.deleteDownloadTasks(allTaskCount, selectTasks.toSet())

        val taskKeys = mPreDeleteMap.keys
        val iterator = mList.iterator()
        while (iterator.hasNext()) { // This removal process is O(n)
            val item = iterator.next()
            if (item is DownloadingModel && taskKeys.contains(item.id)) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove()
            }
        }

        DownloadController.stopDownloadTaskByIds(taskKeys.toList())


        // In edit mode the manager row is already gone, so deleting every row leaves mList empty.
        if (mList.isEmpty()) {
            mList.add(EmptyDownloadItem(visible = true))
        }
        mAdapter?.notifyDataSetChanged()

        mPreDeleteMap.clear()

        // With the placeholder at index 0, setSelectedMode does not put the manager row back.
        setSelectedMode(false)

        // Hides the edit controls and pos so edit mode cannot be reopened on an empty list.
        if (mList.size == 1 && mList[0] is EmptyDownloadItem) {
            mBinding.pos.visibility = View.GONE
            if (mDoneTotalSize <= 0L) {
                mBinding.lop.visibility = View.GONE
            } else {
                mBinding.lop.visibility = View.VISIBLE
            }
            mBinding.aew.visibility = View.GONE
            mBinding.tyu.visibility = View.GONE
        }
    }

    /**
     * 是否有正在执行的任务
     */
    private fun hasGoing(): Boolean {
        // True only if some row's task is DOWNLOADING, WAITING or STARTED; unlike setDataList,
        // QUEUED does not count.
        val activeTasks =
            mList.filterIsInstance<DownloadingModel>()
        if (activeTasks.isEmpty()) return false

        return activeTasks.any { model ->
            model.task?.state == State.DOWNLOADING || model.task?.state == State.WAITING || model.task?.state == State.STARTED
        }
    }

    /**
     * Asks the controller to pause each row's task, marks every task stopped at once so rows show
     * it without waiting, clears all mode, then runs onComplete.
     */
    private fun pauseAll(onComplete: (() -> Unit)?) {
        lifecycleScope.launch {
            val tasks = mList.filterIsInstance<DownloadingModel>().map { it.task }
            val ids = tasks.map { it?.param?.id }
            XlogUtils.d("DownloadingTasks", "queue pause all ids: $ids")
            ids.forEach {
                // Assumes each row has a task with a param; the !! throws otherwise.
                DownloadController.pauseAsync(it!!)
            }

            tasks.forEach { it?.setStateToStopped() }
            XlogUtils.d("DownloadingAll", "pauseAll set mInAllMode false")
            mInAllMode = false


            onComplete?.invoke()
        }
    }

    /**
     * 点击暂停或者恢复下载所有按钮
     */
    private fun pauseOrResumeTasks(toPause: Boolean, callback: () -> Unit) {
        if (toPause) {// 当前是下载状态  想暂停
            pauseAll {
                callback.invoke()
                onCompleteAllManage(true)
            }
        } else {
            // 想恢复下载
            if (!canStartDownload()) {
                // A blocked start still calls back so the manager row can leave its in-progress
                // look, and it sets the row back to not paused.
                callback.invoke()
                refreshGoingManager(true, false, false)
                return
            }

            // The traffic flag passed on is the negation of isCellularActive, e.g. true when
            // isCellularActive returns false.
            val currentHasNetwork = DownloadStorageUtil.isCellularActive()

            val goingTasks = mList.filterIsInstance<DownloadingModel>()

            // 存在失败的时候，重新请求URL
            if (goingTasks.any { it.model.state == State.FAILED }) {
                refreshAllTryDownload(!currentHasNetwork) {
                    callback.invoke()
                    onCompleteAllManage(false, true)
                }
                return
            }


            // 没有失败的任务时 正常恢复下载 且不重新请求URL
            resumeAll(!currentHasNetwork) {
                callback.invoke()
                onCompleteAllManage(false)
            }
        }
    }

    /**
     * Sets every row's model state to STOPPED after a pause or QUEUED after a resume, and clears
     * the manager row's inProgress. The retry path also sets isShowPaused to true, while the other
     * paths leave it as it was.
     */
    private fun onCompleteAllManage(inPause: Boolean, isRefreshRetry: Boolean = false) {
        val state = if (inPause) State.STOPPED else State.QUEUED

        val goings = mList.filterIsInstance<DownloadingModel>()
        goings.forEach {
            it.model.state = state
        }

        // isRefreshRetry 表示存在失败item时 点击"继续下载所有"后刷新URL的标识
        if (isRefreshRetry){
            refreshGoingManager(true, true, true)
        }else{
            refreshGoingManager(false, true, true)
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Called by a row when its checkbox changes. A null item only refreshes the labels. The
     * select-all label changes to unselect-all only when the map holds as many entries as there
     * are rows.
     */
    private fun onDeleteItemSelected(item: DownloadingModel?, selected: Boolean) {
        if (item != null) {
            val model = item.model
            if (selected) {
                mPreDeleteMap[model.id] = item
                item.model.isSelected = true
            } else {
                item.model.isSelected = false
                mPreDeleteMap.remove(model.id)
            }
        }

        val size = mList.filterIsInstance<DownloadingModel>().size
        if (mPreDeleteMap.size != size) {
            mBinding.pop.text =
                resources.getString(R.string.download_select_all)
        } else {
            mBinding.pop.text =
                resources.getString(R.string.download_unselect_all)
        }
        setDeleteSizeText()
    }

    /**
     * Binds a retried task to the row with the same id. A null task matches no row, and nothing is
     * redrawn.
     */
    private fun refreshTaskAfterRetry(
        task: DownloadTask?
    ) {
        val target = mList.filterIsInstance<DownloadingModel>().find { p ->
            task != null &&
                p.id == task.param?.id
        }

        target?.task = task // 恢复下载的task  id 需要从这里赋值

        val index = target?.let { mList.indexOf(it) } ?: -1
        if (index != -1) {
            mAdapter?.notifyItemChanged(index)
        }
    }

    override fun initViewModel(): DownloadingVM {
        return getActivityViewModel(DownloadingVM::class.java)
    }

    /**
     * 重新开始所有任务
     */
    private fun resumeAll(inTraffic: Boolean, onComplete: (() -> Unit)?) {
        lifecycleScope.launch {
            val resumeTask =
                mList.filterIsInstance<DownloadingModel>()
                    .filter { it.request != null }

            val requests = mutableListOf<DownloadRequest>()
            resumeTask.forEach {
                it.request?.apply {
                    this.isTraffic = inTraffic
                    requests.add(this)
                }
            }

            // Assumes each resumed task has a param; the id read here does not limit the refresh
            // to one row.
            DownloadController.resumeTasks(requests) { _, _, _, task ->
                notifyItemView(task.param!!.id)
            }


            XlogUtils.d("DownloadingAll", "resumeAll set mInAllMode true")
            mInAllMode = true
            onComplete?.invoke()
        }
    }

    /**
     * 存在失败任务时 点击继续下载所有需要刷新URL
     */
    private fun refreshAllTryDownload(inTraffic: Boolean, callback: () -> Unit) {

        val all = mList.filterIsInstance<DownloadingModel>()
            .map { it.model }

        val groupData = all.groupBy { it.bookId }

        // All mode is set before any request is sent, so task events that arrive meanwhile follow
        // the all-mode rules.
        mInAllMode = true

        groupData.entries.forEach { entry ->
            val bookId = entry.key
            val chapters = entry.value
            val chapterIds = chapters.map { it.chapterId }.toList()
            val taskIds = chapters.map { it.id }.toList()

            refreshURLInternal(
                inTraffic = inTraffic,
                isBatch = true,
                ids = taskIds,
                bookId = bookId,
                chapterIdList = chapterIds,
                onRequestDone = ::refreshTaskAfterRetry,
                onAllComplete = {
                    lifecycleScope.launch { callback.invoke() }
                }
            )
        }
    }

    /**
     * Entering edit mode removes index 0, saving its paused flag, and flags rows as in select.
     * Leaving puts a new manager row back at index 0 unless the list is empty or shows the
     * placeholder; clearList also clears every row's isSelected.
     */
    private fun setSelectedMode(selected: Boolean, clearList: Boolean = false) {
        if (selected) {
            mBinding.lks.text = resources.getString(R.string.cancel)

            mBinding.pos.visibility = View.GONE
            mBinding.O.visibility = View.GONE

            mBinding.aew.visibility = View.VISIBLE
            mBinding.tyu.visibility = View.VISIBLE

            mBinding.pop.text =
                resources.getString(R.string.download_select_all)
            mBinding.I.text =
                resources.getString(R.string.download_stuff_delete)

            val manager = mList[0] as? DownloadGoingManagerModel

            mLastShowPaused = manager?.isShowPaused ?: false
            // removeAt(0) drops whatever is first, so entering relies on the manager row being at
            // index 0; pos, which starts edit mode, is hidden whenever the placeholder is shown.
            mList.removeAt(0)

            mBinding.I.setTextColor(resources.getColor(R.color.black_color))

            mList.filterIsInstance<DownloadingModel>().forEach { model ->
                model.model.isInSelect = true
            }

        } else {

            mBinding.lks.text = resources.getString(R.string.edit)

            mBinding.pos.visibility = View.VISIBLE
            mBinding.O.visibility = View.VISIBLE
            mBinding.aew.visibility = View.GONE
            mBinding.tyu.visibility = View.GONE

            if (mList.isNotEmpty() && mList[0] !is EmptyDownloadItem)
                mList.add(
                    0,
                    DownloadGoingManagerModel(mLastShowPaused)
                )

            mList.filterIsInstance<DownloadingModel>().forEach { model ->
                model.model.isInSelect = false
            }

            if (clearList) {
                val allTasks = mList.filterIsInstance<DownloadingModel>()
                allTasks.forEach { it.model.isSelected = false }
            }
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Toggles the selection of all rows. For example, with three rows and two selected, all three
     * become selected and go into mPreDeleteMap. When all are selected, or there are no rows,
     * everything is cleared.
     */
    private fun selectAllOrCancel() {
        val downloadingTasks =
            mList.filterIsInstance<DownloadingModel>()

        val isAll =
            downloadingTasks.isEmpty() || downloadingTasks.all { it.model.isSelected }

        val selectAll = !isAll

        mList.filterIsInstance<DownloadingModel>().forEach { model ->
            model.model.isSelected = selectAll
        }

        if (!isAll) {
            mBinding.pop.text =
                resources.getString(R.string.download_unselect_all)
            mList.filterIsInstance<DownloadingModel>().forEach { model ->
                mPreDeleteMap[model.model.id] = model
            }
        } else {
            mBinding.pop.text =
                resources.getString(R.string.download_select_all)
            mPreDeleteMap.clear()
        }

        setDeleteSizeText()

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * With a selection, the button shows the count in the accent colour; otherwise it shows the
     * plain delete text in black. Locale.ENGLISH keeps the number in ASCII digits.
     */
    private fun setDeleteSizeText() {
        if (mPreDeleteMap.isNotEmpty()) {
            mBinding.I.text = String.format(
                Locale.ENGLISH,
                resources.getString(R.string.download_stuff_delete_base),
                mPreDeleteMap.size
            )
            mBinding.I.setTextColor(resources.getColor(R.color.colorAccentDay))
        } else {
            mBinding.I.text =
                resources.getString(R.string.download_stuff_delete)
            mBinding.I.setTextColor(resources.getColor(R.color.black_color))
        }
    }

    /**
     * Hides lop when nothing is downloaded. Otherwise the formatted size is wrapped as
     * left-to-right text, so it keeps its order in right-to-left layouts, and only that wrapped
     * size is coloured in the label.
     */
    private fun setDownloadedSize() {
        val doneSize = mDoneTotalSize
        if (doneSize <= 0L) {
            mBinding.lop.visibility = View.GONE
        } else {
            mBinding.lop.visibility = View.VISIBLE


            val sizeText = formatSize(doneSize)
            val wrapFormatSize =
                BidiFormatter.getInstance().unicodeWrap(sizeText, TextDirectionHeuristics.LTR)

            var text = String.format(
                Locale.ENGLISH,
                getString(R.string.download_setting_downloaded_size),
                wrapFormatSize
            )

            var tvStart = 0
            // If the wrapped size is not found in the formatted text, the span starts at 0 and
            // covers the wrapped size's length.
            if (text.indexOf(wrapFormatSize) != -1) {
                tvStart = text.indexOf(wrapFormatSize)
            }

            val ss1 = SpannableString(text)
            ss1.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.colorAccentDay)),
                tvStart,
                wrapFormatSize.length + tvStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mBinding.yu0.text = ss1
        }
    }

    /**
     * Same formatting as setDownloadedSize but for available storage in jkk, and always shown; it
     * is computed once in initData.
     */
    private fun setRemainSize() {
        val sizeText = formatSize(
            DownloadStorageUtil.getAvailableBytes()
        )

        val wrapFormatSize =
            BidiFormatter.getInstance().unicodeWrap(sizeText, TextDirectionHeuristics.LTR)

        var text = String.format(
            Locale.ENGLISH,
            resources.getString(R.string.download_setting_remaining_size),
            wrapFormatSize
        )


        var tvStart = 0
        if (text.indexOf(wrapFormatSize) != -1) {
            tvStart = text.indexOf(wrapFormatSize)
        }

        val ss1 = SpannableString(text)
        ss1.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorAccentDay)),
            tvStart,
            wrapFormatSize.length + tvStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        mBinding.jkk.text = ss1
    }

    /**
     * Changes the manager row only when it is at index 0. In edit mode the cast gives null and
     * only item 0 is rebound. The rebind is posted so it runs after pending layout.
     */
    private fun refreshGoingManager(
        refreshPlayView: Boolean = false,
        showPlay: Boolean = true,
        needRebind: Boolean = false
    ) {
        val manager = mList[0] as? DownloadGoingManagerModel

        if (refreshPlayView && manager != null) {
            manager.isShowPaused = showPlay
        }

        if (needRebind && manager != null) {
            manager.inProgress = false
        }

        mBinding.l1.post {
            mAdapter?.notifyItemChanged(0)
        }
    }

    /**
     * The manager row's paused flag becomes true when any row's task is DOWNLOADING, STARTED,
     * QUEUED or WAITING.
     */
    private fun refreshManageViewOnTask() {
        val allTasks = mList.filterIsInstance<DownloadingModel>()
        val isWaiting = allTasks.any {
            it.task?.state == State.DOWNLOADING ||
                    it.task?.state == State.STARTED ||
                    it.task?.state == State.QUEUED ||
                    it.task?.state == State.WAITING
        }

        mBinding.l1.post {
            refreshGoingManager(
                true,
                isWaiting,
                false
            )
        }
    }

    /**
     * The checks run in order: connectivity, then isSpaceLow on the summed row totals, then
     * whether Wi-Fi or cellular is active. Each failure gives feedback and returns false.
     */
    private fun canStartDownload(): Boolean {
        var canotUseTraffic = false // 不允许使用流量状态

        val connected = NetworkUtils.isConnected()

        // Sums every row's total and asks isSpaceLow about it; for example, rows of 300 MB and 200
        // MB check 500 MB. The result is computed before the connectivity check but used only
        // after it.
        val p = (mList.filterIsInstance<DownloadingModel>()).mapNotNull {
            it.model
        }.sumOf {
            it.total
        }.let { DownloadStorageUtil.isSpaceLow(it) }

        if (!connected) {
            ToastUtils.show(resources.getString(R.string.download_no_network))
            return false
        }

        if (p) {
            XlogUtils.d("Downloading", "storage is low")
            ToastUtils.show(resources.getString(R.string.download_start_error))
            return false
        }

        // With neither Wi-Fi nor cellular active, the type 0 dialog offers the settings instead of
        // starting.
        if (!DownloadStorageUtil.isWifiConnected() && !DownloadStorageUtil.isCellularActive()) {
            canotUseTraffic = true
            XlogUtils.d("Downloading", "can not use traffic and not wifi")
        }


        if (canotUseTraffic) {
            mLimitDialog = TrafficLimitDialog(this, 0) {
                trafficLimitGoOp()
            }
            mLimitDialog?.show()
            return false
        }

        // When isCellularActive returns false, a hint is shown, but the start still goes ahead.
        if (!DownloadStorageUtil.isCellularActive()) {
            ToastUtils.show(resources.getString(R.string.download_not_wifi_hint))
        }
        return true
    }

    /**
     * Posts a full list refresh to l1, which runs on the main thread after pending layout.
     */
    private fun notifyItemView(target: Int) {
        mBinding.l1.post { mAdapter?.notifyDataSetChanged() }
    }

}
