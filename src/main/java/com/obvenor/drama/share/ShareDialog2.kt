/*
 * Builds a bottom-anchored share sheet whose content is chosen by a ShareDialogStyle: a coin panel
 * of share targets, and in some styles a second film, member-gift or subscribe panel switched by a
 * two-tab strip. Callers supply data through bindShareParams, bindShareData or a show* method;
 * each stores its inputs in fields and re-runs applyStyle, which re-inflates the panels into the
 * bottomSheet and bottomSheet1 containers and fills their tile rows with the parsed share types. A
 * tile click goes through itemListener to buildShareParams, ShareController and dismiss.
 * Exposures, tab changes and page views go to SensorLog using from and the scene strings that the
 * panel builders set. coinTabFlag, selectedTab, giftScene and shareScene are rewritten by several
 * of these paths, so the latest applyStyle and tab selection decide what is logged.
 */
package com.obvenor.drama.share

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseDialog
import com.google.android.material.tabs.TabLayout
import com.lib.data.ShareAward
import com.lib.data.ShareDrama
import com.lib.data.ShareResult
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import util.ArrayUtils
import app.share.info.ShareClickListener
import app.share.info.ShareInfo
import app.share.info.ShareResultListener
import app.util3.dipIntToPx
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as its own tab listener, registered in setupTabs; from picks both the SensorLog calls and
 * which link placeholders replaceShareLink fills.
 */
class ShareDialog2(context: Context, private val from: String) : BaseDialog(context, R.style.ShareDialogTheme), ShareTabLayout.TabChangeListener {
    private var shareAward: ShareAward? = null
    var shareResult: ShareResult? = null
        private set
    private var shareSource: String? = null
    private var contentIndex: String? = null
    private var contentId: String? = null
    private var shareTypes: List<ShareType>? = null
    private var rewardIndex: Int? = null
    /**
     * Keyed by the tile view id as a string; only the first type seen per tile is kept, and the
     * map is emptied only by clearSelections.
     */
    private var coinSelections = mutableMapOf<String, ShareType>()
    private var filmSelections = mutableMapOf<String, ShareType>()
    private var shareParams: ShareInfo? = null
    private var closeButton: View? = null
    private var coinPanel: View? = null
    private var filmPanel: View? = null
    private var tabLayout: ShareTabLayout? = null
    private var coinContainer: ShareItemContainer? = null
    private var filmContainer: ShareItemContainer? = null
    private var drama: ShareDrama? = null
    /**
     * Cached guess of whether the coin tab is active, written by isCoinTabSelected, selectTab,
     * onTabChanged and setCoinTabFlag. Building a film panel with credits sets it to false even
     * while the coin tab is still selected.
     */
    private var coinTabFlag = true
    private var confirmListener: ConfirmListener? = null
    var giftScene = ""
    var shareScene = ""
    /**
     * Tab index that show() selects; showGiftPanel sets it to 1 when share credits remain and to 0
     * when they do not.
     */
    var selectedTab = 0
    private lateinit var itemListener: ShareClickListener
    /**
     * Last style chosen by a show* method; the bind methods re-apply it, and getTrackingScene and
     * showCoinPanel read it.
     */
    private var style: ShareDialogStyle = ShareDialogStyle.SHARE_ONLY
    private var tipView: TextView? = null

    /**
     * Re-applies the current style with the stored award and drama, so the tile rows are rebuilt
     * with the new targets.
     */
    fun bindShareParams(params: ShareInfo?, shareEntries: List<String>?) {
        shareParams = params
        shareTypes = toShareTypes(shareEntries)
        // The panels were built with the dialog, before any targets were bound.
        applyStyle(style, shareAward, drama)
    }

    /**
     * The source, index and id kept here feed the __CID__ and __CINDEX__ placeholders and the
     * logShareClick arguments.
     */
    fun bindShareData(
        params: ShareInfo?,
        source: String?,
        index: String?,
        id: String?,
        shareEntries: List<String>?
    ) {
        shareParams = params
        shareSource = source
        contentIndex = index
        contentId = id
        shareTypes = toShareTypes(shareEntries)
        // The panels were built with the dialog, before any targets were bound.
        applyStyle(style, shareAward, drama)
    }

