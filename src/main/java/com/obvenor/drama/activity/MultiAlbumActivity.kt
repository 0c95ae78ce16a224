/*
 * Shows a vertically swiped pager of album pages, each described by an AlbumParam that the view
 * model keeps in albumList and the adapter mirrors. initData copies the launch fields into the
 * first AlbumParam. Later pages arrive through albumLiveData, and any bookId already in the list
 * is skipped. onPageSelected moves currentIndex and currentParam and hands watch history and
 * playback from the old page's fragment to the new one, which is found through the pager's
 * fragment tag. Login, play-next, loading, error and bottom-banner events are observed in
 * initViewObservable, a headset receiver lives from initData to onDestroy, and book ids plus the
 * current index are kept across recreation in the saved state bundle.
 */
package com.obvenor.drama.activity

import app.ads2.AdSize
import app.ads2.AdViewState
import android.app.Activity
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obvenor.drama.category.CategoryArgs
import com.lib.data.BookSource
import com.lib.data.CdnBean
import com.lib.data.Corner
import com.lib.data.ErrorType
import com.lib.data.Section
import com.lib.data.TagVo
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.adapter.MultiAlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.config.Global
import com.obvenor.drama.databinding.ActivityAlbumBinding
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.AlbumParam
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.viewmodel.BottomAdVM
import com.obvenor.drama.viewmodel.MultiAlbumVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import login.LoginListener
import login.LoginManager
import app.dramabox.AppState
import state.PullBookLanguage
import app.dimen.ToastUtils
import app.dimen.WindowInsetsHelper
import app.util3.LanguageUtils
import app.util3.ListUtils
import app.util3.NetworkUtils
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import app.util3.TextViewUtils

@Page(name = "book_ablum")
@AndroidEntryPoint
class MultiAlbumActivity : Hilt_MultiAlbumActivity<ActivityAlbumBinding, MultiAlbumVM>(), LoginListener {
    /**
     * Holds the bottom banner state for the whole screen: bannerVisibility decides the pager's
     * bottom margin, and isVisible makes sure the banner is requested only once.
     */
    private val bottomAdViewModel: BottomAdVM by viewModels()
    /**
     * Null until initData creates it, so every mAdapter?. call before that does nothing.
     */
    private var mAdapter: MultiAlbumAdapter? = null

    /**
     * Launch values that initData reads once into the first AlbumParam; assigning them afterwards
     * does not change a page that was already added.
     */
    var bookId = ""
    var bookName = ""
    var bookCover = ""
    var introduction = ""
    var playCount = ""
    var tags: ArrayList<String>? = null
    var markNamesConnectKey = ""
    var tagV3s: ArrayList<TagVo>? = null
    var initialChapterId = ""
    /**
     * Passed on as enterReaderChapterIndex; -1 is its default when nothing was set.
     */
    var currentPosition = -1
    var comingPlaySectionId = -1
    var needInteractionTip = false

    var interactionText = ""
    var interactionTime = 0
    var bookSource: BookSource? = null
    var cdnList: ArrayList<CdnBean>? = null
    var sectionList: ArrayList<CdnBean>? = null
    var storyTreeList: ArrayList<Section>? = null
    var totalChapterCount = 0
    var corner: Corner? = null
    var bookStatus: Int = 1
    var previousSectionPlayTime: Long = 0
    var forYouPlayTime = 0
    var forYouSeekSkip: Long = 0
    var initialChapterType = 0
    var routeSource = ""
    var feedFrom = ""
    var origin = ""
    var originName = ""
    var channelId = ""
    var channelName = ""
    var channelPos = 0
    var columnId = ""
    var columnName = ""
    /**
     * Position values are kept as strings and default to "0", unlike channelPos, which is an Int.
     */
    var columnPos: String = "0"
    var contentPos: String = "0"
    var currencyPlaySource = ""
    var currencyPlaySourceName = ""
    var isBottomBook = false
    var foruShownTriggerWarn: Boolean = false
    var queryKeyword = ""

    var hintType = ""
    var hintName = ""
    var algorithmRecomDot = ""
    var pushId = ""
    var claimBenefitVideoParams = ""

    var isPopAlbumDialog = false
    var categoryArgs: CategoryArgs? = null

    override val isStatusBarDark = false

    override fun isNavigationBarDarkIcon() = false

    override fun getNavigationBarColor() = R.color.color_0D0D0D

