/*
 * Keeps a single shared countdown notification running until a target time given in seconds.
 * configure() turns that time into remaining milliseconds, builds the display info and prepares a
 * one-second timer, but it does not start the timer. loadIconThenStart() or startCountService()
 * starts CountDownService, startCountDown() starts the timer and a wake lock, and stopCountDown()
 * cancels the timer, stops the service and releases the lock. Every tick reposts the notification
 * from remainingMillis, which the timer callbacks, showNotification() and the wake-lock timeout
 * all share, so configure() must run before the others have content.
 */
package com.lib.push.count

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.PowerManager

import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lib.log.XlogUtils
import com.lib.push.R
import com.lib.push.model.NotificationBean

import app.countdown.CountNotificationInfo
import app.countdown.CountDownTimer2

import app.util3.dipIntToPx

import com.bumptech.glide.load.engine.DiskCacheStrategy
import appcontext.AppContextHolder

/**
 * 通知控制器
 * 用于倒计时通知的开启与关闭
 */
class CountDownController {

    private val tag = "CountNotiController"

    companion object {

        @Volatile
        private var instance: CountDownController? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside the lock stops two threads from each creating one.
         */
        fun obtain(): CountDownController {
            return instance ?: synchronized(CountDownController::class.java) {
                instance ?: CountDownController().also { instance = it }
            }
        }
    }

    private val notificationManager: Lazy<NotificationManagerCompat> = lazy {
        NotificationManagerCompat.from(AppContextHolder.application)
    }

    /**
     * clearNotification() cancels by this id.
     */
    private var notificationId = 1012200
    private var isSilent = false
    private var intent: Intent? = null
    private var countDownInfo: CountNotificationInfo? = null

    private var wakeLock: PowerManager.WakeLock? = null
    private var notification: CountDownNotification? = null
    private var isHeadsUp = false

    private var notificationBean: NotificationBean? = null

    /**
     * Written by configure() and the timer callbacks, then copied into the info's deadTimeMillis
     * on each redraw and used as the wake-lock timeout.
     */
    private var remainingMillis = 0L
    private var countDownTimer: CountDownTimer2? = null

    fun updateIntent(intent: Intent) {
        this.intent = intent
    }

    fun configure(infoBean: NotificationBean, silent: Boolean, headsUp: Boolean) {
        // Cancelling the old timer first keeps a reconfigure from leaving two timers writing
        // remainingMillis and reposting.
        countDownTimer?.cancel()

        this.notificationBean = infoBean
        this.isSilent = silent
        this.isHeadsUp = headsUp

        //计算时间戳 = 时间戳 - 当前时间
        val diffTime = infoBean.customPushInfo.countDownTimestamp * 1000 - System.currentTimeMillis()

        // The timestamp is in seconds, so it is scaled to milliseconds first. A target 90 s ahead
        // gives 90000, and a target already past is clamped to 0.
        this.remainingMillis = if (diffTime > 0) {
            diffTime
        } else {
            0L
        }
        // Created but not started here; startCountDown() starts it, and it ticks every 1000 ms.
        this.countDownTimer = object : CountDownTimer2(remainingMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = if (millisUntilFinished <= 0) {
                    0L
                } else {
                    millisUntilFinished
                }
                showNotification()
                // Cancelling once the count hits zero stops further ticks from reposting the same
                // final state.
                if (remainingMillis == 0L) {
                    countDownTimer?.cancel()
                }
            }

            // Forces a final redraw at zero so the notification does not stay on the last tick's
            // value.
            override fun onFinish() {
                remainingMillis = 0L
                showNotification()
                XlogUtils.d("CoinsPush", "timer on finish. remaining: ${remainingMillis}")
            }
        }

        //积分礼包弹窗布局 标题、倒计时、按钮文案
        val title = infoBean.notiTitle
        val description = infoBean.content
        val buttonText = infoBean.customPushInfo.actionButtonContent
        val countDownText = infoBean.customPushInfo.extraText

        // Only the starting value; showNotification() overwrites deadTimeMillis with the live
        // remainingMillis on every call.
        val millis = remainingMillis //毫秒

        val typeString = infoBean.customPushInfo.imgType  //自定义 类型：CUSTOM
        // Only the exact, case-sensitive name CUSTOM gives CUSTOM; null or any other string gives
        // DEFAULT.
        val type = parseCountDownType(typeString)//积分礼包 枚举
        val imageUrl = infoBean.customPushInfo.imgUrl //自定义 静态图