    fun addShareListener(listener: ShareResultListener) {
        // The listener goes to ShareController.instance and is not kept by this dialog.
        ShareController.instance.setListener(listener)
    }

    fun setConfirmListener(listener: ConfirmListener) {
        this.confirmListener = listener
    }

    /**
     * Reads the live tab position, treating a missing tab layout as the coin tab (position 0), and
     * refreshes coinTabFlag as a side effect.
     */
    private fun isCoinTabSelected(): Boolean {
        coinTabFlag = (tabLayout?.selectedTabPosition ?: 0) == TAB.COIN.ordinal
        return coinTabFlag
    }

    /**
     * Returns the cached flag without reading the tab layout, so it can differ from the selected
     * tab after a panel rebuild.
     */
    fun isCoinTabFlag():Boolean{
        return coinTabFlag
    }

    fun clearContainers() {
        coinContainer?.removeAllViews()
        filmContainer?.removeAllViews()
    }

    /**
     * Reselecting the current tab logs nothing and leaves the panels as they are.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun initWindowAttributes() {
        // Starts at 38% of the screen height; showCoinPanel and the SHARE_ONLY style may resize
        // the window later.
        setWindowSize(false)
        window?.setWindowAnimations(R.style.ShareDialogAnim)
    }

    override fun initListeners() {
        closeButton?.setOnClickListener(::onCloseClick)
    }

    /**
     * Status 1 gives the award times as text, for example 3 becomes "3"; status 2 gives
     * "tomorrow"; any other status or a missing award gives null. The result is the time argument
     * of logShareClick.
     */
    private fun getAwardTimes(): String? {
        return when (shareAward?.status) {
            1 -> {
                shareAward?.times?.toString()
            }

            2 -> {
                "tomorrow"
            }

            else -> {
                null
            }
        }
    }

    /**
     * Re-reports every recorded tile exposure of the active tab with isHasSubscribe true; since
     * the maps hold one entry per tile id, each tile is reported once per call.
     */
    private fun reportAllSelections() {
        if (isCoinTabSelected()) {
            coinSelections.forEach { (_, value) ->
                reportShare(value, true)
            }
        } else {
            filmSelections.forEach { (_, value) ->
                reportShare(value, true)
            }
        }
    }

    /**
     * book_ablum picks the scene by tab, my_membership uses giftScene, and index_foru and
     * index_rewards use shareScene; any other from logs nothing.
     */
    private fun reportPageView() {

        when (from) {
            "book_ablum" -> {
                if (isCoinTabSelected()) {
                    SensorLog.getInstance().logSharePopShow(shareScene, from)
                } else {
                    SensorLog.getInstance().logSharePopShow(giftScene, from)
                }
            }

            "my_membership" -> {

                SensorLog.getInstance().logSharePopShow(giftScene, from)
            }

            "index_foru" -> {
                SensorLog.getInstance().logSharePopShow(shareScene, from)
            }

            "index_rewards" -> {
                SensorLog.getInstance().logSharePopShow(shareScene, from)
            }
        }
    }

    // Fills the link placeholders with the current content and the chosen share channel.
    private fun replaceShareLink(link: String?, type: ShareType): String? {
        // Logs the raw link before the placeholders are replaced.
        XlogUtils.d("ShareDialog", "replaceShareLink link =" + link)
        // For book_ablum or index_foru with contentId "42", contentIndex "3" and type.id "x",
        // "c=__CID__&i=__CINDEX__&s=__ST__" becomes "c=42&i=3&s=x". A missing id or index is
        // replaced by an empty string, and a null link stays null.
        val result =
            if (from == "book_ablum" || from == "index_foru") {
                link?.replace("__CID__", contentId.orEmpty())
                    ?.replace("__CINDEX__", contentIndex.orEmpty())
                    ?.replace("__ST__", type.id)
            } else {
                link?.replace("__ST__", type.id)
            }
        return result
    }