    override fun getFitWindows() = false

    override val isNeedOnPauseDismissLoading = false

    override fun initContentView() = R.layout.activity_album

    override fun initVariableId() = BR.vm

    override fun initViewModel() = getActivityViewModel(MultiAlbumVM::class.java)

    override fun initData() {
        // These local copies exist only to build the route log line below.
        val bookId = bookId
        val cdnList = cdnList
        val routeSource = routeSource
        val origin = origin
        val channelId = channelId
        val channelName = channelName
        val channelPos = channelPos
        val playSource = currencyPlaySource
        val playSourceName = currencyPlaySourceName
        val hintType = hintType
        val hintName = hintName
        val queryKeyword = queryKeyword
        val algorithmRecomDot = algorithmRecomDot
        XlogUtils.logWithTag("RouteTest"   ,"bookId:${bookId}, cdnList:${cdnList}, routeSource:${routeSource}, origin:${origin}, channelId:${channelId}, channelName:${channelName}, channelPos:${channelPos}, playSource:${playSource}, playSourceName:${playSourceName}, hintType:${hintType}, hintName:${hintName}, queryKeyword:${queryKeyword}, algorithmRecomDot:${algorithmRecomDot}" )
        // Marks the start of the page's spend-time measurement kept in the view model.
        mViewModel.pageSpendTime.startTime = System.currentTimeMillis()
        // Must run here because onDestroy unregisters mReceiver unconditionally.
        registeredHeadsetReceiver()

        // getFitWindows returns false, so the content draws under the status bar; the top margin
        // pushes the back button below it.
        val params = mBinding.vBack.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = WindowInsetsHelper.getStatusBarHeight(this)
        mBinding.vBack.setLayoutParams(params)
        // Keeps one page on each side of the visible page alive, so a neighbour's fragment can
        // usually still be found by tag.
        mBinding.viewPager.offscreenPageLimit = 1
        mAdapter = MultiAlbumAdapter(this)
        mBinding.viewPager.adapter = mAdapter

        (mBinding.viewPager.getChildAt(0) as? RecyclerView)?.overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER

        mBinding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Swipes are blocked while a page settles, so a new drag cannot begin mid-animation.
            // Input comes back on idle or dragging.
            override fun onPageScrollStateChanged(state: Int) {
                XlogUtils.log("onPageScrollStateChanged $state")
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        mBinding.viewPager.isUserInputEnabled = true
                    }

                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        mBinding.viewPager.isUserInputEnabled = true
                    }