        countDownInfo = CountNotificationInfo(
            title = title.orEmpty(),
            content = description.orEmpty(),
            btnContent = buttonText,
            extraText = countDownText.orEmpty(),
            deadTimeMillis = millis,
            type = type,
            url = imageUrl,
        )
    }

    fun showNotification() {

        // A null info is only logged, and the let below then does nothing.
        if (countDownInfo == null) {
            XlogUtils.d("CoinsPush", "show notification empty info")
        }

        countDownInfo?.let {
            it.deadTimeMillis = remainingMillis

            //构建通知
            val countNotification = CountDownNotification.create(
                AppContextHolder.application,
                getNotificationManager(),
                isSilent,
                isHeadsUp
            )

            // A new CountDownNotification is built on every call, so once per tick, and only the
            // latest is kept.
            notification = countNotification.apply {
                bindContent(it, isSilent, isHeadsUp)
                setClickIntent(intent)
                configurePriorityAndFullScreen(isSilent, isHeadsUp)
                showNotification(getNotificationManager())
            }
        }
    }

    private fun getNotificationManager(): NotificationManagerCompat {
        return notificationManager.value
    }

    /**
     * 通过glide 预加载图标后启动服务
     */
    fun loadIconThenStart() {
        // With no info configured this is false, and the service starts without any image load.
        val isCustomIcon = countDownInfo?.type == CountDownType.CUSTOM

        if (isCustomIcon) {
            val builder = Glide.with(AppContextHolder.application)
                .asBitmap()
                .load(countDownInfo?.url)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_count_down_points)
                        .override(dipIntToPx(60), dipIntToPx(60))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )

            // The loaded bitmap is not used here, and the service starts whether the load succeeds
            // or fails.
            builder.into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    startCountService()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    XlogUtils.d("PointsPush", "load icon failed in start")
                    // 加载失败也尝试用已有布局启动
                    startCountService()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        } else {
            startCountService()
        }
    }

    fun startCountService() {
        val app = AppContextHolder.application
        val intent = Intent(app, CountDownService::class.java)
        try {
            XlogUtils.d("CoinsPush", "start service")
            // From API 26 onward a background start needs startForegroundService. Any exception is
            // only logged, so the countdown then just never begins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(intent)
            } else {
                app.startService(intent)
            }
        } catch (e: Exception) {
            XlogUtils.d("CoinsPush", "start count service failed. e: ${e.message}")
        }
    }

    fun startCountDown() {
        XlogUtils.d("CoinsPush", "startCountDown, timer: $countDownTimer")
        countDownTimer?.start()
        // The timeout equals the time left, so the lock lapses on its own around when the
        // countdown ends.
        acquireWakeLock(remainingMillis)
    }

    private fun acquireWakeLock(timeOutLong: Long) {
        val pm = AppContextHolder.application.getSystemService(Context.POWER_SERVICE)
            as? PowerManager ?: return

        // A partial lock keeps the CPU running for the ticks while the screen is off.
        wakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
            "dramabox:CntWakeLock"
        )
        wakeLock?.acquire(timeOutLong)
    }

    fun stopCountDown() {

        countDownTimer?.cancel()
        // Zeroing the time and dropping the notification reference leaves configure() as the only
        // way to get new content.
        remainingMillis = 0L
        notification = null

        val app = AppContextHolder.application
        val intent = Intent(app, CountDownService::class.java)
        app.stopService(intent)
        releaseWakeLock()

        XlogUtils.d("CoinsPush", "stopCountDown")
    }

    fun clearNotification() {
        //取消特定通知
        XlogUtils.d("CoinsPush", "clearNotification: $notificationId")

        // This cancels only the posted notification, leaving the timer, the service and the wake
        // lock running.
        getNotificationManager().cancel(notificationId)
    }

    /**
     * Builds the same content as showNotification() but returns it without posting. deadTimeMillis
     * keeps whatever the last configure() or redraw set.
     */
    fun buildNotification(): Notification {

        val notificationBuilder = CountDownNotification.create(
            AppContextHolder.application,
            getNotificationManager(),
            isSilent,
            isHeadsUp
        )

        notificationBuilder.bindContent(countDownInfo, isSilent, isHeadsUp)
        notificationBuilder.setClickIntent(intent)
        notificationBuilder.configurePriorityAndFullScreen(isSilent, isHeadsUp)


        return notificationBuilder.build()
    }

    private fun parseCountDownType(typeString: String?): CountDownType {
        return if (typeString == CountDownType.CUSTOM.name) {
            CountDownType.CUSTOM
        } else {
            CountDownType.DEFAULT
        }
    }

    /**
     * The isHeld check matters because releasing a lock that has already timed out throws. The
     * field is cleared either way.
     */
    fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) {
                it.release()
            }
            wakeLock = null
        }
    }

}