    /**
     * coinTabFlag is derived from the position the layout actually reports, not from tabNum, so it
     * follows the layout even if the requested index was not selected.
     */
    fun selectTab(tabNum:Int) {
        selectedTab = tabNum
        tabLayout?.selectTab(tabLayout?.getTabAt(selectedTab))

        coinTabFlag = (tabLayout?.selectedTabPosition ?: 0) == TAB.COIN.ordinal
        XlogUtils.d("ShareDialog", " selectedTab  tabNum=" + tabNum)
    }

    override fun show() {
        super.show()
        // Checked before selectTab runs: a missing tab layout falls back to selectedTab, so it
        // counts as no change and the page view is logged below.
        val tabChanged = (tabLayout?.selectedTabPosition ?: selectedTab) != selectedTab
        selectTab(selectedTab)

        // A tab change has already logged the page view through onTabChanged.
        if (!tabChanged) {
            reportPageView()
        }

        // Scrolls both tile rows back to the start each time the dialog is shown.
        coinContainer?.scrollTo(0, 0)
        filmContainer?.scrollTo(0, 0)
    }

    /**
     * With SHARE_COINS_AND_FILM or SHARE_FILM_RECHARGE_TIP, tab 0 gives "share" and tab 1 gives
     * "video_gift". SHARE_MEM_VIP always gives "member_gift", and every other style gives "share".
     */
    private fun getTrackingScene(tabIndex: Int): String {
        val scene = when (style) {
            ShareDialogStyle.SHARE_COINS_AND_FILM,
            ShareDialogStyle.SHARE_FILM_RECHARGE_TIP -> {
                if (tabIndex == TAB.COIN.ordinal) "share" else "video_gift"
            }

            ShareDialogStyle.SHARE_MEM_VIP -> "member_gift"
            else -> "share"
        }
        return scene
    }

    /**
     * Anchors the window full-width at the bottom. With a 2000 px screen, true gives 560 px (0.28)
     * and false gives 760 px (0.38); the window must already exist because of the !! on window.
     */
    private fun setWindowSize(bigHeight: Boolean) {
        val params = WindowManager.LayoutParams().apply {
            copyFrom(window!!.attributes)
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            val screenHeight = context.resources.displayMetrics.heightPixels
            val heightRatio = if (bigHeight) 0.28 else 0.38
            height = (screenHeight * heightRatio).toInt()
        }
        window!!.attributes = params
    }

    /**
     * The tab strip and the tip text are never shown together.
     */
    private fun setTabVisible(visible: Boolean) {
        tabLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        tipView?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * A null tab or a position other than 0 or 1 is ignored.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (tab?.position) {
            0 -> onTabChanged(TAB.COIN)
            1 -> onTabChanged(TAB.FILM)
        }


    }

    /**
     * The integer source is stored as rewardIndex, which logRewardShare receives for
     * index_rewards.
     */
    fun showCoinsDialog(
        params: ShareInfo?,
        shareSource: Int,
        shareEntries: List<String>?
    ) {
        shareParams = params
        rewardIndex = shareSource
        shareTypes = toShareTypes(shareEntries)
        style = ShareDialogStyle.SHARE_COINS_ONLY
        applyStyle(ShareDialogStyle.SHARE_COINS_ONLY, null, null)
    }

    /**
     * For book_ablum, a drama with the share privilege gives SHARE_COINS_AND_FILM, a drama without
     * it gives SHARE_FILM_RECHARGE_TIP, and no drama gives SHARE_COINS_ONLY; a null privilege
     * counts as false. Any other from gives SHARE_ONLY.
     */
    fun showShareResult(shareResult: ShareResult, shareEntries: List<String>?) {
        shareTypes = toShareTypes(shareEntries)
        this.shareResult = shareResult
        shareAward = shareResult.shareCoin
        drama = shareResult.shareDrama

        val coin = shareResult.shareCoin
        val drama = shareResult.shareDrama
        val dialogStyle = when {
            from == "book_ablum" -> when {
                drama?.hasSharePrivilege ?: false -> ShareDialogStyle.SHARE_COINS_AND_FILM
                drama != null -> ShareDialogStyle.SHARE_FILM_RECHARGE_TIP
                else -> ShareDialogStyle.SHARE_COINS_ONLY
            }

            else -> ShareDialogStyle.SHARE_ONLY
        }
        style = dialogStyle
        applyStyle(dialogStyle, coin, drama)
    }

