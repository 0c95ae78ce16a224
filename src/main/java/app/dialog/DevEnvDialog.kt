/*
 * Developer dialog that lets a tester point the app at one of six API hosts or at a typed base
 * URL, toggle whether tracking uses the production log host, and read build and channel details.
 * Views are bound in initViews, filled in initData and wired in setListeners, so the fields must
 * be bound before the later two run. Each host change goes through DevConfig, then empties the
 * user and token via AppState and hands it a callback that registers the new user id with the
 * account service, AppsFlyer and Firebase Analytics. The current host is read back from ApiConfig
 * to tick the matching checkbox.
 */
package app.dialog

import com.obvenor.drama.R
import app.analytics.AccountService
import api.ApiConfig
import app.base.BaseDialog
import appcontext.AppContextHolder
import app.dimen.ToastUtils
import locator.ServiceLocator
import app.dramabox.AppState
import app.settings.DevConfig
import app.util3.DeviceInfo
import app.util3.ItemClickCallback
import app.util3.StoreSource
import app.util3.TimeUtils2
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DevEnvDialog(context: Context) : BaseDialog(context) {
    
    /**
     * View references stay null until initViews binds them; most later uses dereference with !!,
     * while trackLabel, trackCheck, infoText and commitText are only used null-safely.
     */
    var uidText: TextView? = null
    var devEnvLabel: TextView? = null
    var qatEnvLabel: TextView? = null
    var prodEnvLabel: TextView? = null
    var hotEnvLabel: TextView? = null
    var preEnvLabel: TextView? = null
    var currentEnvText: TextView? = null
    var devCheck: CheckBox? = null
    var apiCheck: CheckBox? = null
    var sapiCheck: CheckBox? = null
    var hotCheck: CheckBox? = null
    var yfbCheck: CheckBox? = null
    var userIdInput: EditText? = null
    var confirmButton: Button? = null
    var infoText: TextView? = null
    var commitText: TextView? = null
    var qat2EnvLabel: TextView? = null
    var qat2Check: CheckBox? = null
    var trackLabel: TextView? = null
    var trackCheck: CheckBox? = null

    init {
        setContentView(R.layout.dg_dev_eev)
    }
    


    /**
     * Callback for AppState.switchUser that passes the new uid to the account service login
     * (skipped when no AccountService is registered), to AppsFlyer's customer user id and to
     * Firebase Analytics' user id, so all three carry the same user.
     */
    private fun onUserIdChanged(newUid: String) {
        ServiceLocator.getService(AccountService::class.java)?.login(newUid)
        AppsFlyerLib.getInstance().setCustomerUserId(newUid)
        FirebaseAnalytics.getInstance(AppContextHolder.getApplicationContext())
            .setUserId(newUid)
    }

    // Sets the API base URL for the chosen environment and resets the session
    fun switchEnv(env: Int) {
        // Codes 1 to 6 match the boxes wired in setListeners (dev, qat, prod, hot, pre, qat2), and
        // only codes 3 and 5 turn secure mode on. Any other code changes nothing here, but the
        // session reset below still runs.
        when (env) {
            1 -> { 
                DevConfig.setBaseUrl("https://dev.api-test.example/")
                DevConfig.setSecureMode(false)
            }
            2 -> { 
                DevConfig.setBaseUrl("https://qat.api-test.example/")
                DevConfig.setSecureMode(false)
            }
            3 -> { 
                DevConfig.setBaseUrl("https://api.app.example/")
                DevConfig.setSecureMode(true)
            }
            4 -> { 
                DevConfig.setBaseUrl("https://hot.api-test.example/")
                DevConfig.setSecureMode(false)
            }
            5 -> { 
                DevConfig.setBaseUrl("https://pre.app.example/")
                DevConfig.setSecureMode(true)
            }
            6 -> { 
                DevConfig.setBaseUrl("https://qat2.api-test.example/")
                DevConfig.setSecureMode(false)
            }
        }
        // The user is switched to an empty id and the token emptied, so stored credentials are
        // dropped along with the host; the toast says the change takes effect after exiting.
        AppState.switchUser("") { newUid: String ->
            onUserIdChanged(newUid)
        }
        AppState.setToken("")
        DevConfig.setRestartRequired(false)
        ToastUtils.showToast("退出生效")
    }

    /**
     * Stores the flag in DevConfig and passes it to the account service when one is registered;
     * updateInfo reads the same flag to pick the log host it shows.
     */
    fun setTrackEnabled(success: Boolean) {
        ServiceLocator.getService(AccountService::class.java)?.setTrackingEnabled(success)
        DevConfig.setTrackEnabled(success)
    }
    
    override fun initViews() {
        uidText = findViewById<TextView>(R.id.eev_uid_text)
        devEnvLabel = findViewById<TextView>(R.id.dev_env_label)
        qatEnvLabel = findViewById<TextView>(R.id.qat_env_label)
        prodEnvLabel = findViewById<TextView>(R.id.prod_env_label)
        hotEnvLabel = findViewById<TextView>(R.id.hot_env_label)
        preEnvLabel = findViewById<TextView>(R.id.pre_env_label)
        currentEnvText = findViewById<TextView>(R.id.current_env_text)
        devCheck = findViewById<CheckBox>(R.id.dev_env_check)
        apiCheck = findViewById<CheckBox>(R.id.api_env_check)
        sapiCheck = findViewById<CheckBox>(R.id.sapi_env_check)
        hotCheck = findViewById<CheckBox>(R.id.hot_env_check)
        yfbCheck = findViewById<CheckBox>(R.id.yfb_env_check)
        // The EditText bound to input_url_text becomes userIdInput, whose text the confirm button
        // stores as a base URL.
        userIdInput = findViewById<EditText>(R.id.input_url_text)
        confirmButton = findViewById<Button>(R.id.confirm_button)
        infoText = findViewById<TextView>(R.id.eev_info_text)
        commitText = findViewById<TextView>(R.id.eev_commit_text)
        qat2EnvLabel = findViewById<TextView>(R.id.qat2_env_label)
        qat2Check = findViewById<CheckBox>(R.id.qat2_env_check)
        trackLabel = findViewById<TextView>(R.id.track_label)
        trackCheck = findViewById<CheckBox>(R.id.track_check)
    }
    
    override fun initData() {
        // Needs initViews to have run first, or these !! calls throw NullPointerException.
        uidText!!.setText(String.format("Dev Mod UID: %s", DevConfig.getUid()))
        updateInfo()
        currentEnvText!!.setText(String.format("当前环境：%s", ApiConfig.getAppUrl()))
        devEnvLabel!!.setText("开发环境")
        qatEnvLabel!!.setText("测试环境_qat")
        hotEnvLabel!!.setText("测试环境_hot")
        qat2EnvLabel!!.setText("测试环境_qat2")
        prodEnvLabel!!.setText("正式环境")
        preEnvLabel!!.setText("预发布环境")
        trackLabel?.setText("大数据打点是否使用正式环境")
        // Ticks only the box whose host string equals ApiConfig's URL exactly; a custom URL
        // entered through the confirm button matches none of them, so no environment box gets
        // ticked.
        if (TextUtils.equals(ApiConfig.getAppUrl(), "https://qat.api-test.example/")) {
            apiCheck!!.setChecked(true)
        } else if (TextUtils.equals(ApiConfig.getAppUrl(), "https://dev.api-test.example/")) {
            devCheck!!.setChecked(true)
        } else if (TextUtils.equals(ApiConfig.getAppUrl(), "https://api.app.example/")) {
            sapiCheck!!.setChecked(true)
        } else if (TextUtils.equals(ApiConfig.getAppUrl(), "https://hot.api-test.example/")) {
            hotCheck!!.setChecked(true)
        } else if (TextUtils.equals(ApiConfig.getAppUrl(), "https://pre.app.example/")) {
            yfbCheck!!.setChecked(true)
        } else if (TextUtils.equals(ApiConfig.getAppUrl(), "https://qat2.api-test.example/")) {
            qat2Check!!.setChecked(true)
        }
        // The track box reflects the stored tracking flag, independent of which host is selected.
        trackCheck?.setChecked(DevConfig.isTrackEnabled())
    }
    
    /**
     * Gathers channel, store, install and build details into infoText and the last commit into
     * commitText; calling it again refreshes both views.
     */
    fun updateInfo() {
        val chid = DeviceInfo.appCode
        val nChannel = StoreSource.getChannelName("un_found")
        var mchid = DevConfig.getMchid()
        var nchid =
            DeviceInfo.channelCode
        val isGoogleChannel =
            DeviceInfo.isDramaChannel()
        val storeSource = StoreSource.getStoreSource()
        val installTime = TimeUtils2.formatTimestamp(DevConfig.getInstallTime().toLong())
        val installHours = AppState.getInstalledHours()
        val buildTime = StoreSource.getBuildTime()
        val branch = StoreSource.getBranch("un_found")
        val pkna = this.context.getPackageName()
        // Shown as versionName[versionCode], for example 2.1.0[210].
        val appVersion = ItemClickCallback.getVersionName(this.context) + "[" + ItemClickCallback.getVersionCode(
            this.context
        ) + "]"

        // Mirrors the tracking flag: true shows the production log endpoint, false the test one.
        val logUrl =
            if (DevConfig.isTrackEnabled()) "https://log.app.example/clientlog.php" else "https://log.api-test.example/clientlog.php"
        """
            chid:$chid
            NChannel:$nChannel
            mchid:$mchid
            nchid:$nchid
            是否是谷歌渠道号:$isGoogleChannel
            商店来源:$storeSource
            安装时间:${installTime}
            安装小时:$installHours
            Build:${TimeUtils2.formatTimestamp(buildTime)}
            分支:$branch
            pkna:$pkna
            appVersion:$appVersion
            大数据打点地址:$logUrl
            """.trimIndent().also {
                // trimIndent strips the leading whitespace shared by the raw string's lines before
                // the text is shown.
                infoText?.text = it
            }
        // Skipped entirely when commitText is null; trimIndent removes common indentation if the
        // commit text spans several lines.
        commitText?.let { tv ->
            StoreSource.getLastCommit("un_found").also {
                tv.text = "lastCommit:" + it.trimIndent()
            }
        }
    }

    override fun initWindow() {
        window!!.apply {
            setGravity(Gravity.CENTER)
            val params = attributes
            // Centers the dialog at 90% of the display width, e.g. a 1080 px wide display gives
            // 972 px.
            params.width = (windowManager.defaultDisplay.width * 0.9).toInt()
            attributes = params
        }
    }
    
    override fun setListeners() {
        // Each environment box switches the host, closes the dialog, then reports the click to
        // Sensors Data; tapping the box of the current host still runs the full switch and reset.
        devCheck!!.setOnClickListener { 
            switchEnv(1)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        apiCheck!!.setOnClickListener { 
            switchEnv(2)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        sapiCheck!!.setOnClickListener { 
            switchEnv(3)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        hotCheck!!.setOnClickListener { 
            switchEnv(4)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        yfbCheck!!.setOnClickListener { 
            switchEnv(5)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        qat2Check!!.setOnClickListener { 
            switchEnv(6)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Flips the stored flag rather than reading the box's own checked state, then closes the
        // dialog; the box shows the new value the next time initData runs.
        trackCheck?.setOnClickListener {
            setTrackEnabled(!DevConfig.isTrackEnabled())
            ToastUtils.showToast("修改成功")
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        confirmButton!!.setOnClickListener {
            val changeUid = userIdInput!!.getText().toString()
            // Inputs under six characters are rejected, and the click is still reported before
            // returning. For example a four-character entry stops here, while a nine-character
            // entry is stored with a trailing slash appended.
            if (changeUid.length < 6) {
                ToastUtils.showToast("大哥，别闹，太短了！！！")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Same reset as switchEnv, but secure mode is left as it was, since only the base URL
            // is set here.
            DevConfig.setBaseUrl("$changeUid/")
            AppState.switchUser("") { newUid: String ->
                onUserIdSaved(newUid)
            }
            AppState.setToken("")
            DevConfig.setRestartRequired(false)
            ToastUtils.showToast("退出生效")
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Same registration as onUserIdChanged, used as the switchUser callback after a typed base URL
     * is saved.
     */
    private fun onUserIdSaved(newUid: String) {
        ServiceLocator.getService(AccountService::class.java)?.login(newUid)
        AppsFlyerLib.getInstance().setCustomerUserId(newUid)
        FirebaseAnalytics.getInstance(AppContextHolder.getApplicationContext())
            .setUserId(newUid)
    }
}
