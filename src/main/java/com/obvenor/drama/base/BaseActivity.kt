/*
 * Serves as the shared base for data-bound screens. It lazily builds the view model and the
 * binding, sets up edge-to-edge insets and the immersion bar, then runs the subclass init hooks in
 * a fixed order during onCreate. A static per-class-name registry caps how many instances of one
 * screen class stay open. Sticky attribution events ("open book" and "jump") are taken once
 * app-wide, and are parked until this activity resumes when the top activity is not one of these
 * screens. It also owns a loading dialog driven by one shared runnable, plus page-time and
 * page-enter analytics hooks.
 */
package com.obvenor.drama.base

import app.analytics.AccountService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import attribution.PullBookRecord
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import loading.LoadingDialog
import com.lib.data.JumpType
import com.lib.data.PullUpBook
import com.lib.data.membership.PointsChannel
import com.lib.log.XlogUtils
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.activity.LanguageSettingActivity
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.ActivityLifeManager
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.launchWhenState
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.therouter.TheRouter
import config.ChannelConfig
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.collections.HashMap
import resource.Resource as NetResult
import io.reactivex.disposables.Disposable
import locator.ServiceLocator
import appcontext.AppContextHolder
import app.util3.DeviceInfo
import app.util3.ImmersionBarHelper
import app.util3.LanguageUtils
import app.util3.ListUtils2
import app.util3.SpannableTextUtils
import com.obvenor.drama.utils.SwitchManager
import app.util3.ThemeHelper
import com.obvenor.drama.R

abstract class BaseActivity<V : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {

    /**
     * Built in onCreate only when needImmersionBar() is true, which it always is here; it stays
     * null if the helper returns null.
     */
    var immersionBar: ImmersionBar? = null
        private set

    /**
     * Created on the first getActivityViewModel call and reused, so every lookup is scoped to this
     * activity's ViewModelStore.
     */
    private var mActivityProvider: ViewModelProvider? = null

    /**
     * Holds the RxBus subscription made in registerRxBus so that onDestroy can dispose of it.
     */
    private var mDispose: Disposable? = null

    /**
     * Created lazily by loadingRunnable and set back to null on dismiss and destroy, so each new
     * show after a dismiss builds a fresh dialog.
     */
    var mLoadingDialog: LoadingDialog? = null

    // 停留当前页识别时间
    private var resumeTime: Long = 0L

    /**
     * Built on first access by the subclass's initViewModel; getSwitch in onCreate touches it, so
     * it exists before onCreate returns.
     */
    val mViewModel: VM by lazy { initViewModel() }

    /**
     * The first access inflates initContentView() as the content view and binds mViewModel under
     * initVariableId(); setting lifecycleOwner lets LiveData bound in the layout follow this
     * activity.
     */
    val mBinding: V by lazy {
        DataBindingUtil.setContentView<V>(this, initContentView()).apply {
            setVariable(initVariableId(), mViewModel)
            // 让 ViewModel 拥有 LiveData 感应能力
            executePendingBindings()
            lifecycleOwner = this@BaseActivity
        }
    }

    /**
     * Set from the insets listener with the top system-bar inset in pixels, so screens can observe
     * it instead of measuring the status bar.
     */
    val statusBarHeight: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * Receives the bottom system-bar inset from the same listener.
     */
    val navBarHeight: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * One shared instance is used so that showLoadingDialogDelay can cancel a queued show by
     * removing exactly this runnable from the main handler.
     */
    private val loadingRunnable = Runnable {
        try {
            if (isFinishing || isDestroyed) {
                return@Runnable
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog(this)
            }
            if (!mLoadingDialog!!.isShowing) {
                // Opacity rule: MultiAlbumActivity always gets a see-through dialog, and
                // MainActivity gets an opaque one only when its isFirstTime is false; every other
                // screen is opaque.
                val isOpaque = if (this is MultiAlbumActivity) {
                    false
                } else if (this is MainActivity) {
                    !isFirstTime
                } else {
                    true
                }
                mLoadingDialog?.show(isOpaque)
            }
        } catch (e: Exception) {
            XlogUtils.log(e)
        }
    }