    /**
     * Leaves shareTypes unchanged, so the film tiles use whatever targets were bound earlier.
     */
    fun showMemberVip(drama: ShareDrama?) {
        this.drama = drama
        style = ShareDialogStyle.SHARE_MEM_VIP
        applyStyle(ShareDialogStyle.SHARE_MEM_VIP, null, drama)
    }

    fun showAwardCoins(shareAward: ShareAward, shareEntries: List<String>?) {
        this.shareAward = shareAward
        shareTypes = toShareTypes(shareEntries)
        style = ShareDialogStyle.SHARE_COINS_ONLY
        applyStyle(ShareDialogStyle.SHARE_COINS_ONLY, shareAward, null)
    }

    fun getShareAward(): ShareAward? {
        return shareAward
    }

    interface ConfirmListener {
        fun onConfirm()
    }

    override fun initViews() {
        closeButton = findViewById(R.id.share_dialog_close)
        tipView = findViewById(R.id.share_dialog_tip)
        setupTabs()
        // Builds a first SHARE_ONLY layout before any share data or award is bound.
        applyStyle(ShareDialogStyle.SHARE_ONLY, null, null)
    }

    /**
     * Each branch re-inflates the panels it needs. The two tabbed styles then call
     * updatePanelVisibility to hide whichever panel the current tab does not show. SHARE_MEM_VIP
     * rebuilds only the film container and leaves bottomSheet as it was.
     */
    private fun applyStyle(style: ShareDialogStyle, coin: ShareAward?, drama: ShareDrama?) {
        when (style) {
            ShareDialogStyle.SHARE_MEM_VIP -> {
                setTabVisible(false)
                showMemberGiftPanel(drama)
            }

            ShareDialogStyle.SHARE_FILM_RECHARGE_TIP -> {
                setTabVisible(true)
                showCoinPanel(coin)
                showSubscribePanel()
                updatePanelVisibility()
            }

            ShareDialogStyle.SHARE_COINS_ONLY -> {
                setTabVisible(false)
                showCoinPanel(coin)
            }

            ShareDialogStyle.SHARE_COINS_AND_FILM -> {
                setTabVisible(true)
                showCoinPanel(coin)
                showFilmPanel(drama)
                updatePanelVisibility()
            }

            ShareDialogStyle.SHARE_ONLY -> {
                setTabVisible(false)
                showCoinPanel(coin)
                // Runs after showCoinPanel, so SHARE_ONLY always ends at the 0.28 height whatever
                // size the coin panel chose.
                setWindowSize(true)
            }
        }
    }

    private fun updatePanelVisibility() {
        // A missing tab layout counts as the coin tab.
        if ((tabLayout?.selectedTabPosition ?: 0) == TAB.COIN.ordinal) {
            coinPanel?.visibility = View.VISIBLE
            filmPanel?.visibility = View.GONE
        } else {
            coinPanel?.visibility = View.GONE
            filmPanel?.visibility = View.VISIBLE
        }
    }

    /**
     * The view must be non-null and have MarginLayoutParams; otherwise the cast throws. dp is
     * converted to pixels by dipIntToPx.
     */
    private fun setTopMargin(view: View?, dp: Int) {
        val params = view?.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = dipIntToPx(dp)
        view.layoutParams = params
    }

