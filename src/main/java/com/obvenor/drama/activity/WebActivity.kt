/*
 * Hosts a web page in a WebView built at runtime, optionally as a timed rewarded-ad page.
 * initViewObservable creates the WebView and forwards billing events to the WebManager; initData
 * decodes the url, fills the ad state, builds the WebManager and calls initWeb, which installs the
 * page clients before load starts the fetch. The clients drive the progress bar, title, error view
 * and, for ad pages, a countdown kept in h5ADBean, whose timing fields onPause, onResume, finish
 * and onDestroy update in turn. A failed main-frame HTML request on the primary host moves the url
 * to the backup host and reloads once.
 */
package com.obvenor.drama.activity

import billing.SkuLocalCurrency
import app.dialog.ConfirmDialog
import app.dimen.WindowInsetsHelper
import app.tracking.factory.ThrowableUtils
import app.util3.ImmersionBarHelper
import app.util3.SpannableTextUtils
import app.util3.ThemeHelper
import app.util3.WebBridgeUtils
import app.util3.dipIntToPx

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.gyf.immersionbar.ImmersionBar
import com.lib.data.WebADBean
import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingEvent
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.base.SkuVM
import com.obvenor.drama.config.Global
import com.obvenor.drama.databinding.ActivityWebBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.view.LollipopFixedWebView
import com.obvenor.drama.viewmodel.WebVM
import com.obvenor.drama.web.WebManager
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.tracklog.annotation.Page

import dagger.hilt.android.AndroidEntryPoint