                    ViewPager2.SCROLL_STATE_SETTLING -> {
                        mBinding.viewPager.isUserInputEnabled = false
                    }
                }

            }

            override fun onPageSelected(position: Int) {
                XlogUtils.log("onPageSelected $position")
                super.onPageSelected(position)
                // The toast appears on every forward move, including moves made by setCurrentItem
                // in the login and play-next observers.
                if (position > mViewModel.currentIndex) {
                    ToastUtils.showToastRes(R.string.txt_come_soon_to_unlock)
                }

                // Both lookups run before currentIndex is updated below, so the first call reaches
                // the page being left. It posts watch history with a flag telling whether the move
                // was forward; the new page then refreshes its playback.
                if (position != mViewModel.currentIndex) {
                    getCurrentFragment(mViewModel.currentIndex)?.postWatchHistory(position > mViewModel.currentIndex)
                    getCurrentFragment(position)?.refreshPlayback()

                }
                // If the position has no entry in albumList, currentParam and currentIndex stay
                // unchanged; for example, position 2 with a two-item list gives null.
                val albumParam = ListUtils.getItemSafely(mViewModel.albumList, position)
                if (albumParam != null) {
                    mViewModel.currentParam = albumParam
                    mViewModel.currentIndex = position
                    // Each page carries its own banner flag, so swiping to a book without
                    // needShowBottomAd hides the banner and resets the margin.
                    bottomAdViewModel.bannerVisibility.value = albumParam.needShowBottomAd
                }
            }
        })
        // Builds the first page from the launch fields, one assignment per field.
        val albumParam = AlbumParam()
        albumParam.bookId = bookId
        albumParam.bookName = bookName
        albumParam.bookCover = bookCover
        albumParam.introduction = introduction
        albumParam.playCount = playCount
        albumParam.tags = tags
        albumParam.markNamesConnectKey = markNamesConnectKey
        albumParam.tagV3s = tagV3s
        albumParam.initialChapterId = initialChapterId
        albumParam.initialChapterType = initialChapterType
        albumParam.enterReaderChapterIndex = currentPosition
        albumParam.comingPlaySectionId = comingPlaySectionId
        albumParam.needInteractionTip = needInteractionTip
        albumParam.foruShownTriggerWarn = foruShownTriggerWarn

        albumParam.interactionText = interactionText
        albumParam.interactionTime = interactionTime
        albumParam.bookSource = bookSource
        albumParam.cdnList = cdnList
        albumParam.sectionList = sectionList
        albumParam.storyTreeList = storyTreeList
        albumParam.totalChapterCount = totalChapterCount
        albumParam.corner = corner
        albumParam.bookStatus = bookStatus
        albumParam.forYouPlayTime = forYouPlayTime
        albumParam.forYouSeekSkip = forYouSeekSkip
        albumParam.previousSectionPlayTime = previousSectionPlayTime

        albumParam.routeSource = routeSource
        albumParam.feedFrom = feedFrom
        albumParam.origin = origin
        albumParam.originName = originName
        albumParam.channelId = channelId
        albumParam.channelName = channelName
        albumParam.channelPos = channelPos
        albumParam.columnId = columnId
        albumParam.columnName = columnName
        albumParam.columnPos = columnPos
        albumParam.contentPos = contentPos
        albumParam.currencyPlaySource = currencyPlaySource
        albumParam.currencyPlaySourceName = currencyPlaySourceName
        albumParam.isBottomBook = isBottomBook
        albumParam.queryKeyword = queryKeyword
        albumParam.hintType = hintType
        albumParam.hintName = hintName
        albumParam.algorithmRecomDot = algorithmRecomDot
        albumParam.pushId = pushId
        albumParam.claimBenefitVideoParams = claimBenefitVideoParams
        albumParam.categoryArgs = categoryArgs
        albumParam.isPopAlbumDialog = isPopAlbumDialog
        // currentParam is set before the page is added, so the banner observer's bookId and
        // bookName refer to this book.
        mViewModel.currentParam = albumParam
        addAlbum(albumParam)
        // Only the "pull_book" route marks the list as ended; updatePullBookLanguage checks this
        // flag when the screen finishes.
        mViewModel.isEndReached = routeSource == "pull_book"
    }

    override fun initViewObservable() {
        mViewModel.albumLiveData.observe(this) {
            // A null or empty bookId adds nothing and only writes a log line.
            if (!it?.bookId.isNullOrEmpty()) {
                // A book that is already in albumList is dropped, so each bookId appears only once
                // in the pager.
                mViewModel.albumList.find { data -> data.bookId == it!!.bookId }?.let { book ->
                    XlogUtils.log("has added this book ${it!!.bookId} ${it!!.bookName}")
                    return@observe
                }
                val albumParam = AlbumParam()
                albumParam.bookId = it?.bookId ?: ""
                // Recommended books get only an id and these fixed play-source values; every other
                // field keeps the AlbumParam defaults.
                albumParam.currencyPlaySource = "jmtj"
                albumParam.currencyPlaySourceName = "剧末推荐"
                XlogUtils.log("end recommend add book ${it!!.bookId}")
                addAlbum(albumParam)
            } else {
                XlogUtils.log("no end recommend book id.")
            }
        }
        mViewModel.errorLiveData.observe(this) {
            when (it) {
                // NO_ERROR hides both error layers. NO_DATA and any other value fall into the
                // empty else branch and change nothing.
                ErrorType.NO_ERROR -> {
                    mBinding.layoutErrorContent.visibility = View.GONE
                    mBinding.layoutError.visibility = View.GONE
                }

                ErrorType.NET_ERROR -> {
                    dismissLoadingDialog()
                    showErrorView(it)
                }

                ErrorType.API_ERROR -> {
                    dismissLoadingDialog()
                    showErrorView(it)
                }
                else -> {
                }
            }
        }
        // After a login, the last page closes the screen and any other page moves to the next one;
        // with three albums, index 2 calls finish and index 0 moves to page 1.
        mViewModel.loginLiveData.observe(this) {
            if (it) {
                if (mViewModel.currentIndex == mViewModel.albumList.size - 1) {
                    finish()
                    return@observe
                }
                mBinding.viewPager.setCurrentItem(mViewModel.currentIndex + 1, true)
            }
        }
        // The end recommendation in auto mode asks for the next album; the last page stays.
        mViewModel.playNextEvent.observe(this) {
            if (it == true && mViewModel.currentIndex < mViewModel.albumList.size - 1) {
                mBinding.viewPager.setCurrentItem(mViewModel.currentIndex + 1, true)
            }
        }
        // Codes 0, 1 and 2 map to delayed dismissal, a cancellable loading dialog and a dialog
        // that cannot be cancelled; other values are ignored.
        mViewModel.pageLiveData.observe(this) {
            when (it) {
                0 -> {
                    cancelLoadingDialogDelay()
                }

                1 -> {
                    showLoadingDialog()
                }

                2 -> {
                    showLoadingDialogCantCancel()
                }
                else -> {}
            }
        }
        bottomAdViewModel.bannerVisibility.observe(this) {
            // In this file isVisible is only ever set to true, so the banner ad is requested at
            // most once, and later true values only adjust the margin.
            if (it == true && !bottomAdViewModel.isVisible) {
                bottomAdViewModel.isVisible = true
                // The banner is the real screen width less 32dp, by 50dp high; on a 1080 px wide
                // screen at density 3 that gives 984 by 150 px.
                val width = ScreenUtils.getRealWidth() - dipIntToPx(32)
                val height = dipIntToPx(50)
                val adSize = AdSize(width, height)
                // The book id and name come from currentParam at the moment the banner is first
                // shown.
                bottomAdViewModel.loadBannerAd(
                    activity = this,
                    adSize = adSize,
                    lifecycleOwner = this,
                    bookId = mViewModel.currentParam.bookId,
                    bookName = mViewModel.currentParam.bookName
                ).onEach { state ->
                    when (state) {
                        is AdViewState.Ready -> {
                            val container = mBinding.flAd
                            // Clears any earlier ad view so that a later Ready state replaces the
                            // banner instead of stacking a second one.
                            if (container.childCount != 0) {
                                container.removeAllViews()
                            }
                            container.visibility = View.VISIBLE
                            container.addView(state.view)
                        }

                        is AdViewState.Empty -> {

                        }
                    }
                }.launchIn(lifecycleScope)
            }
            // The 56dp bottom margin leaves room for the 50dp banner below the pager.
            if (it == true) {
                mBinding.viewPager.layoutParams.let { param ->
                    if (param is ViewGroup.MarginLayoutParams) {
                        param.bottomMargin = dipIntToPx(56)
                    }
                }
            } else {
                // Hiding only sets the container to GONE; any ad view stays inside it until a
                // later Ready state replaces it.
                mBinding.flAd.visibility = View.GONE
                mBinding.viewPager.layoutParams.let { param ->
                    if (param is ViewGroup.MarginLayoutParams) {
                        param.bottomMargin = 0
                    }
                }
            }
        }
        // Marks the matching book so that a later onPageSelected shows the banner for it; if that
        // book is already current, the banner is shown at once.
        bottomAdViewModel.bookIdLiveData.observe(this) {
            mViewModel.albumList.find { data -> data.bookId == it }?.let {
                it.needShowBottomAd = true
            }
            if (mViewModel.currentParam.bookId == it) {
                bottomAdViewModel.bannerVisibility.value = true
            }
        }
    }

    override fun initListener() {
        mBinding.btnRetry.setOnClickListener {
            // A retry is attempted only with a network connection; otherwise only a toast is
            // shown.
            if (NetworkUtils.isConnected()) {
                retryPage()
            } else {
                ToastUtils.showToastRes(R.string.toast_net_error)
            }
            // Click tracking runs after the click has been handled, in both branches.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The back view goes through the same fragment check and close transition as a system back
        // press.
        mBinding.vBack.setThrottledClickListener {
            onBackPressed()
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val fragment = getCurrentFragment()
        // The current page may refuse to close the screen
        if (fragment != null && !fragment.onBackPressed()) return
        super.onBackPressed()
        // The bus event is posted only after the current fragment has allowed the screen to close.
        RxBus.getDefault().post(BusEvent(10088))
        // From API 34 the close animation is set with overrideActivityTransition; older versions
        // use overridePendingTransition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.no_anim, R.anim.activity_slide_out
            )
        } else {
            overridePendingTransition(R.anim.no_anim, R.anim.activity_slide_out)
        }
    }

    /**
     * Offers the page to the view model list before the adapter, so the two keep the same items in
     * the same order.
     */
    private fun addAlbum(albumParam: AlbumParam) {
        mViewModel.albumList.offer(albumParam)
        mAdapter?.addItem(albumParam)
    }

    // The pager's fragments are tagged "f" followed by the adapter's item id
    private fun getCurrentFragment(integer: Int? = mBinding.viewPager.currentItem): AlbumFragment? {
        // The tag is "f" plus the adapter's item id for that position, so the lookup follows the
        // adapter's ids, not raw positions.
        val f =
            supportFragmentManager.findFragmentByTag("f${integer?.let { mAdapter?.getItemId(it) }}")
        // Any other fragment type under that tag counts as no page, so callers' ?. calls do
        // nothing.
        if (f is AlbumFragment) {
            return f
        }
        return null
    }

    override fun onDestroy() {
        // Detaches this activity from the login manager's listeners before it is destroyed.
        LoginManager.getInstance().removeListener(this)
        // Pairs with registeredHeadsetReceiver in initData.
        unregisterReceiver(mReceiver)
        super.onDestroy()
        // Detaches the adapter from the pager after the base class has finished its destroy steps.
        mBinding.viewPager.adapter = null
    }


    /**
     * By the time this runs, initData has already added the launch page, so its bookId is matched
     * and skipped here.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val bookIdList = savedInstanceState.getStringArrayList("bookIdList")
        val position = savedInstanceState.getInt("position")
        XlogUtils.log("savedInstanceState $bookIdList position=$position")
        // Restored pages carry only their bookId; every other AlbumParam field keeps its default.
        bookIdList?.forEach {
            if (mViewModel.albumList.find { data -> data.bookId == it } != null) {
                XlogUtils.log("has added this book $it")
            } else {
                val albumParam = AlbumParam()
                albumParam.bookId = it
                mViewModel.albumList.offer(albumParam)
            }
        }
        XlogUtils.log("restore ${mViewModel.albumList.map { it.bookId }}")
        // Replaces the adapter's items with the merged list, keeping the launch page first.
        mAdapter?.setItems(mViewModel.albumList)
        // Waits until the adapter holds more than position items, then jumps there without
        // animation and unregisters itself; for position 3 that needs at least four items.
        val observer = object : RecyclerView.AdapterDataObserver() {
            private fun scrollToRestoredPage() {
                if ((mAdapter?.itemCount ?: 0) > position) {
                    mBinding.viewPager.setCurrentItem(position, false)
                    mAdapter?.unregisterAdapterDataObserver(this)
                }
            }

            override fun onChanged() {
                scrollToRestoredPage()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                scrollToRestoredPage()
            }
        }
        mAdapter?.registerAdapterDataObserver(observer)
    }

    /**
     * Saves each page's bookId in list order together with currentIndex; onRestoreInstanceState
     * reads both keys back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(
            "bookIdList", ArrayList(mViewModel.albumList.map { it.bookId })
        )
        outState.putInt("position", mViewModel.currentIndex)
        // The values are read back only for the log line.
        val bookIdList = outState.getStringArrayList("bookIdList")
        val position = outState.getInt("position")
        XlogUtils.log("outState $bookIdList position=$position")
    }

    /**
     * Login callback that hands the account details to the view model; loginLiveData then decides
     * whether to move on or finish.
     */
    override fun success(
        token: String,
        userName: String,
        cover: String,
        identity: Int,
        email: String,
        pictureURL: String?,
        userPhoneNum: String?
    ) {
        mViewModel.login(
            token, userName, cover, identity, email, pictureURL, userPhoneNum
        )
    }

    /**
     * Forwards a charge status change to the visible page's fragment, or does nothing if none is
     * found.
     */
    fun updateUnlockChapter(
        foruShownTriggerWarn: Boolean?
    ) {
        getCurrentFragment()?.onChargeStatusChanged(foruShownTriggerWarn)
    }

    /**
     * An empty scene type is passed on when the caller gives none.
     */
    fun reLoadRechargeList(purchaseSceneType: String = "") {
        getCurrentFragment()?.openPurchase(purchaseSceneType)
    }

    private var mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            when (intent?.action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    // In ACTION_HEADSET_PLUG, state 0 means unplugged and 1 means plugged; the
                    // default 2 matches neither branch. Here isLoading tracks the wired-headset
                    // state.
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 2) == 0) {
                            // The holder is updated only on a change from plugged to unplugged,
                            // not on repeated unplug broadcasts.
                            if (mViewModel.isLoading) {
                                mViewModel.isLoading = false
                                getCurrentFragment()?.updateCurrentHolder(false)
                            }
                        } else if (intent.getIntExtra("state", 2) == 1) {
                            if (!mViewModel.isLoading) {
                                mViewModel.isLoading = true
                            }
                        }
                    }
                }

                // A Bluetooth disconnect always updates the holder and leaves the wired flag as it
                // is.
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    val intState = intent.getIntExtra(
                        BluetoothProfile.EXTRA_STATE, -1
                    )
                    if (intState == BluetoothProfile.STATE_DISCONNECTED) {
                        getCurrentFragment()?.updateCurrentHolder(false)
                    }
                }
            }
        }
    }

    private fun registeredHeadsetReceiver() {
        // Seeds the flag with the current wired state, so the first unplug broadcast is recognised
        // as a change.
        mViewModel.isLoading = isWiredHeadsetOn()
        val receiverFilter = IntentFilter()
        receiverFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        receiverFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        // From API 33 a receive flag is required; a not-exported receiver still gets these system
        // broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, receiverFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mReceiver, receiverFilter)
        }
    }

    private fun isWiredHeadsetOn(): Boolean {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Uses AudioManager's wired-headset check, so a Bluetooth headset does not count here.
        return audioManager.isWiredHeadsetOn
    }

    private fun showErrorView(errorType: ErrorType) {
        // The error layer is shown first; the matching case then fills in the texts and shows the
        // content.
        mBinding.layoutError.visibility = View.VISIBLE
        when (errorType) {
            ErrorType.NET_ERROR -> {
                // setStringIfNotEmpty applies each resource text to its view, and the API error
                // branch below does the same with its own strings.
                TextViewUtils.setStringIfNotEmpty(mBinding.tvErrorTitle, getString(R.string.txt_connection_failed))
                TextViewUtils.setStringIfNotEmpty(mBinding.tvErrorTip, getString(R.string.txt_connection_failed_tip))
                mBinding.layoutErrorContent.visibility = View.VISIBLE
            }

            ErrorType.API_ERROR -> {
                TextViewUtils.setStringIfNotEmpty(mBinding.tvErrorTitle, getString(R.string.txt_load_failed))
                TextViewUtils.setStringIfNotEmpty(mBinding.tvErrorTip, getString(R.string.txt_button_reload))
                mBinding.layoutErrorContent.visibility = View.VISIBLE
            }

            ErrorType.NO_ERROR, ErrorType.NO_DATA -> {}
        }
    }

    private fun retryPage() {
        // A retry reloads only the visible page's chapter list; other pages are left alone.
        getCurrentFragment()?.refreshChapterList()
    }

    private fun updatePullBookLanguage() {
        // Runs only when pull-book is enabled and the list came from the "pull_book" route.
        if (AppState.isPullBookEnabled() && mViewModel.isEndReached) {
            if (!TextUtils.isEmpty(PullBookLanguage.getLanguage()) && !PullBookLanguage.isHandled()) {
                mViewModel.updateLanguage(PullBookLanguage.getLanguage())
                // Marked as handled before any restart, so a pending language is applied once.
                PullBookLanguage.setHandled(true)
                if (!TextUtils.equals(
                        LanguageUtils.getCurrentLanguage(), PullBookLanguage.getLanguage()
                    )
                ) {
                    val previousLanguage = LanguageUtils.getCurrentLanguage()
                    // The app restarts only when the pending language differs from the current
                    // one. The first callback records the new language and logs the change; the
                    // second clears the activity stack of a BaseActivity.
                    LanguageUtils.setLanguageAndRestart(this, PullBookLanguage.getLanguage(), {
                        Global.setLanguage(it)
                        SensorLog.lazyInstance.changeLanguages(previousLanguage, "system")
                    }, {
                        val activity = it as Activity
                        if (activity is BaseActivity<*, *>) {
                            activity.activityStackClear()
                        }
                    })
                }
            }
        }
    }

    override fun finish() {
        // finish first closes the screen, then posts the bus event, then applies any pending
        // pull-book language; the login observer also reaches this path.
        super.finish()
        RxBus.getDefault().post(BusEvent(10065))
        updatePullBookLanguage()
    }
}