    private fun showCoinPanel(award: ShareAward?) {
        // Replaces whatever sits in bottomSheet and resets shareScene to "share".
        coinPanel = inflateCoinPanel(R.layout.share_panel_coin)

        coinContainer = coinPanel?.findViewById(R.id.share_item_container)
        val tipText = coinPanel?.findViewById<TextView>(R.id.tv_tip)
        coinContainer?.setShareItems(shareTypes, itemListener)
        setCoinTabFlag(coinContainer, true)
        val tips = award?.lastText
        // The tip is shown only when status is 1 or 2 and lastText is non-empty; for example,
        // status 1 with an empty text hides it.
        val showTip = if (award?.status == 1) {
            !tips.isNullOrEmpty()
        } else if (award?.status == 2) {
            !tips.isNullOrEmpty()
        } else {
            false
        }
        if (tipText != null) {

            // With no tip, the tiles get a 10 dp top margin and the window is set to 0.28 for
            // SHARE_COINS_ONLY or 0.38 otherwise. With a tip, the margin is 16 dp and the window
            // size is left as it is.
            if (!showTip) {
                setTopMargin(coinContainer, 10)

                style.let {
                    if (it == ShareDialogStyle.SHARE_COINS_ONLY) {
                        setWindowSize(true)
                    } else {
                        setWindowSize(false)
                    }
                }
                tipText?.visibility = View.GONE
            } else {
                setTopMargin(coinContainer, 16)

                tipText.visibility = View.VISIBLE
            }
            // The tip text is assigned whenever it is non-null, even while the view is hidden.
            tips?.let { tipText.text = it }
        }
    }

    /**
     * Only writes coinTabFlag; the container argument is not used.
     */
    private fun setCoinTabFlag(container: ShareItemContainer?, flag: Boolean) {
        coinTabFlag = flag
    }

    private fun showFilmPanel(drama: ShareDrama?) {
        showGiftPanel(
            false,
            R.layout.share_panel_film,
            R.layout.share_panel_film_limit,
            R.string.share_film_watch_count,
            R.string.share_film_subscribe_tip,
            R.drawable.ic_share_film_no_times,
            drama,
            R.string.share_film_next_time
        )
    }

    /**
     * Toggles the current panels first, then showGiftPanel replaces the film panel with a newly
     * inflated one.
     */
    private fun showMemberGiftPanel(drama: ShareDrama?) {
        coinPanel?.visibility = View.GONE
        filmPanel?.visibility = View.VISIBLE
        showGiftPanel(
            true,
            R.layout.share_panel_film,
            R.layout.share_panel_film_limit,
            R.string.share_member_watch_count,
            R.string.share_member_subscribe_tip,
            R.drawable.ic_share_vip_no_times,
            drama,
            R.string.share_member_next_time
        )
    }