import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLDecoder
import java.net.URLEncoder

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@Page(name = "web_activity")
@AndroidEntryPoint
class WebActivity :
    Hilt_WebActivity<ActivityWebBinding, WebVM>() {

    companion object {
        /**
         * shouldSwitchDomain only fires for this host, and switchToDomain swaps in BACKUP_DOMAIN,
         * so a second failure on the backup host shows the error view instead of looping.
         */
        private const val MAIN_DOMAIN = "h5.primary.example"
        private const val BACKUP_DOMAIN = "h5.backup.example"
        private const val H5_PATH = "/other"
        /**
         * Request code that onActivityResult matches to route the chooser result back to
         * uploadMessage.
         */
        const val REQUEST_SELECT_FILE: Int = 100
        private const val FILECHOOSER_RESULTCODE = 1
    }

    private val skuVM by viewModels<SkuVM>()

    /**
     * Passed to the WebManager in initData; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var skuLocalCurrency: SkuLocalCurrency

    /**
     * Copied into h5ADBean in initData and logged with the watch time in onDestroy.
     */
    @JvmField
    var sendNumber: Int = 0

    /**
     * Decoded once in initData, extended with query parameters in initWeb and possibly rewritten
     * to the backup host; load force-unwraps it, so a null url throws there.
     */
    @JvmField
    var url: String? = null

    /**
     * When true, initWeb adds the json and timestamp query parameters and syncs cookies for the
     * resulting url.
     */
    @JvmField
    var isUrlAddHead: Boolean = true

    @JvmField
    var title: String? = null
    @JvmField
    var id: String? = null
    @JvmField
    var operationId: String? = null
    @JvmField
    var operationName: String? = null
    @JvmField
    var operationPosition: String? = null
    @JvmField
    var activityName: String? = null
    @JvmField
    var activityType: String? = null

    @JvmField
    var webManager: WebManager? = null


    var firstPlaySource = ""
    var firstPlaySourceName = ""
    var currencyPlaySource = ""
    var currencyPlaySourceName = ""
    @JvmField
    var isShowAdRewardedPage: Boolean = false
    /**
     * Countdown length in seconds: initH5 copies it to timeLeft and startCountDown multiplies by
     * 1000, so 15 gives a 15000 ms timer.
     */
    @JvmField
    var triggerTime: Long = 0L
    @JvmField
    var layerId: String = ""
    @JvmField
    var layerName: String = ""
    @JvmField
    var groupId: String = ""
    @JvmField
    var groupName: String = ""

    /**
     * Replaced by a new timer on every startCountDown call; onPause and onDestroy cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    // Set once the ad countdown has run out, so a later resume does not start it again.
    private var countDownFinished = false

    @JvmField
    var bid: String = ""
    @JvmField
    var bookImg: String = ""
    @JvmField
    var bookName: String = ""

    /**
     * Holds the ad page's parameters and timing (timeLeft, startWatchTime, pauseTime, bgTime,
     * watchTime, isBackAd) shared by the web callbacks and lifecycle methods.
     */
    private var h5ADBean: WebADBean = WebADBean()

    /**
     * Null until initViewObservable creates it and again after destory, which is why most uses go
     * through ?. and become no-ops.
     */
    private var mWebView: LollipopFixedWebView? = null

    private var imBar: ImmersionBar? = null

    /**
     * When false, onBackPressed ignores back on non-ad pages; ad pages finish regardless.
     */
    var isCanBack: Boolean = true


    /*沉浸式状态栏*/
    @JvmField
    var isImmersion: Boolean = false

    @JvmField
    var isHideTitle: Boolean = false

    fun showRightIcon() {
    }

    override fun getFitWindows(): Boolean {
        return !isImmersion
    }

    override val isNeedOnPauseDismissLoading: Boolean
        get() = false

    override fun initContentView(): Int {
        return R.layout.activity_web
    }

    override fun initVariableId(): Int {
        return BR.webVM
    }


    /**
     * Runs the setup in order: decode the url, place the status view, fill ad state, build the
     * WebManager, then initWeb and load.
     */
    override fun initData() {
        XlogUtils.i("RouteTest", "url:$url, title:$title, id:$id, operationId:$operationId, operationName:$operationName"
                        + ", operationPosition:$operationPosition, activityName:$activityName, activityType:$activityType"
                + ", firstPlaySource:$firstPlaySource, firstPlaySourceName:$firstPlaySourceName"
                + ", currencyPlaySource:$currencyPlaySource, currencyPlaySourceName:$currencyPlaySourceName"
                + ", isShowAdRewardedPage:$isShowAdRewardedPage, triggerTime:$triggerTime"
                + ", layerId:$layerId, layerName:$layerName, groupId:$groupId, groupName:$groupName, sendNumber:$sendNumber")
        // Extras may arrive URL-encoded; safeDecode keeps the raw text if decoding fails.
        url = url?.let { safeDecode(it) }
        val layoutParams = mBinding.statusView.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the status view below the status bar plus a 44dp strip.
        layoutParams.topMargin = WindowInsetsHelper.getStatusBarHeight(this) + dipIntToPx(44)
        mBinding.statusView.layoutParams = layoutParams

        // Copies the ad inputs into h5ADBean, which the countdown and logging read from here on.
        h5ADBean.isShowAdRewardedPage = isShowAdRewardedPage
        h5ADBean.totalTime = triggerTime
        h5ADBean.layerId = layerId
        h5ADBean.layerName = layerName
        h5ADBean.groupId = groupId
        h5ADBean.groupName = groupName
        h5ADBean.sendNumber = sendNumber

        if (isImmersion) {
            mBinding.titleBar.visibility = View.GONE
            mBinding.webContainer.setBackgroundColor(Color.TRANSPARENT)
        }

        if (isHideTitle) {
            mBinding.titleBar.visibility = View.GONE
            mBinding.progressBar.visibility = View.GONE
        }

        if (h5ADBean.isShowAdRewardedPage) {
            initH5()
        }

        // Takes mWebView as it is now, so the view must already exist for the manager to drive it.
        webManager = WebManager(this, mWebView, skuLocalCurrency)
        if (!TextUtils.isEmpty(title)) {
            title?.let { mBinding.titleBar.setTitle(it) }
        }
        imBar = ImmersionBarHelper.createImmersionBar(
            this,
            getNavigationBarColor(),
            getFitWindows(),
            tagName,
            keyboardEnable(),
            isStatusBarDark,
            isHideNavBar(),
            !ThemeHelper.isDarkMode()
        )
        imBar!!.init()
        webManager!!.init()
        // Missing extras become empty strings before being handed to the manager for reporting.
        bid = intent.getStringExtra("bid") ?: ""
        bookImg = intent.getStringExtra("bookImg") ?: ""
        bookName = intent.getStringExtra("bookName") ?: ""
        webManager!!.bindReportParams(bid, bookName, bookImg)

        skuVM.requestSku()


        // Clients are installed before load so the first page's progress, title and error
        // callbacks are received.
        initWeb()
        load()
    }

    /**
     * Resets the remaining time to the full duration, logs the ad start and shows the ad header;
     * the countdown itself waits for the page to reach 100 percent.
     */
    private fun initH5() {
        h5ADBean.timeLeft = h5ADBean.totalTime
        SensorLog.getInstance()
            .logH5AdStartDisplay(h5ADBean.groupId ?: "", h5ADBean.groupName ?: "", h5ADBean.layerId ?: "", h5ADBean.layerName ?: "")
        mBinding.tvAdTitle.text = title
        mBinding.layoutAdHeader.visibility = View.VISIBLE
    }

    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * At most one pending chooser callback: onShowFileChooser cancels any earlier one with null,
     * and onActivityResult delivers the result and clears it.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null

    /**
     * Set by the error callbacks and reset by load; it keeps the error view up after
     * onPageFinished and blocks the ad countdown from starting.
     */
    private var isError: Boolean = false

    /**
     * Builds the final url, then attaches the chrome and page clients to the WebView if it exists.
     */
    private fun initWeb() {
        if (isUrlAddHead) {
            val eventJson = Global.buildEventJson(
                isImmersion, id.orEmpty(), operationId.orEmpty(), operationName.orEmpty(), operationPosition.orEmpty(), activityName.orEmpty(), activityType.orEmpty(),
                getString(R.string.app_theme_key)
            )
            // If encoding throws, the unencoded JSON is sent as the parameter value.
            var content: String? = eventJson
            try {
                content = URLEncoder.encode(eventJson, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                XlogUtils.e(e)
            }
            // The json parameter carries the encoded event JSON and timestamp the current epoch
            // millis, both appended or replaced on the url.
            url = SpannableTextUtils.appendOrReplaceQueryParam(url, "json", content)
            url = SpannableTextUtils.appendOrReplaceQueryParam(
                url,
                "timestamp",
                System.currentTimeMillis().toString() + ""
            )
            // Cookies are synced for the finished url so the first request carries them.
            WebBridgeUtils.syncCookie(url)
        }

        XlogUtils.d(url)
        mWebView?.apply {
            webChromeClient = object : WebChromeClient() {
                // Ignores empty titles, titles over 50 characters, portal paths and a fixed
                // error-page title, keeping the previous title; "..." is shown as a blank space.
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    if (TextUtils.isEmpty(title))
                        return
                    if (title.length > 50)
                        return
                    if (title.contains("/asg/portal/"))
                        return
                    if ("找不到网页" == title)
                        return
                    if ("..." == title) {
                        mBinding.titleBar.setTitle(" ")
                    } else {
                        mBinding.titleBar.setTitle(title)
                    }
                }

                // At 100 the ad countdown starts once, with isBackAd guarding later 100s; 98 and
                // 99 hide the bar; lower values show it and set progress. The 100 case leaves
                // hiding the bar to onPageFinished.
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    if (newProgress == 100) {
                        if (h5ADBean.isShowAdRewardedPage && !h5ADBean.isBackAd && !isError) {
                            h5ADBean.startWatchTime = System.currentTimeMillis()
                            startCountDown()
                            h5ADBean.isBackAd = true
                        }
                    } else if (newProgress >= 98) {
                        //隐藏进度
                        mBinding.progressBar.visibility = View.GONE
                    } else {
                        if (mBinding.progressBar.visibility != View.VISIBLE) {
                            mBinding.progressBar.visibility = View.VISIBLE
                        }
                        //设置进度
                        mBinding.progressBar.progress = newProgress
                    }
                    super.onProgressChanged(view, newProgress)
                }

                // Returning true promises the callback will be answered later in onActivityResult;
                // if no activity can pick files the callback is dropped and false returned.
                override fun onShowFileChooser(
                    mWebView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams,
                ): Boolean {
                    // Answering the earlier callback with null releases it before the new one
                    // takes its place.
                    if (uploadMessage != null) {
                        uploadMessage!!.onReceiveValue(null)
                        uploadMessage = null
                    }
                    uploadMessage = filePathCallback
                    val intent = fileChooserParams.createIntent()
                    try {
                        startActivityForResult(intent, REQUEST_SELECT_FILE)
                    } catch (e: ActivityNotFoundException) {
                        uploadMessage = null
                        Toast.makeText(
                            activity.applicationContext,
                            "Cannot Open File Chooser",
                            Toast.LENGTH_LONG
                        ).show()
                        return false
                    }
                    return true
                }
            }
            webViewClient = object : WebViewClient() {
                // Marks the load as failed, stops it and shows the network-error view, whose retry
                // calls load.
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?,
                ) {
                    XlogUtils.d("onReceivedError")
                    isError = true
                    view.stopLoading()
                    mBinding.statusView.showNetError()
                }

                // Only main-frame requests whose path ends in .html are handled. Example: a 503 on
                // h5.primary.example/other/a.html rewrites the url to
                // h5.backup.example/other/a.html and reloads; the same error from the backup host
                // shows the error view.
                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    if (request?.isForMainFrame == true && isHtmlRequest(request)) {
                        if (shouldSwitchDomain(errorResponse, request)) {
                            this@WebActivity.url = switchToDomain()
                            // Posting defers the reload until this callback has returned.
                            view?.post { load() }
                        } else {
                            isError = true
                            mBinding.statusView.showNetError()
                        }
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError?,
                ) {
                    XlogUtils.d("onReceivedSslError")

                    // 创建确认弹窗
                    val alert = ConfirmDialog(this@WebActivity)
                    alert.setConfirmListener {
                        handler.proceed()
                    }
                    alert.setCancelListener {
                        handler.cancel()
                    }
                    alert.setCanceledOnTouchOutside(false)

                    val title = getString(R.string.ssl_tip_title)
                    val msg = getString(R.string.ssl_tip_content)
                    val confirm = getString(R.string.dialog_button_text_continue)
                    val cancel = getString(R.string.dialog_button_text_cancel)
                    alert.showContent(title, msg, confirm, cancel)
                }

                // Shows success only when no error occurred since the last load, so an error view
                // stays visible.
                override fun onPageFinished(view: WebView?, url: String?) {
                    XlogUtils.d("onPageFinished")
                    super.onPageFinished(view, url)
                    mBinding.progressBar.visibility = View.GONE
                    if (!isError) {
                        mBinding.statusView.showSuccess()
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    XlogUtils.d("onPageStarted")
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    return super.shouldOverrideUrlLoading(view, this@WebActivity.url)
                }

                override fun doUpdateVisitedHistory(
                    view: WebView?,
                    url: String?,
                    isReload: Boolean,
                ) {
                    super.doUpdateVisitedHistory(view, url, isReload)
                    XlogUtils.d("doUpdateVisitedHistory")
                }
            }
        }
    }

    /**
     * Matches on the path only, ignoring case; a path like "/other/" returns false, so its HTTP
     * errors are ignored.
     */
    private fun isHtmlRequest(request: WebResourceRequest): Boolean {
        val path = request.url.path.orEmpty()
        return path.endsWith(".html", ignoreCase = true) ||
                path.contains("text/html", ignoreCase = true)
    }

    /**
     * Clears isError so a retry that succeeds can show success again.
     */
    private fun load() {
        isError = false
        mWebView?.apply {
            val url = this@WebActivity.url!!
            JSHookAop.loadUrl(this, url)
            loadUrl(url)
        }
    }

    /**
     * Returns the input unchanged on any exception; for example "%zz" makes URLDecoder throw and
     * the raw string comes back.
     */
    private fun safeDecode(content: String): String {
        return try {
            URLDecoder.decode(content, "UTF-8")
        } catch (e: Exception) {
            XlogUtils.d("safe Decode ${ThrowableUtils.getStackTraceText(e)}")
            content
        }
    }

    /**
     * A null response gives false. Only paths under H5_PATH on MAIN_DOMAIN qualify, with status
     * 400, 401, 403, 404, 410 or any status of 500 and up; 429 or 502 on the backup host give
     * false.
     */
    private fun shouldSwitchDomain(
        errorResponse: WebResourceResponse?,
        request: WebResourceRequest?
    ): Boolean {
        return errorResponse?.let {
            val errorCode = it.statusCode
            val isH5Path = request?.url?.path?.startsWith(H5_PATH) == true
            val isMainHost = request?.url?.host.equals(MAIN_DOMAIN)
            isH5Path && isMainHost &&
                    (errorCode == HttpURLConnection.HTTP_BAD_REQUEST
                            || errorCode == HttpURLConnection.HTTP_UNAUTHORIZED
                            || errorCode == HttpURLConnection.HTTP_FORBIDDEN
                            || errorCode == HttpURLConnection.HTTP_NOT_FOUND
                            || errorCode == HttpURLConnection.HTTP_GONE
                            || errorCode >= HttpURLConnection.HTTP_INTERNAL_ERROR)
        } ?: false
    }

    /**
     * Runs for timeLeft seconds, ticking each second; onTick stores whole seconds left (12900 ms
     * becomes 12), so a restart after a pause resumes from the remaining time.
     */
    private fun startCountDown() {
        mBinding.tvAdTitle.visibility = View.VISIBLE
        countDownTimer = object : CountDownTimer(h5ADBean.timeLeft * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!activity.isFinishing) {
                    h5ADBean.timeLeft = millisUntilFinished / 1000
                }
            }

            // Marks the countdown done so onResume will not restart it, and posts bus action
            // 10087.
            override fun onFinish() {
                countDownFinished = true
                RxBus.getDefault().post(BusEvent(10087))
            }
        }.apply {
            start()
        }
    }

    /**
     * Keeps scheme, path and query but replaces the whole authority, so any port or user info in
     * the old url is dropped.
     */
    private fun switchToDomain(): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().authority(BACKUP_DOMAIN)
        val newUri = builder.build()
        return newUri.toString()
    }


    /**
     * Creates the WebView before anything uses it and collects billing events only while started,
     * restarting collection on each start; events arriving before initData creates the WebManager
     * are dropped.
     */
    override fun initViewObservable() {
        mWebView = LollipopFixedWebView(this)
        mBinding.webContainer.addView(mWebView)

        val flow: SharedFlow<BillingEvent> = mViewModel.billingEvents
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { event ->
                    webManager?.onBillingEvent(event)
                }
            }
        }
    }

    override fun initViewModel(): WebVM {
        return getActivityViewModel(WebVM::class.java)
    }

    /**
     * parseResult yields null when the chooser is cancelled, which the page receives as no
     * selection; clearing the callback lets the next chooser start fresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return
            uploadMessage!!.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    intent
                )
            )
            uploadMessage = null
        }
    }

    /**
     * Close and back act on the view's message queue; back walks the WebView history first and
     * finishes when none is left.
     */
    override fun initListener() {
        mBinding.btnClose.setOnClickListener { v ->
            if (mWebView == null) return@setOnClickListener
            mWebView?.apply {
                post { finish() }
            }
        }
        mBinding.titleBar.setBackClick { v ->
            if (mWebView == null) return@setBackClick
            mWebView?.apply {
                post {
                    if (mWebView != null && mWebView!!.canGoBack()) {
                        mWebView?.goBack()
                    } else {
                        finish()
                    }
                }
            }
        }
        // Retry reruns load with the current url, which may already point at the backup host.
        mBinding.statusView.setNetErrorClickListener {
            load()
        }
    }


    /**
     * Ad pages always close on back, skipping isCanBack and WebView history.
     */
    override fun onBackPressed() {
        if (h5ADBean.isShowAdRewardedPage) {
            finish()
            return
        }
        if (!isCanBack) return
        if (mWebView != null && mWebView!!.canGoBack()) {
            mWebView?.apply { goBack() }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Script set through setCallback and run after a cookie sync when bus action 10002 arrives;
     * empty or null means nothing runs.
     */
    private var callbackStr: String? = null
    fun setCallback(callback: String?) {
        callbackStr = callback
    }

    override fun dealWithAction(event: BusEvent?) {
        if (event == null) return
        if (event.action == 10002 && !TextUtils.isEmpty(callbackStr)) {
            WebBridgeUtils.syncCookie(url)
            WebBridgeUtils.executeJs(this, mWebView, callbackStr)
        }
    }

    /**
     * The watch log uses watchTime as finish left it, so finish must run before this. destory runs
     * before super.onDestroy.
     */
    override fun onDestroy() {
        webManager?.destroy()
        countDownTimer?.cancel()
        countDownTimer = null
        if (h5ADBean.isShowAdRewardedPage) {
            SensorLog.getInstance().logH5AdWatch(
                h5ADBean.groupId ?: "",
                h5ADBean.groupName ?: "",
                h5ADBean.layerId ?: "",
                h5ADBean.layerName ?: "",
                h5ADBean.watchTime,
                h5ADBean.sendNumber
            )
        }
        destory()
        super.onDestroy()
    }

    /**
     * Notes when the page went to the background and stops the timer; timeLeft keeps the last
     * ticked value.
     */
    override fun onPause() {
        super.onPause()
        if (h5ADBean.isShowAdRewardedPage) {
            h5ADBean.pauseTime = System.currentTimeMillis()
            countDownTimer?.cancel()
        }
        pause()
    }

    /**
     * Acts only after the countdown has started. Example: paused at 10000 ms and resumed at 13500
     * ms adds 3500 ms to bgTime, then the timer restarts from timeLeft unless it already finished.
     */
    override fun onResume() {
        super.onResume()
        if (h5ADBean.isShowAdRewardedPage && h5ADBean.isBackAd) {
            if (h5ADBean.pauseTime > 0) {
                h5ADBean.bgTime += (System.currentTimeMillis() - h5ADBean.pauseTime)
            }
            if (!countDownFinished) {
                startCountDown()
            }
        }
        resume()
    }

    fun pause() {
        mWebView?.onPause()
    }

    /**
     * Each resume also runs the page's notiAppDidBecomeActive script.
     */
    fun resume() {
        mWebView?.apply {
            onResume()
            WebBridgeUtils.executeJs(this@WebActivity, this, "notiAppDidBecomeActive")
        }
    }

    /**
     * Detaches the view, loads a blank page, clears history, drops the chrome client and destroys
     * it; nulling mWebView turns later pause, resume and load into no-ops.
     */
    fun destory() {
        mBinding.webContainer.removeAllViews()
        mWebView?.apply {
            removeAllViews()
            JSHookAop.loadDataWithBaseURL(this, null, "", "text/html", "utf-8", null)
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            tag = null
            removeAllViews()
            webChromeClient = null
            destroy()
            mWebView = null
        }
    }

    /**
     * Watch time excludes background time: started at 100000 ms, finished at 145000 ms with bgTime
     * 5000 gives 40 seconds; it stays unset if the countdown never started.
     */
    override fun finish() {
        if (h5ADBean.isShowAdRewardedPage) {
            h5ADBean.isBackAd = false
            val time = System.currentTimeMillis()
            if (h5ADBean.startWatchTime != 0L) {
                h5ADBean.watchTime = (time - h5ADBean.startWatchTime - h5ADBean.bgTime) / 1000
            }
        }
        super.finish()
    }

    override fun getAssets(): AssetManager {
        return resources.assets
    }

    /**
     * Sets RESULT_OK before finishing so the launching activity receives it.
     */
    fun h5RechargeClose() {
        setResult(RESULT_OK)
        finish()
    }


}
