/*
 * Bottom-anchored dialog that lists purchase options in a RecyclerView and hands the user's choice
 * to a RechargeListener. Outside code fills it through one of two entry points, bindRechargeInfo
 * for a plain recharge or bindUnlockData for unlocking an episode. Each entry point sets the
 * adapter's purchase context, resizes the window with adjustHeight, picks a layout manager,
 * toggles the header views and builds the agreement text. The purchaseScene field is shared by
 * these steps and can be replaced by bindUnlockData. Showing and dismissing flip the host
 * activity's navigation-bar and window-background styling in matching pairs.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AccountService
import app.base.BaseDialog
import app.recharge.AdAvailability
import app.recharge.RechargeListener
import locator.ServiceLocator
import app.util3.ResourceUtils
import app.util3.ScreenUtils
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import com.lib.data.BillingParamsInfo
import com.lib.data.PurchaseScene
import com.lib.data.RechargeInfo
import com.lib.data.UnlockData
import com.lib.log.XlogUtils
import com.safedk.android.utils.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.adapter.RechargeAdapter
import com.obvenor.drama.view.itemdecoration.RechargeItemDecoration
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import java.util.regex.Pattern

class RechargeDialog(
    context: Context,
    private val cancellable: Boolean,
    private val listener: RechargeListener,
    purchaseSceneType: String
) : BaseDialog(context, R.style.DramaRechargeDialog), AdAvailability {

    private var dismissArea: FrameLayout? = null
    private var rootLayout: ConstraintLayout? = null
    private var closeIcon: ImageView? = null
    private var coinsTotalText: TextView? = null
    private var agreementText: TextView? = null
    private var tipsText: TextView? = null
    private var bottomTip: TextView? = null
    private var failTipText: TextView? = null
    private var scrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RechargeAdapter? = null
    /**
     * Last option chosen by the user, or the adapter's preselected item after a bind.
     */
    private var selectedParams: BillingParamsInfo? = null
    /**
     * Set only by a real tap in onPaymentSelected, never by preselection, and reported through
     * hasPendingPurchase.
     */
    private var purchasePicked = false
    /**
     * Height cap in pixels; setupWindowSize sets it first and adjustHeight later replaces it with
     * a width-based value.
     */
    private var maxHeight = 0

    private var unlockTitle: TextView? = null
    private var backIcon: ImageView? = null
    private var coinsLabel: TextView? = null
    private var coinIcon: ImageView? = null
    private var priceText: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var vipGroup: Group? = null
    private var unlockButton: TextView? = null

    private var episodeId: String? = null

    /**
     * Starts as the constructor's scene type; bindUnlockData may replace it with the VIP-only
     * scene, and later binds and getPurchaseSceneType then see the replaced value.
     */
    private var purchaseScene: String = ""

    /**
     * The scene is stored before the layout is inflated, and the adapter is created before that as
     * well.
     */
    init {
        adapter = RechargeAdapter(context, 1)
        this.purchaseScene = purchaseSceneType
        setContentView(R.layout.dialog_recharge)
    }

    /**
     * Opening size: full display width, and 76% of the display height as both maxHeight and window
     * height. For example, a 2000 px tall display gives 1520 px. adjustHeight overrides this once
     * a payment list is bound.
     */
    override fun setupWindowSize() {
        window?.setGravity(Gravity.BOTTOM)
        val display = window?.windowManager?.defaultDisplay
        val attributes = window?.attributes

        if (attributes != null && display != null) {
            val screenWidth = display.width
            val screenHeight = display.height
            val ratio = 0.76

            attributes.width = screenWidth
            maxHeight = (screenHeight * ratio).toInt()
            attributes.height = maxHeight
        }

        window?.attributes = attributes
    }

    override fun bindViews() {
        dismissArea = findViewById(R.id.dialogRoot)
        rootLayout = findViewById(R.id.rootLayout)
        closeIcon = findViewById(R.id.closeIcon)
        coinsTotalText = findViewById(R.id.coinsTotalText)
        agreementText = findViewById(R.id.agreementText)
        bottomTip = findViewById(R.id.bottomTip)
        tipsText = findViewById(R.id.tipsText)
        failTipText = findViewById(R.id.failTipText)
        unlockButton = findViewById(R.id.unlockButton)
        priceText = findViewById(R.id.priceText)
        vipGroup = findViewById(R.id.vipGroup)


        scrollView = findViewById(R.id.scrollView)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setAdapter(adapter)

        backIcon = findViewById(R.id.backIcon)
        unlockTitle = findViewById(R.id.unlockTitle)
        coinsLabel = findViewById(R.id.coinsLabel)
        coinIcon = findViewById(R.id.coinIcon)
        contentLayout = findViewById(R.id.contentLayout)
    }

    override fun bindListeners() {
        dismissArea?.setOnClickListener { onDismissAreaClicked(it) }
        rootLayout?.setOnClickListener { onRootClicked(it) }
        closeIcon?.setOnClickListener { onCloseClicked(it) }
        // Taps on a payment item come back from the adapter and go through onPaymentSelected.
        adapter?.setPurchaseListener { onPaymentSelected(it) }

        // Paired with dismiss: showing sets the host's light navigation bar and a white window
        // background, and dismissing reverts both.
        setOnShowListener { applyShowStyle(it) }
    }

    fun onReset() {}

    override fun dismiss() {
        if (isShowing) {
            // The bus event is posted only when the dialog was actually visible, so repeated
            // dismiss calls post it once.
            RxBus.getDefault().post(BusEvent(10098))
        }
        super.dismiss()
        // The host context is used only when it is an Activity; any other context skips the
        // styling restore.
        val activity = hostContext as? Activity
        activity?.window?.let {
            ThemeHelper.setLightNavigationBar(false, it)

            // The background is changed only in light mode, mirroring applyShowStyle.
            if (!ThemeHelper.isDarkMode()) {
                it.setBackgroundDrawableResource(R.color.black)
            }
        }
    }

    private fun applyShowStyle(dialog: DialogInterface) {
        val activity = hostContext as? Activity
        activity?.window?.let {
            ThemeHelper.setLightNavigationBar(true, it)

            if (!ThemeHelper.isDarkMode()) {
                it.setBackgroundDrawableResource(R.color.white)
            }
        }
    }

    private fun onRootClicked(view: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Tapping the outer area closes the dialog without a separate cancel check; the click is
     * tracked afterwards either way.
     */
    private fun onDismissAreaClicked(view: View) {
        if (isShowing) {
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCloseClicked(view: View?) {
        if (isShowing) {
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Stores the choice, marks a pending purchase and forwards the same params to the listener to
     * start the recharge.
     */
    private fun onPaymentSelected(params: BillingParamsInfo) {
        setSelectedParams(params)
        purchasePicked = true
        selectedParams?.let { listener.onRecharge(it) }

    }

    fun setSelectedParams(params: BillingParamsInfo) {
        selectedParams = params
    }

    /**
     * Fills the dialog for a plain recharge: it sets the adapter's purchase context first, then
     * the items, so the context is already in place when items are shown and reported.
     */
    override fun bindRechargeInfo(
        from: String,
        rechargeInfo: RechargeInfo?,
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterNumber: String,
        showLoader: Boolean
    ) {

        // Dims the screen behind the dialog only when a loader is requested; otherwise the
        // background stays fully visible.
        if (showLoader) {
            window?.setDimAmount(0.6F)
        } else {
            window?.setDimAmount(0.0F)
        }

        val paymentList = rechargeInfo?.paymentList
        paymentList?.let {
            // A missing account service or user id falls back to an empty string.
            val userId = ServiceLocator.get(AccountService::class.java)?.userId ?: ""
            adapter?.setPurchaseParams(
                from,
                userId,
                bookId,
                bookName,
                chapterId,
                chapterNumber,
                purchaseScene
            )

            // The window is resized only when a payment list exists; otherwise it keeps its
            // previous size.
            adjustHeight(it)

        }
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.getContext())
            // Binding can run more than once on the same dialog, so the decoration is added only
            // when none is attached, which keeps the spacing from stacking.
            if (it.getItemDecorationCount() == 0) {
                it.addItemDecoration(
                    RechargeItemDecoration(
                        ResourceUtils.getDimension(R.dimen.space_12).toInt(),
                        ResourceUtils.getDimension(R.dimen.space_15).toInt()
                    )
                )
            }
        }
        unlockButton?.setVisibility(View.VISIBLE)
        if (unlockButton != null) {
            // Download scenes get the download label; every other scene gets the unlock-episode
            // label.
            unlockButton?.text = context.getString(
                if (purchaseScene == PurchaseScene.DOWNLOAD.purchaseSceneType)
                    R.string.downloadNowButton
                else
                    R.string.unlockEpisodeButton
            )

        }
        // The recharge layout hides the VIP header, back arrow, coin icon and coin total that
        // bindUnlockData may have shown.
        vipGroup?.setVisibility(View.GONE)
        backIcon?.setVisibility(View.GONE)
        coinIcon?.setVisibility(View.GONE)
        coinsTotalText?.setVisibility(View.GONE)

        val List = rechargeInfo?.paymentList
        List?.let {
            adapter?.updateItems(it, true)
            // Preselection only records the adapter's default item; it neither sets purchasePicked
            // nor calls the listener.
            val selectedItem = adapter?.getSelectedItem()
            if (selectedItem != null) {
                setSelectedParams(selectedItem)
            }

            failTipText?.let {
                val localFailTip = rechargeInfo?.localFailTip
                val hasValidItems = adapter?.hasValidItems() == true

                // The failure tip appears only when it is non-empty and the adapter reports at
                // least one valid item; otherwise the view is hidden.
                val shouldShow = localFailTip.isNullOrEmpty().not() && hasValidItems

                if (shouldShow) {
                    failTipText?.text = rechargeInfo?.localFailTip
                }

                it.visibility = if (shouldShow) View.VISIBLE else View.GONE
            }
            // Item exposure is reported after updateItems, so it covers the list just bound.
            adapter?.reportItemsShow()
        }
        setupAgreementText()

        tipsText?.text = rechargeInfo?.tips
        bottomTip?.visibility = View.VISIBLE
        tipsText?.visibility = View.VISIBLE
        // Resets the scroll position so a reused dialog opens at the top.
        scrollView?.scrollTo(0, 0)
    }

    override fun isDialogShowing(): Boolean {
        return this.isShowing
    }

    override fun showDialog() {
        super.show()

    }

    override fun getPurchaseSceneType(): String {
        return purchaseScene
    }

    /**
     * Dialog keeps one dismiss listener, so each call replaces the previous callback.
     */
    override fun setDismissCallback(callback: () -> Unit) {
        this.setOnDismissListener { dialog ->
            callback.invoke()
        }
    }

    override fun getPaymentList(): MutableList<BillingParamsInfo> {
        // When there is no adapter, a new empty list is returned rather than null.
        return adapter?.items ?: mutableListOf()
    }

    override fun hasPendingPurchase(): Boolean = purchasePicked

    override fun hasVipGear(): Boolean {
        // A VIP gear is any item whose gearType is 2; null items and a missing adapter count as
        // false.
        return adapter?.items?.any { it?.gearType == 2 } ?: false
    }

    /**
     * Fills the dialog for unlocking an episode; the VIP-theater flag picks either a subscription
     * list or a grid of coin packages with a coin and price header.
     */
    override fun bindUnlockData(
        unlockData: UnlockData?,
        episodeId: String?,
        bookId: String,
        eventName: String?,
        purchaseDescription: String?
    ) {

        this.episodeId = episodeId

        // The scene is switched before setPurchaseParams, so the adapter receives the VIP-only
        // scene for VIP theaters.
        val vipTheater = unlockData?.isVipTheater == 1
        purchaseScene = if (vipTheater)
            PurchaseScene.VIP_ONLY_DRAMA.purchaseSceneType
        else
            purchaseScene
        // Null entries are dropped before the list is used for purchase parameters and sizing.
        unlockData?.paymentList?.filterNotNull()?.let {
            adapter?.setPurchaseParams(
                "book_ablum",
                "book_ablum",
                bookId,
                eventName.orEmpty(),
                episodeId.orEmpty(),
                unlockData.currentIndex.toString() + "",
                purchaseScene,
                purchaseDescription,
                unlockData.sectionId,
                unlockData.buttonTitle,
                unlockData.buttonPos
            )

            adjustHeight(it)

        }

        if (unlockData?.isVipTheater == 1) {
            recyclerView?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                if (it.itemDecorationCount == 0) {
                    it.addItemDecoration(
                        RechargeItemDecoration(
                            ResourceUtils.getDimension(R.dimen.space_12).toInt(),
                            ResourceUtils.getDimension(R.dimen.space_15).toInt()
                        )
                    )
                }
            }

            // VIP theaters show a vertical subscription list with the unlock button and no coin
            // header.
            adapter?.setSubscriptionMode(true)
            unlockButton?.visibility = View.VISIBLE
            vipGroup?.visibility = View.GONE
            backIcon?.visibility = View.GONE
            coinIcon?.visibility = View.GONE
            coinsTotalText?.visibility = View.GONE
        } else {
            unlockButton?.visibility = View.GONE
            vipGroup?.visibility = View.VISIBLE
            backIcon?.visibility = View.VISIBLE

            // Non-VIP unlocks restyle the header in code: 14 sp text, small start margins and the
            // yellow color for the coin total and the price.
            TextViewUtils.setTextSizeSp(unlockTitle, 14)
            if (purchaseScene == PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType) {
                unlockTitle?.setText(R.string.rechargeTitle_interaction)
            } else {
                unlockTitle?.setText(R.string.unlockTitle)
            }
            TextViewUtils.setTextSizeSp(priceText, 14)
            val priceTextParams =
                priceText?.getLayoutParams() as ConstraintLayout.LayoutParams
            priceTextParams.marginStart = dipIntToPx(2) ?: 0
            priceText?.setTextColor(getContext().getColor(R.color.yellow_desc_color))
            val coinsLabelParams =
                coinsLabel?.getLayoutParams() as ConstraintLayout.LayoutParams
            coinsLabelParams.marginStart = dipIntToPx(16) ?: 0
            TextViewUtils.setTextSizeSp(coinsLabel, 14)
            coinIcon?.visibility = View.VISIBLE
            TextViewUtils.setTextSizeSp(coinsTotalText, 14)
            val coinsTotalTextParams =
                coinsTotalText?.getLayoutParams() as ConstraintLayout.LayoutParams
            coinsTotalTextParams.marginStart = dipIntToPx(2) ?: 0
            coinsTotalText?.setTextColor(getContext().getColor(R.color.yellow_desc_color))
            // Missing coins or bonus count as 0; for example, 100 coins and 20 bonus show "120".
            val totalCoins = (unlockData?.coins ?: 0) + (unlockData?.bonus ?: 0)
            coinsTotalText?.setText(totalCoins.toString())
            priceText?.setText(unlockData?.price.toString())

            recyclerView?.let {
                // Coin packages use the adapter's own grid layout manager instead of the linear
                // one.
                it.setLayoutManager(adapter?.createGridLayoutManager())
                if (it.getItemDecorationCount() == 0) {
                    it.addItemDecoration(
                        RechargeItemDecoration(
                            ResourceUtils.getDimension(R.dimen.space_12).toInt(),
                            ResourceUtils.getDimension(R.dimen.space_15).toInt()
                        )
                    )
                }
            }
        }

        // This second pass drops null entries again, then shows the items, preselects, updates the
        // failure tip and reports exposure, in the same order as bindRechargeInfo.
        unlockData?.paymentList?.filterNotNull()?.let { list ->
            adapter?.updateItems(list, true)

            adapter?.getSelectedItem()?.let { selectedParams = it }

            failTipText?.let {
                val localFailTip = unlockData.localFailTip
                val hasValidItems = adapter?.hasValidItems() == true

                val shouldShow = !localFailTip.isNullOrEmpty() && hasValidItems

                if (shouldShow) {
                    failTipText?.text = unlockData.localFailTip
                }

                it.visibility = if (shouldShow) View.VISIBLE else View.GONE
            }

            adapter?.reportItemsShow()
        }



        setupAgreementText()

        tipsText?.text = unlockData?.tips

        bottomTip?.visibility = View.VISIBLE
        tipsText?.visibility = View.VISIBLE

        scrollView?.scrollTo(0, 0)
    }

    /**
     * Estimates the content height from the item kinds and sets the window to that height, capped
     * at maxHeight. Example: four gearType 0 items plus one subType 0 item at index 4 give 160+12,
     * then 2 rows × 71, then 1 gap × 12, then 53, which is 379 dp in total.
     */
    fun adjustHeight(list: List<BillingParamsInfo>) {
        var height = 0
        var gearType0Count = 0
        for (i in list.indices) {
            val billingParamsInfo: BillingParamsInfo? = list.get(i)
            // Null entries add nothing to the height.
            billingParamsInfo?.let { billingParamsInfo ->
                if (billingParamsInfo.gearType == 0) {
                    gearType0Count = gearType0Count + 1
                } else {
                    // Other items take a full row of 160 dp for subType 0 or 172 dp for any other
                    // subType, plus 12 dp spacing unless the item is first in the list.
                    if (billingParamsInfo.subType == 0) {
                        height = height + dipIntToPx(160)
                        if (i != 0 && i != list.size) {
                            height = height + dipIntToPx(12)
                        }
                    } else {
                        height = height + dipIntToPx(172)
                        if (i != 0 && i != list.size) {
                            height = height + dipIntToPx(12)
                        }
                    }
                }
            }

        }
        // Rows of two: an odd count rounds up, so 3 items make 2 rows of 71 dp.
        var gearType0Height =
            height + (Math.ceil(gearType0Count / 2.0) * dipIntToPx(71)).toInt()
        // Integer division gives the gaps between rows; with 0 items, (0-1)/2 truncates to 0, so
        // no gap is added.
        gearType0Height = gearType0Height + ((gearType0Count - 1) / 2) * dipIntToPx(12)
        // Fixed 53 dp on top of the list height.
        gearType0Height = gearType0Height + dipIntToPx(53)
        val display = window?.getWindowManager()?.getDefaultDisplay()
        val attributes = window?.getAttributes()

        if (attributes != null && display != null) {
            val screenWidth = display.width
            val ratio = 0.76

            attributes.width = screenWidth
            // The cap is 76% of the real screen width plus 49 dp; it is based on width, not the
            // height used in setupWindowSize.
            maxHeight = (ScreenUtils.getRealWidth() * ratio).toInt()
            maxHeight = maxHeight + dipIntToPx(49)
            // The interactive-option scene always uses a fixed 422 dp and ignores the estimate.
            if (purchaseScene == PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType) {
                attributes.height = dipIntToPx(422)
            } else {
                attributes.height =
                    (if (gearType0Height < maxHeight) gearType0Height else maxHeight)
            }
        }
        window?.setAttributes(attributes)
    }

    /**
     * Builds the agreement text with clickable terms-of-service ranges that open subscription
     * management. It is built only while the view is not yet visible, and the view is made visible
     * at the end, so later binds leave it alone.
     */
    private fun setupAgreementText() {
        if (agreementText?.visibility == View.VISIBLE) {
        } else {
            val agreementTextContent = getContext().getString(R.string.vip_subscription_policy)
            val spannableString = SpannableString(agreementTextContent)
            val termsOfServiceMDL = getContext().getString(R.string.terms_of_service)
            // In RTL layouts the terms phrase can mix scripts, so the Arabic-block part and the
            // Latin part of the terms string are each searched for separately.
            if (ThemeHelper.isRtlLayout()) {
                // trimMatches keeps only the Arabic-block characters of the terms string, joined
                // by spaces, and the result becomes the search pattern.
                val foreignLanguage = Pattern.compile(
                    trimMatches(
                        termsOfServiceMDL,
                        "[\\u0600-\\u06FF\\u0750-\\u077F]+"
                    )
                )
                    .matcher(agreementTextContent)
                var start2 = 0
                var end2 = 0
                // Only the last occurrence in the agreement text is kept, because each find
                // overwrites the range. If the terms string has no such characters, the pattern
                // matches only empty ranges and no span is added.
                while (foreignLanguage.find()) {
                    start2 = foreignLanguage.start()
                    end2 = foreignLanguage.end()
                }
                if (end2 > start2) {
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openSubscriptionManagement()
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.setColor(getContext().getColor(R.color.yellow_bottom_color))
                            ds.setUnderlineText(true)
                        }
                    }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Same search for the Latin letters of the terms string; its last occurrence gets
                // its own clickable span.
                val english = Pattern.compile(
                    trimMatches(
                        termsOfServiceMDL,
                        "[A-Za-z]+"
                    )
                )
                    .matcher(agreementTextContent)
                var arabicTextEnd: Int = 0
                var arabicTextStart: Int = 0
                while (english.find()) {
                    arabicTextStart = english.start()
                    arabicTextEnd = english.end()
                }
                if (arabicTextEnd > arabicTextStart) {
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openSubscriptionManagement()
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.setColor(getContext().getColor(R.color.yellow_bottom_color))
                            ds.setUnderlineText(true)
                        }
                    }, arabicTextStart, arabicTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                // Outside RTL, the whole terms string is used as the pattern, and every occurrence
                // gets a clickable span.
                val matcher = Pattern.compile(termsOfServiceMDL).matcher(agreementTextContent)
                while (matcher.find()) {
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openSubscriptionManagement()
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.setColor(getContext().getColor(R.color.yellow_bottom_color))
                            ds.setUnderlineText(true)
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // LinkMovementMethod is required for the ClickableSpans to receive taps.
            TextViewUtils.setSpannableIfNotEmpty(agreementText, spannableString)
            agreementText?.visibility = View.VISIBLE
            agreementText?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Joins every match of the regex with spaces and trims the result.
    private fun trimMatches(input: String, regex: String): String {
        // Example: input "Terms of Service" with [A-Za-z]+ builds "Terms of Service " and returns
        // "Terms of Service".
        val matcher = Pattern.compile(regex).matcher(input)
        val builder = StringBuilder()

        while (matcher.find()) {
            builder.append(matcher.group()).append(" ")
        }

        // Trims characters up to and including space from both ends, advancing start until the
        // first visible character and then moving end back.
        var start = 0
        var end = builder.length - 1
        var started = false

        // With no matches the builder is empty, end is -1, the loop is skipped and the result is
        // an empty string.
        while (start <= end) {
            val c = builder[if (!started) start else end]
            val isWhitespace = c <= ' '

            if (!started) {
                if (!isWhitespace) {
                    started = true
                } else {
                    start++
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                end--
            }
        }
        // end is inclusive here, hence end + 1.
        return builder.subSequence(start, end + 1).toString()
    }

    /**
     * Opens the store's subscription management page for this app's package.
     */
    private fun openSubscriptionManagement() {
        try {
            val packageName = getContext().packageName
            val url =
                "https://play.google.com/store/account/subscriptions?package=$packageName"
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    // The dialog's context may not be an Activity, so the intent starts in a new
                    // task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            startActivityLogged(
                getContext(),
                intent
            )
        } catch (exception: Exception) {
            // A failed launch, for example when no app can handle the intent, is logged instead of
            // crashing the dialog.
            XlogUtils.logException(exception)
        }
    }

    companion object {
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

}