    private fun showGiftPanel(
        isMemberScene: Boolean,
        coinLayoutRes: Int,
        limitLayoutRes: Int,
        watchCountTextRes: Int,
        subscribeTipRes: Int,
        iconRes: Int,
        drama: ShareDrama?,
        nextCountTextRes: Int,
    ) {
        // A null drama counts as zero credits and so gets the limit layout.
        val remaining = drama?.remainingShareCredits ?: 0
        val total = drama?.totalShareCredits ?: 0
        val nextShareTime = drama?.nextShareTime ?: 0L
        if (remaining > 0) {
            filmPanel = inflateFilmPanel(coinLayoutRes)
            filmContainer = filmPanel?.findViewById(R.id.share_item_container)
            filmContainer?.setShareItems(shareTypes, itemListener)
            setCoinTabFlag(filmContainer, false)
            filmPanel?.findViewById<TextView>(R.id.tv_watch_count_text)
                ?.apply {
                    // With 5 total credits and 2 remaining, the format receives 3 and 5, the
                    // number used and the total.
                    text = String.format(
                        Locale.ENGLISH,
                        this@ShareDialog2.context.getString(watchCountTextRes),
                        total - remaining,
                        total
                    )
                }
            filmPanel?.findViewById<TextView>(R.id.tv_watch_count_text)?.visibility = View.VISIBLE
            giftScene = if (isMemberScene) "member_gift" else "video_gift"
            // Makes the next show() open on the film tab.
            selectedTab = 1
        } else {
            filmPanel = inflateFilmPanel(limitLayoutRes)
            filmPanel?.findViewById<TextView>(R.id.tv_counttime)
                ?.apply {
                    // The next share time goes through formatDate, so zero or a missing time
                    // yields an empty string in the format.
                    text = String.format(
                        Locale.ENGLISH,
                        this@ShareDialog2.context.getString(nextCountTextRes),
                        formatDate(nextShareTime)
                    )
                }
            filmPanel?.findViewById<TextView>(R.id.tv_subscribe_tip)
                ?.apply {
                    text = context.getString(subscribeTipRes)
                }
            filmPanel?.findViewById<ImageView>(R.id.iv_share_icon)
                ?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        iconRes
                    )
                )
            giftScene = if (isMemberScene) "member_gift_limit" else "video_gift_limit"
            // Without credits, the next show() opens on the coin tab.
            selectedTab = 0
        }
    }

    /**
     * The confirm button uses a throttled listener, so quick repeated taps do not call
     * onConfirmClick several times.
     */
    private fun showSubscribePanel() {

        filmPanel = inflateFilmPanel(R.layout.share_panel_subscribe)
        filmPanel
            ?.findViewById<TextView>(R.id.tv_confirm)
            ?.let {
                it.setThrottledClickListener {
                    onConfirmClick()
                }
            }
        giftScene = "video_gift_subscribe"
    }

    /**
     * Titles are added coins first, then film, matching the 0 to COIN and 1 to FILM mapping in
     * onTabSelected. The selected tab is set both before and after the titles are applied.
     */
    private fun setupTabs() {
        tabLayout = findViewById(R.id.share_dialog_tab_layout)
        tabLayout?.setTabReselectedListener(this)

        val tabTitles = mutableListOf<String>()
        tabTitles.add(context.resources.getString(R.string.share_tab_coins))
        tabTitles.add(context.resources.getString(R.string.share_tab_film))
        tabLayout?.let {
            it.selectTab(it.getTabAt(selectedTab))
            it.setTabTitles(tabTitles)
            it.getTabAt(selectedTab)?.select()
            it.setTabReselectedListener(this)
        }
    }

    /**
     * Forgets recorded exposures, so the next tab change replays nothing until tiles are exposed
     * again.
     */
    fun clearSelections() {
        coinSelections.clear()
        filmSelections.clear()
    }

    /**
     * The scene comes from the live tab position. book_ablum and index_foru log source, index,
     * award times and scene; my_membership always logs "member_gift"; index_rewards logs
     * rewardIndex; any other from logs nothing.
     */
    private fun reportShare(shareType: ShareType, isHasSubscribe: Boolean) {
        val tabIndex = tabLayout?.selectedTabPosition ?: 0
        val scene = getTrackingScene(tabIndex)
        val time = getAwardTimes()
        when (from) {
            "book_ablum", "index_foru" -> {
                SensorLog.getInstance().logShareClick(
                    isHasSubscribe,
                    shareSource,
                    contentIndex,
                    shareType.tag,
                    from,
                    time,
                    scene
                )
            }

            "my_membership" -> {
                SensorLog.getInstance()
                    .logMemberShare(isHasSubscribe, shareType.tag, "member_gift")
            }

            "index_rewards" -> {
                SensorLog.getInstance()
                    .logRewardShare(isHasSubscribe, shareType.tag, rewardIndex)
            }
        }
    }

    /**
     * The share parameters are built from the current tab before dismissing, and the click is
     * logged with isHasSubscribe false, unlike exposures.
     */
    private fun onShareItemClicked(anchor: View, shareType: ShareType) {
        val params = buildShareParams(shareType, shareParams)
        ShareController.instance.shareTo(shareType, context, params)
        reportShare(shareType, false)
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The dialog is dismissed even when no confirm listener is set.
     */
    private fun onConfirmClick() {
        confirmListener?.onConfirm()

        dismiss()
    }

    /**
     * Switches panel visibility and the cached flag directly instead of going through
     * updatePanelVisibility.
     */
    fun onTabChanged(tab: TAB) {
        when (tab) {
            TAB.COIN -> {
                coinPanel?.visibility = View.VISIBLE
                filmPanel?.visibility = View.GONE
                coinTabFlag = true

            }

            TAB.FILM -> {
                coinPanel?.visibility = View.GONE
                filmPanel?.visibility = View.VISIBLE

                coinTabFlag = false
            }
        }

        // Logs only while the dialog is showing, so tab selection during setup is not reported.
        if (isShowing) {
            reportPageView()
            reportAllSelections()
        }
    }

    /**
     * The coin tab uses link and desc, and the film tab uses shareLink and shareDesc; the title is
     * shared. A null base still yields a ShareInfo, with null fields.
     */
    private fun buildShareParams(shareType: ShareType, baseParams: ShareInfo?): ShareInfo {
        val isCoinTab = isCoinTabSelected()
        val link = if (isCoinTab) {
            replaceShareLink(baseParams?.link, shareType)
        } else {
            replaceShareLink(baseParams?.shareLink, shareType)
        }
        val desc = if (isCoinTab) baseParams?.desc else baseParams?.shareDesc
        return ShareInfo(baseParams?.title, desc, link)
    }

    private fun formatDate(time: Long?): String {
        // Null or non-positive times give an empty string; other values are read as epoch
        // milliseconds and formatted in the default locale.
        if (time == null || time <= 0) return ""
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val date = Date(time)
        return format.format(date)
    }

    private fun inflateCoinPanel(layoutRes: Int): View {
        // bottomSheet must exist in the content view; it is emptied first, so it only ever holds
        // the newest coin panel.
        val container = findViewById<ViewGroup>(R.id.bottomSheet)!!
        container.removeAllViews()
        val view = LayoutInflater.from(context).inflate(layoutRes, container, false)
        coinPanel = view
        container.addView(view)
        shareScene = "share"
        return view
    }

    private fun inflateFilmPanel(layoutRes: Int): View {
        // Same as inflateCoinPanel but for bottomSheet1, and it leaves shareScene untouched.
        val container = findViewById<ViewGroup>(R.id.bottomSheet1)!!
        container.removeAllViews()
        val view = LayoutInflater.from(context).inflate(layoutRes, container, false)
        filmPanel = view
        container.addView(view)
        return view
    }

    /**
     * Ids with no matching ShareType are dropped, while order and duplicates are kept: ["x",
     * "unknown", "x"] yields two entries for x. Null input gives an empty list.
     */
    private fun toShareTypes(shareEntries: List<String>?): List<ShareType> {
        if (shareEntries != null) {
            return shareEntries
                .mapNotNull { shareType -> ShareType.entries.firstOrNull { it.id == shareType } }
        } else {
            return ArrayUtils.emptyList()
        }
    }

    init {
        itemListener = object : ShareClickListener {
            // Handles a tile exposure: it records the first type per tile id for the active tab
            // and reports the exposure with isHasSubscribe true each time.
            override fun onShareClick(anchor: View?, displayed: ShareType?) {
                // The exposed tile and its type are never null here, as for a click.
                val view = anchor!!
                val shareType = displayed!!
                if (isCoinTabSelected()) {
                    if (!coinSelections.containsKey(view.id.toString())) {
                        coinSelections[view.id.toString()] = shareType
                    }
                } else {
                    if (!filmSelections.containsKey(view.id.toString())) {
                        filmSelections[view.id.toString()] = shareType
                    }
                }
                reportShare(shareType, true)
            }

            override fun onShareItemClick(anchor: View?, selected: ShareType?) {
                // A click requires a non-null tile and share type; a null one throws here.
                onShareItemClicked(anchor!!, selected!!)
            }
        }
        // Set last: setting the content builds the views, and the panels need itemListener.
        setContentView(R.layout.dialog_share)
    }

    override fun setupWindow() {
        // Lets both an outside tap and the back key close the dialog.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    companion object
}