    //region 拉书预加载集合 相关
    private var mPullBook: PullUpBook? = null
    /**
     * Milliseconds from app launch (DeviceInfo.getLaunchTime) until the pull-book event arrived;
     * pullBook compares it with attributeTime, which is in seconds.
     */
    private var pullBookCostTime = 0L
    //endregion

    //region 兼容更新 启动的跳转
    private var jumpType: JumpType? = null
    //endregion

    override fun attachBaseContext(newBase: Context) {
        //语言配置
        super.attachBaseContext(LanguageUtils.getLocalizedContext(newBase))
    }

    val activity: Activity
        get() = this

    /**
     * Returns the same instance per class for the life of this activity, for example to share
     * state between fragments.
     */
    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (mActivityProvider == null) {
            mActivityProvider = ViewModelProvider(this)
        }
        return mActivityProvider!![modelClass]
    }

    val tagName: String
        get() = javaClass.simpleName

    /**
     * Registers this instance under its simple class name in the static map. With maxSize 3,
     * adding a fourth instance of the same class first finishes the entry at the head of the list
     * (the oldest) when that entry is not this instance.
     */
    fun activityStackAdd() {
        // maxSize is fixed at 3, so this guard only matters if the getter changes.
        if (maxSize < 1) {
            return
        }

        var activitys = mActivitiesMap.getOrPut(tagName) { LinkedList<Activity>() }
        if (activitys.size >= maxSize) {
            val last = activitys.first
            if (last != this) {
                last.finish()
                activitys.remove(this)
            }
        }

        activitys.add(this)
    }

    /**
     * Empties every list except the one under except, without finishing any activity; an empty
     * except leaves everything untouched.
     */
    fun activityStackClear(except: String) {
        if (TextUtils.isEmpty(except)) {
            return
        }
        for ((k, v) in mActivitiesMap) {
            if (except != k) {
                if (!ListUtils2.isEmpty(v)) {
                    v.clear()
                }
            }
        }
    }

    /**
     * Drops all tracking only; no activity is finished.
     */
    fun activityStackClear() {
        mActivitiesMap.clear()
    }

    /**
     * Called from onDestroy so a destroyed instance no longer counts toward its class's cap.
     */
    fun activityStackRemove() {
        if (maxSize < 1) {
            return
        }
        val activities = mActivitiesMap[tagName]
        if (activities != null) {
            if (activities.size > 0) {
                activities.remove(this)
            }
        }
    }

    fun finishAllActivity() {
        for (list in mActivitiesMap.values) {
            if (!ListUtils2.isEmpty(list)) {
                // Every activity of each list that is not already finishing is finished and removed.
                for (activity in list.toList()) {
                    if (!activity.isFinishing) {
                        activity.finish()
                        list.remove(activity)
                    }
                }
            }
        }
    }

    /**
     * Finishes only MainActivity instances found under tagName, skipping self, any that is already
     * finishing, and any whose isNetworkConnected() returns false.
     */
    fun finishOtherActivity(self: Activity, tagName: String) {
        val list = mActivitiesMap[tagName]
        if (list.isNullOrEmpty()) {
            return
        }
        for (other in list) {
            val otherActivity = other as? MainActivity ?: continue
            if (otherActivity == self || otherActivity.isFinishing || !otherActivity.isNetworkConnected()) {
                continue
            }
            otherActivity.finish()
        }
    }

    /** Whether the page shows its first-time (For You) content; only the home page has one. */
    open val isFirstTime: Boolean
        get() = false

    /** Whether the device has a network connection now. */
    fun isNetworkConnected(): Boolean = app.util3.NetworkUtils.isConnected()

    open val isStatusBarDark: Boolean
        get() = !ThemeHelper.isDarkMode()

    /**
     * Default padding takes the left, right and bottom system-bar insets but leaves the top at 0,
     * so content draws under the status bar; screens can read statusBarHeight to offset
     * themselves.
     */
    open fun onApplyWindowInset(view: View, systemBarInsets: Insets) {
        view.setPadding(
            systemBarInsets.left,
            0,
            systemBarInsets.right,
            systemBarInsets.bottom
        )
    }

    /**
     * 导航栏颜色
     */
    open fun getNavigationBarColor() =
        if (ThemeHelper.isDarkMode()) R.color.navigation_bar_dark else R.color.navigation_bar_light

    /**
     * Passed to the immersion bar setup; fixed at false here and not overridable.
     */
    fun keyboardEnable(): Boolean = false

    fun isHideNavBar(): Boolean = false


    open fun isNavigationBarDarkIcon(): Boolean = !ThemeHelper.isDarkMode()

    /**
     * Passed to the immersion bar helper as its fit-windows flag; subclasses can override it.
     */
    open fun getFitWindows(): Boolean = true

    /**
     * 初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order below matters: the app context is set before anything uses it, routed fields
        // are injected before initData reads them, and the bus observers register before
        // activityStackAdd.
        super.onCreate(savedInstanceState)
        // Covers a launch path that reaches an activity before the application has set up the
        // shared context holder.
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.init(this.application, false)
        }
        TheRouter.inject(this)
        if (needImmersionBar()) {
            immersionBar = ImmersionBarHelper.createImmersionBar(
                activity, getNavigationBarColor(), getFitWindows(),
                tagName, keyboardEnable(), isStatusBarDark, isHideNavBar(), isNavigationBarDarkIcon()
            )
            if (immersionBar != null) {
                immersionBar!!.init()
            }
        }
        // Content draws behind the system bars; the listener below supplies the insets that
        // callers and onApplyWindowInset use instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The insets are read ignoring visibility, so the heights are still reported while the
        // bars are hidden, and the insets are returned unconsumed so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view: View, insets: WindowInsetsCompat ->
            val systemBarInsets = insets.getInsetsIgnoringVisibility(
                WindowInsetsCompat.Type.systemBars()
            )
            statusBarHeight.value = systemBarInsets.top
            navBarHeight.value = systemBarInsets.bottom
            onApplyWindowInset(view, systemBarInsets)
            insets
        }
        //初始化界面
        initViewObservable()
        //获取switch
        getSwitch()
        //初始化数据
        initData()
        //初始化监听
        initListener()
        //注册RxBus
        registerRxBus()
        activityStackAdd()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only logs whether night mode is active; the activity is not recreated here for a theme
        // change.
        val mode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        XlogUtils.debug("UiModeXX","mode: ${mode == Configuration.UI_MODE_NIGHT_YES}")
    }

    //是否需要使用沉浸式
    fun needImmersionBar(): Boolean {
        return true
    }

    /**
     * 注入绑定
     */
    abstract fun initVariableId(): Int

    /**
     * 初始化根布局
     *
     * @return 布局layout的id
     */
    abstract fun initContentView(): Int

    /**
     * 初始化ViewModel
     *
     * @return 继承BaseViewModel的ViewModel
     */

    abstract fun initViewModel(): VM

    /**
     * 初始化界面传递参数
     */

    abstract fun initData()

    /**
     * 初始化监听
     */

    abstract fun initListener()

    /**
     * 初始化界面观察者的监听
     */

    abstract fun initViewObservable()

    /**
     * onNewIntent
     */

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new extras, and re-running injection
        // refreshes the routed fields for an activity that is reused rather than created anew.
        setIntent(intent)
        TheRouter.inject(this)
    }

    val maxSize: Int
        get() = 3

    /**
     * The observer is sticky, so an event posted before this activity existed is still delivered
     * once it is created; every live BaseActivity observes it, and the hashCode id kept in
     * ActivityLifeManager ensures only the first observer acts on a given event.
     */
    private fun handlePullBookSticky() {
        //处理接收拉书结果
        LiveEventBus.get("attribution_open_book", PullUpBook::class.java)
            .observeSticky(this) { pullUpBook ->
                if (isFinishing || pullUpBook == null) {
                    return@observeSticky
                }
                val instance = ActivityLifeManager.getOrCreate()
                val topActivity = instance.getResumedActivity()

                //hashcode作为id保证拉书事件只被执行一次
                val isSame = instance.contains(pullUpBook.hashCode())
                if (isSame) {
                    XlogUtils.log("接收到拉书事件 已消费过 return掉")
                    return@observeSticky
                }
                instance.addId(pullUpBook.hashCode())
                // Measured when the event is first consumed, not when the deferred pull runs later
                // in onResume.
                pullBookCostTime = System.currentTimeMillis() - DeviceInfo.getLaunchTime()
                // When the resumed activity is not one of these screens (or none is resumed), the
                // book is kept in this instance and pulled from onResume once this activity comes
                // to the front.
                if(topActivity !is BaseActivity<*,*>){
                    mPullBook = pullUpBook
                    return@observeSticky
                }
                pullBook(pullUpBook)
            }
    }

    /**
     * Mirrors the pull-book handling for JumpType events: a sticky observer, one-time handling
     * across activities keyed by hashCode, and deferral to onResume while a non-BaseActivity is on
     * top.
     */
    private fun handlePullActivity() {
        LiveEventBus.get("attribution_jump_activity", JumpType::class.java).observeSticky(this,{ jumpType ->
            if (isFinishing || jumpType.activity == null) {
                return@observeSticky
            }
            val instance = ActivityLifeManager.getOrCreate()
            val topActivity = instance.getResumedActivity()

            //hashcode作为id保证跳转事件只被执行一次
            val isSame = instance.contains(jumpType.hashCode())
            if (isSame) {
                XlogUtils.log("接收到跳转事件 已消费过 return掉")
                return@observeSticky
            }
            instance.addId(jumpType.hashCode())
            if(topActivity !is BaseActivity<*,*>){
                this.jumpType = jumpType
                return@observeSticky
            }
            jumpActivity(jumpType)
        })
    }

    /**
     * Skipped entirely within 3 s of the last recorded jump. For example, a last jump at 10000 ms
     * and now 12500 ms gives 2500 < 3000, so nothing happens and the timestamp is not refreshed.
     */
    private fun jumpActivity(jumpType: JumpType) {
        val nowTime = System.currentTimeMillis()
        val lastActiveTime = DeviceInfo.getLastActiveTime()
        if (lastActiveTime > 0 && nowTime - lastActiveTime < 3000) {
            return
        }
        val activity = jumpType.activity
        val param = jumpType.param
        if (activity != null) {
            when (activity) {
                //打开营销页
                "activity" -> {
                    JumpUtils.openWebViewHideTitle(this,param,true,false)
                }
                //打开签到页面
                "points" -> {
                    JumpUtils.openGiftCenter(this,1, PointsChannel.Attribution.ordinal)
                }
                //打开任务页面
                "reward" -> {
                    JumpUtils.openGiftCenter(this,0, PointsChannel.Attribution.ordinal)
                }
                //打开指定的充值弹窗
                "recharge" -> {
                    // Falls back to 1 when param is null or not an integer, because both cases
                    // throw inside the try and are caught.
                    var id = 1
                    try {
                        id = param!!.toInt()
                    } catch (e: Exception) {
                        XlogUtils.log(e)
                    }
                    JumpUtils.openRecharge(this,id)
                }
                "discover" -> {
                    // jumpType.scene and param are forwarded to the main screen.
                    JumpUtils.launchMain(this,jumpType.scene,param)
                }
            }
        }
        //记录跳转的时间，3秒内不再重复跳转
        DeviceInfo.setLastActiveTime(System.currentTimeMillis())
    }

    /**
     * Four gates come in order: the attribution window, then the blacklisted page, then a 3 s
     * repeat guard. The first three report the failure to SensorLog and add the book to the shelf
     * with failBook=true. The fourth gate opens the album page only when bookId is non-empty and
     * DeviceInfo says the app is not visible; otherwise nothing further happens.
     */
    private fun pullBook(pullUpBook: PullUpBook?) {
        if (pullUpBook == null) {
            return
        }
        regFCMChannelTopic()
        // When attributeTime is 0 or less and blackPages is empty, both checks are skipped and the
        // flow goes straight to the repeat guard.
        if (pullUpBook.attributeTime > 0 || !ListUtils2.isEmpty(pullUpBook.blackPages)) {
            // attributeTime>0表示限制了归因时间，或者关键页面列表不为空
            // 判断本次的拉书延时是否超过归因时间
            if (pullUpBook.attributeTime > 0 && pullBookCostTime >= pullUpBook.attributeTime * 1000L) {
                SensorLog.getInstance().reportPullBook(
                    pullUpBook.pullType.orEmpty(),
                    pullUpBook.chapterId.orEmpty(),
                    pullUpBook.originLink.orEmpty(),
                    "不拉书-N秒外归因上",
                    pullUpBook.chapterId.orEmpty(),
                    "拉书失败",
                    "直接拉剧",
                    pullUpBook.bookId.orEmpty()
                )
                //加入收藏
                addCollection(pullUpBook.bookId.orEmpty(), true)
                return
            }
            // 判断此时的默认拉书页面是否是需要限制的关键页面
            val localClassName = activity.localClassName
            // The last segment of the local class name gives a simple name such as "MainActivity",
            // which checkInBlack maps to a backend page key.
            val lastSegment: String = DeviceInfo.lastSegment(localClassName)
            XlogUtils.log("ls_event current page:$lastSegment")
            if (checkInBlack(pullUpBook.blackPages, lastSegment)) {
                XlogUtils.log("ls_event " + (pullBookCostTime / 1000) + " in blacks, will not pull book")
                SensorLog.getInstance().reportPullBook(
                    pullUpBook.pullType.orEmpty(),
                    pullUpBook.chapterId.orEmpty(),
                    pullUpBook.originLink.orEmpty(),
                    "不拉书-在黑名单页面",
                    pullUpBook.chapterId.orEmpty(),
                    "拉书失败",
                    "直接拉剧",
                    pullUpBook.bookId.orEmpty()
                )
                //加入收藏
                addCollection(pullUpBook.bookId.orEmpty(), true)
                return
            }
            XlogUtils.log("ls_event " + (pullBookCostTime / 1000) + "not in blacks, pull book")
        } else {
            XlogUtils.log("ls_event Attribution is immediate, the blacklist is empty, proceed with book pulling directly. ")
        }
        //判断是否在多次归因间隔内
        val nowTime = System.currentTimeMillis()
        val lastOpenTime = DeviceInfo.getSessionStartTime()
        //如果本次拉书操作距离上次拉书操作没有超过3秒钟那么不执行逻辑
        if (lastOpenTime > 0 && nowTime - lastOpenTime < 3000) {
            XlogUtils.log("ls_event The book pulling operation is too frequent this time and will not be executed. The attribution method is " + pullUpBook.pullType.orEmpty())
            SensorLog.getInstance().reportPullBook(
                pullUpBook.pullType.orEmpty(),
                pullUpBook.chapterId.orEmpty(),
                pullUpBook.originLink.orEmpty(),
                "不拉书-超出重复拉书限制",
                pullUpBook.chapterId.orEmpty(),
                "拉书失败",
                "直接拉剧",
                pullUpBook.bookId.orEmpty()
            )
            //加入收藏
            addCollection(pullUpBook.bookId.orEmpty(), true)
            return
        }
        // The 10089 event, the shelf add, the saved record, the session timestamp and the
        // visibility flag are all set before the album page opens, so listeners and the repeat
        // guard see this pull even if navigation fails.
        if (!TextUtils.isEmpty(pullUpBook.bookId.orEmpty()) && !DeviceInfo.isAppVisible()) {
            RxBus.getDefault().post(BusEvent(10089))
            //加入收藏
            addCollection(pullUpBook.bookId.orEmpty(), false)
            XlogUtils.log("ls_event The book pulling operation was successful this time. The attribution method is " + pullUpBook.pullType.orEmpty())
            //记录拉书信息
            PullBookRecord.save(pullUpBook)
            pullbook.PullUpBookStore.pullUpBook = pullUpBook
            //记录本次拉书时间
            DeviceInfo.setSessionStartTime(System.currentTimeMillis())
            dismissVideoDialogFragment()
            //拉书
            var chapterId = if (!SpannableTextUtils.isBlankOrNull(pullUpBook.chapterId.orEmpty())) pullUpBook.chapterId.orEmpty() else ""
            DeviceInfo.setAppVisible(true)
            JumpUtils.openAlbumPage(
                this@BaseActivity,
                pullUpBook.bookId.orEmpty(),
                chapterId,
                "pull_book",
                "",
                "tfsj",
                "投放书籍",
                "tfsj",
                "投放书籍",
                0,
                "",
                "",
                "0",
                "0",
                "tfsj",
                "投放书籍",
                false,
                0,
                0,
                false,
                "",
                "",
                "",
                null,
                null,
                pullUpBook.claimBenefitVideoParams
            )
        }
    }

    /**
     * Runs in the view model's UI scope; only success posts a sticky RxBus event tagged
     * "sticky_fresh_attribution_book" carrying the book id, and errors and loading states are
     * ignored.
     */
    private fun addCollection(bookId: String, failBook: Boolean) {
        if (SpannableTextUtils.isBlankOrNull(bookId)) {
            return
        }
        mViewModel.launchUI {
            RequestApiLib.getInstance().addShelf(bookId, failBook).collect {
                when (it) {
                    is NetResult.Error -> {

                    }
                    NetResult.Loading -> {

                    }
                    is NetResult.Success -> {
                        RxBus.getDefault().postSticky(bookId, "sticky_fresh_attribution_book")
                    }
                }
            }
        }
    }

    //本次操作是否在黑名单界面内 true：是 false：不是
    private fun checkInBlack(blackList: List<String>?, currentPage: String?): Boolean {
        if (ListUtils2.isEmpty(blackList)) {
            return false
        }
        if (SpannableTextUtils.isBlankOrNull(currentPage)) {
            return false
        }
        when (currentPage) {
            "MainActivity" -> {
                return customCheckInBlack(blackList)
            }

            "RechargeActivity" -> {
                // The !! holds because ListUtils2.isEmpty already returned false for a null or
                // empty list.
                return blackList!!.contains("purchase_center")
            }

            "WelfareActivity" -> {
                return blackList!!.contains("index_rewards")
            }

            "SettingActivity" -> {
                return blackList!!.contains("setting")
            }

            "AboutActivity" -> {
                return blackList!!.contains("about")
            }

            "LoginActivity" -> {
                return blackList!!.contains("login")
            }

            "TransactionHistoryActivity" -> {
                return blackList!!.contains("purchase_history")
            }

            "ChaptersUnlockedActivity" -> {
                return blackList!!.contains("unlock_history")
            }

            "BonusReceivedActivity" -> {
                return blackList!!.contains("bonus_history")
            }

            "WalletActivity" -> {
                return blackList!!.contains("wallet")
            }

            "WatchHistoryActivity" -> {
                return blackList!!.contains("watch_history")
            }

            "WebActivity" -> {
                return blackList!!.contains("web_activity")
            }

            "AlbumActivity" -> {
                return customCheckInBlack(blackList)
            }

            else -> {
                return false
            }
        }
    }

    /**
     * 注册RxBus事件监听，事件交给dealWithAction处理
     */
    private fun registerRxBus() {
        // Every item from the bus is cast to BusEvent, so a non-BusEvent post would throw inside
        // this subscriber.
        mDispose = RxBus.getDefault().take().subscribe { o ->
            dealWithAction(o as BusEvent)
        }

        // Sticky observers bound to this lifecycle stop on destroy by themselves, unlike the RxBus
        // subscription above, which needs an explicit dispose.
        handlePullBookSticky()
        handlePullActivity()
    }

    /**
     * 接收事件
     *
     * @param o
     */
    open fun dealWithAction(o: BusEvent?) {
        if (o != null) {
            when (o.action) {
                //语言改变
                10066 -> {
                    if (this is LanguageSettingActivity) {
                        return
                    }
                    // Recreating runs attachBaseContext again, which picks up the new locale; the
                    // language settings screen is excluded and handles the change itself.
                    recreate()
                }

                else -> {}
            }
        }
    }

    /**
     * Called from onCreate in every screen. An error still calls loadSwitches, with null, so
     * SwitchManager is always given a result to apply.
     */
    fun getSwitch() {
        mViewModel.launchUI {
            RequestApiLib.getInstance().getSwitch().collect {
                when (it) {
                    is NetResult.Error -> {
                        XlogUtils.info(
                            "SwitchManager",
                            "getSwitch error"
                        )
                        SwitchManager.getInstance().loadSwitches(null)
                    }

                    NetResult.Loading -> {}
                    is NetResult.Success -> {
                        XlogUtils.info(
                            "SwitchManager",
                            "getSwitch success"
                        )
                        SwitchManager.getInstance().loadSwitches(it.data)
                    }
                }
            }
        }
    }

    /**
     * 显示loading
     */
    fun showLoadingDialog() {
        // runOnUiThread runs the runnable at once when called on the main thread, and otherwise
        // posts it.
        if (!isFinishing && !isDestroyed) {
            runOnUiThread(loadingRunnable)
        }
    }

    /**
     * 加载框不能手动取消
     */
    fun showLoadingDialogCantCancel() {
        // Called on the main thread, the dialog already exists when setCantCancel runs, because
        // runOnUiThread ran the show at once.
        showLoadingDialog()
        mLoadingDialog?.setCantCancel()
    }

    /**
     * 显示loading
     */
    fun showLoadingDialogDelay(time: Long) {
        // Clears any queued or visible loading first, so repeated calls leave at most one pending
        // show.
        cancelLoadingDialogDelay()
        DeviceInfo.postDelayed2(loadingRunnable, time)
    }

    /**
     * 关闭loading框
     */
    fun dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            // Only a dialog that is showing is dismissed; a dialog that exists but is not shown
            // keeps its instance.
            if (mLoadingDialog!!.isShowing && !isFinishing && !isDestroyed) {
                runOnUiThread {
                    mLoadingDialog?.dismiss()
                    // Resets the non-cancelable flag before the reference is dropped, so a later
                    // show starts cancelable again.
                    mLoadingDialog?.setCanCancel()
                    mLoadingDialog = null
                }
            }
        }
    }

    /**
     * 取消loading
     */
    fun cancelLoadingDialogDelay() {
        //移除队列
        DeviceInfo.removeMainCallback(loadingRunnable)
        //关闭
        dismissLoadingDialog()
    }

    /**
     * Also unregisters this activity from RxBus, which covers any sticky or tagged registration,
     * besides disposing of the take() subscription.
     */
    private fun unRegistRxBus() {
        val rxBus = RxBus.getDefault()
        rxBus.unregister(this)
        if (mDispose != null) {
            if (!mDispose!!.isDisposed) {
                mDispose!!.dispose()
            }
        }
    }

    /**
     * Runs before super.onDestroy so the bus subscription and the registry entry are gone before
     * the activity is torn down, and the dialog does not outlive its window.
     */
    override fun onDestroy() {
        unRegistRxBus()
        activityStackRemove()
        if (mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
        }
        mLoadingDialog = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Subclasses that keep the spinner across a pause return false from
        // isNeedOnPauseDismissLoading.
        if (isNeedOnPauseDismissLoading) {
            dismissLoadingDialog()
        }
        // 埋点：离开当前页
        val accountSrv =
            ServiceLocator.getService(AccountService::class.java)
        accountSrv?.onPageLeave()
        //停留页面识别
        pausePageTime()
    }

    /**
     * 是否要在OnPause生命周期 dismiss Loading框
     * 默认dismiss 有些界面需要重写并返回false
     */
    open val isNeedOnPauseDismissLoading = true

    /**
     * Any pull-book or jump deferred while a non-BaseActivity was on top is replayed here, then
     * cleared so it runs only once.
     */
    override fun onResume() {
        super.onResume()
        if (mPullBook != null) {
            pullBook(mPullBook)
            mPullBook = null
        }
        if (jumpType != null) {
            jumpActivity(jumpType!!)
            jumpType = null
        }
        // The static weak reference tracks the current foreground screen without keeping it alive
        // after it is destroyed.
        mOnResumedActivity = WeakReference(this)

        val accountSrv =
            ServiceLocator.getService(AccountService::class.java)
        accountSrv?.onPageEnter(tagName, isCustomPv)
        // Start point for pausePageTime's dwell time.
        resumeTime = System.currentTimeMillis()
    }

    open val isCustomPv: Boolean
        get() = false

    /**
     * Only MultiAlbumActivity reports dwell time, rounded up to whole seconds; for example 2300 ms
     * becomes ceil(2.3) = 3.
     */
    fun pausePageTime() {
        val now = System.currentTimeMillis() - resumeTime
        if (this is MultiAlbumActivity) {
            val accountSrv =
                ServiceLocator.getService(
                    AccountService::class.java
                )
            var pageName = accountSrv?.getPageName(
                tagName
            ) ?: ""
            SensorLog.getInstance()
                .trackPageTime(pageName, Math.ceil(now / 1000.0).toInt())
        }
    }

    /**
     * Has to be assigned before showInAppMessages can have any effect.
     */
    lateinit var billingClientLifecycle: BillingClientLifecycle

    /**
     * 显示 in-app-message
     */


    fun showInAppMessages() {
        // Only channel type 1 shows in-app messages.
        if (ChannelConfig.getChannelType() != 1){
            return
        }
        // runCatching also absorbs the exception thrown when billingClientLifecycle has not been
        // assigned yet, so that case silently does nothing.
        launchWhenState(this, Lifecycle.State.CREATED) {
            runCatching {
                billingClientLifecycle.showInAppMessaging(this@BaseActivity)
            }
        }
    }

    // 如果需要取消继续播放事件，需要重写次方法，再用接口调用
    open fun dismissVideoDialogFragment(){

    }

    /**
     * 拉书前调用，子类可重写
     */
    open fun regFCMChannelTopic() {
    }

    /**
     * 是否需要自定义拉书黑名单页面
     */
    open fun customCheckInBlack(blackList: List<String>?): Boolean = false

    /**
     * State in the companion object is shared by all BaseActivity instances in the process.
     */
    companion object {

        //当前Resume 的ACTIVITY
        private var mOnResumedActivity: WeakReference<Activity>? = null

        /**
         * 栈 管理类
         */
        private val mActivitiesMap: HashMap<String, LinkedList<Activity>> = HashMap()

        /**
         * Returns null when no instance of that class name has ever been registered, which is
         * different from 0 for a list that exists but is empty.
         */
        fun getActivityCount(tagName: String): Int? {
            return mActivitiesMap[tagName]?.size
        }
    }
}
