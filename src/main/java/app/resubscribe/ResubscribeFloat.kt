/*
 * Shows a resubscribe card at the top of the app with product name, price and a button. The card
 * hides on timeout, on a tap the fling detector accepts, on click, or when the app leaves the
 * foreground. show2 builds and measures the view, configures a FloatHelper and shows it through
 * FloatingXManager. The show animation's end listener then calls scheduleAutoHide, which posts
 * hideTask on the main handler. Every hide goes through floatView, and the touch, click and
 * background paths also remove hideTask so a stale timer cannot outlive the card. The companion
 * holds the shared instance, plus click and hide helpers that reach the instance's private handler
 * and task.
 */
package app.resubscribe

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.HandlerCompat
import app.anim.AnimatorCallback
import app.callback.ActivityLifecycle
import app.callback.GestureListener
import config.AppConfig
import appcontext.AppContextHolder
import app.control.FloatViewHandle
import app.dimen.WindowInsetsHelper
import app.floating.FloatingXManager
import app.helper.FloatHelper
import app.touch.FxTouchInfo
import app.dimen.DimenUtils as DensityUtil
import app.util3.DeviceInfo
import app.util3.DisplaySizeHelper
import app.util3.SpannableTextUtils
import com.lib.log.XlogUtils
import com.petterp.floatingx.assist.FxDisplayMode
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.FxScopeType
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.log.SensorLog
import kotlin.math.abs

class ResubscribeFloat {

    private var floatView: FloatViewHandle? = null
    private val tag = "ResubscribeFloatView"
    private val floatName = "ResubscribeFloat"
    /**
     * Auto-hide delay in milliseconds, counted from the end of the show animation on the uptime
     * clock.
     */
    private val autoHideDelay = 5000L
    /**
     * Fling thresholds in pixels and pixels per second. For example, moving up from y=300 to y=240
     * at 800 px/s passes both, since 60 > 50 and 800 > 500.
     */
    private val flingDistance = 50
    private val flingVelocity = 500

    /**
     * The main-looper handler carries the auto-hide task and the delayed touch and click hides, so
     * all of them run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is one Runnable instance, so hasCallbacks and removeCallbacks can find the pending
     * auto-hide by identity.
     */
    private val hideTask = Runnable { hideOnTimeout(this) }
    private val gestureDetector = GestureDetector(AppContextHolder.getAppContext(), object : SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling counts as dismiss only when the drag is upward, which means the start y is
            // larger than the end y, and both thresholds are exceeded.
            val shouldDismiss = e1!!.y - e2.y > flingDistance && abs(velocityY.toDouble()) > flingVelocity
            return shouldDismiss
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Scrolls are never consumed, so only an accepted fling makes the detector report
            // true.
            return false
        }
    })

    private val animatorCallback: AnimatorCallback = object :
        AnimatorCallback {
        override fun onShow(view: FrameLayout?): Animator {
            // The end position is the status-bar height plus 5dp. The view slides there from 100dp
            // above the top while fading in over 400ms.
            val top = WindowInsetsHelper.getStatusBarHeight(AppContextHolder.getAppContext()) +
                            DensityUtil.dpToPxFloat(null, 5f)
            val objShow = ObjectAnimator.ofFloat(
                view,
                "translationY",
                -DensityUtil.dpToPxFloat(null, 100f),
                top,
            )
            val objAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            val set = AnimatorSet()
            set.duration = 400
            set.interpolator = AccelerateDecelerateInterpolator()
            // The listener's end callback starts the auto-hide timer, so the countdown begins only
            // once the card is fully in place.
            set.addListener(ResubscribeAnimatorListener(this@ResubscribeFloat))
            set.play(objShow).with(objAlpha)
            return set
        }

        override fun onHide(view: FrameLayout?): Animator {
            // The target offset is the status-bar height plus the view's current height, negated
            // so the 300ms animation moves the card up and out, with no fade.
            val top = AppConfig.getStatusHeight() + view?.height!!
            val objHide = ObjectAnimator.ofFloat(
                view,
                "translationY",
                DensityUtil.dpToPxFloat(null, view!!.top.toFloat()),
                -DensityUtil.dpToPxFloat(null, top)
            )
            val set = AnimatorSet()
            set.duration = 300
            set.play(objHide)
            return set
        }
    }

    fun hide() {
        floatView?.hide()
    }

    internal fun scheduleAutoHide() {
        // 防止重复调用，使用 hasCallbacks 检查
        XlogUtils.log(tag, "resubscribe float view is showing")
        // The deadline is absolute uptime, now plus 5000ms. A call made while a task is pending
        // keeps the earlier deadline instead of extending it.
        val time = SystemClock.uptimeMillis() + autoHideDelay
        if (!HandlerCompat.hasCallbacks(handler, hideTask)) {
            handler.postAtTime(hideTask, time)
        }
    }

    fun show2(
        context: Context,
        productName: String?,
        formattedPrice: String?,
        buttonText: String?,
        sku: String?,
        onShown: (() -> Unit)?,
    ) {
        // A second call while the card is visible is dropped, so new text never replaces the card
        // on screen.
        if (isShowing()) {
            XlogUtils.log(tag, "is showing in show() start")
            return
        }
        
        // 1. 创建 FrameLayout 并设置 LayoutParams
        val frameLayout = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // 设置 margin（单位：dp 转 px）
                val marginStartPx = context.resources.getDimensionPixelSize(R.dimen.dimens_22dp)
                // Start and end share one margin, which keeps the MATCH_PARENT card inset equally
                // on both sides.
                val topMarginPx = context.resources.getDimensionPixelSize(R.dimen.dimens_56dp)
                marginStart = marginStartPx
                marginEnd = marginStartPx
                topMargin = topMarginPx

            }
        }

        // 2. 往 FrameLayout 中加载布局并处理文本
        LayoutInflater.from(AppContextHolder.getAppContext())
            .inflate(R.layout.layout_resubscribe_float, frameLayout, true)
        val tvTitle = frameLayout.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = productName
        val tvMsg = frameLayout.findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = formattedPrice

        // 检查是否换行
        val maxTextWidth = DisplaySizeHelper.getScreenWidth() - DensityUtil.dipIntToPx(98)
        val titleWidth = tvTitle.paint.measureText(productName)
        val messageWidth = tvMsg.paint.measureText(formattedPrice)
        if (titleWidth > maxTextWidth || messageWidth > maxTextWidth) {
            val rl = frameLayout.findViewById<RelativeLayout>(R.id.rl_root)
            val rlParams = rl.layoutParams
            rlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            rl.layoutParams = rlParams
            rl.minimumHeight = DensityUtil.dpToPxInt(82)
            XlogUtils.log(tag, "multi line reset height")
        }


        // 3. 处理按钮文字并检测超出
        val tvBtn = frameLayout.findViewById<TextView>(R.id.tv_btn_text)
        tvBtn.text = buttonText
        val btnTextWidth = tvBtn.paint.measureText(buttonText)
        // Button text wider than 62dp gets 9.5sp text and tighter padding (8dp sides, 2dp top and
        // bottom) rather than a wider button.
        val maxBtnWidth = DensityUtil.dipIntToPx(62)
        if (btnTextWidth > maxBtnWidth) {
            // 如果超出，修改字体大小和边距
            val newTextSize = 9.5f
            val newPaddingH = DensityUtil.dpToPxInt(8)
            val newPaddingT = DensityUtil.dpToPxInt(2)

            tvBtn.textSize = newTextSize
            tvBtn.setPadding(newPaddingH, newPaddingT, newPaddingH, newPaddingT)
        }


        // 4. 配置 FloatHelper.Builder
        val builder = FloatHelper.obtain()
        builder.setContext(context)
        // The card shows at app scope, top-centred, click-only and not draggable, tied to
        // MainActivity.
        builder.setScope(FxScopeType.APP)
        builder.setDisplayMode(FxDisplayMode.ClickOnly)
        builder.setGravity(FxGravity.TOP_OR_CENTER)
        builder.setDraggable(false)
        builder.setActivityClass(MainActivity::class.java)
        // 5. 使用构建好的 FrameLayout
        builder.setView(frameLayout)
        builder.setEnabled(true)
        builder.setAnimation(animatorCallback)
        builder.setCallback(object :GestureListener{
            override fun onSingleTap(event: MotionEvent, info: FxTouchInfo?): Boolean {
                // Single taps are passed to the fling detector. When it returns true, onTouch
                // hides the card 100ms later and the tap is reported as handled.
                val result = gestureDetector.onTouchEvent(event)
                if(result){
                    handler.postDelayed({
                        onTouch()
                    },100)
                }
                return result
            }
        })
        builder.setTouchListener(ResubscribeViewCallback())
        // The click opens the subscriptions page and hides the card 300ms later.
        builder.setClickListener { v ->
           onSubscribeClick(sku, this, productName, formattedPrice, buttonText,context,v)
        }

        builder.setLifecycle(object : ActivityLifecycle{
            override fun onActivityDestroyed(activity: Activity) {
                floatView?.updateConfig(null)
            }

            override fun onActivityStopped(activity: Activity) {
                // Stopping one activity is not enough. The card hides and auto-hide is cancelled
                // only once the whole app is no longer visible.
                if (!DeviceInfo.isAppVisible()){
                    XlogUtils.log(tag, "hide for on leave $activity")
                    hide()
                    handler.removeCallbacks(hideTask)
                }

            }

        })
        // 6. 显示浮窗
        builder.setFloatName(floatName)
        builder.setLogEnabled(false)

        builder.setAutoHide(true)
        // floatView is assigned before show, so isShowing, hide and the lifecycle callbacks act on
        // this card. Show runs the onShow animation, whose end schedules auto-hide.
        floatView = FloatingXManager.getControl(builder.helper)
        floatView?.show()
        // Exposure is reported with true; the click path reports the same fields with false.
        SensorLog.getInstance().reportStage(true,productName,formattedPrice,buttonText)
        // onShown runs right after the show request and report, not after the animation.
        onShown?.invoke()
    }

    fun isShowing() : Boolean {
        // Returns false when no card has been created yet.
        return floatView?.isShowing() ?:false
    }

        // 触摸关闭浮窗
        private fun onTouch(){
            XlogUtils.log(tag, "hide float view in onTouch")
            hide()
            val hasHideTask = HandlerCompat.hasCallbacks(handler, hideTask)
            XlogUtils.log(tag, "hide float in touch hasHideTask: $hasHideTask")
            // Without this removal, a stale task would block scheduleAutoHide from posting a fresh
            // deadline for the next show, and it would hide that card early.
            handler.removeCallbacks(hideTask)
        }


    companion object {
        /**
         * This shared instance reuses one handler, hideTask and floatView across every show.
         */
        val instance : ResubscribeFloat = ResubscribeFloat()

        private fun onSubscribeClick(
            sku: String?,
            float: ResubscribeFloat,
            productName: String?,
            formattedPrice: String?,
            buttonText: String?,
            context: Context,
            v : View
        ) {
            val packageName: String
            val url: String
            // A non-blank sku targets that subscription. A null or blank sku opens the
            // subscription list for this package only.
            if (!sku.isNullOrBlank()) {
                packageName = context.packageName
                url = "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"
            } else {
                packageName = context.packageName
                url = "https://play.google.com/store/account/subscriptions?package=$packageName"
            }
            // context must be an Activity, because the cast throws for any other Context.
            DeviceInfo.openUrlInApp(context as Activity, url)
            float.handler.postDelayed({
                hideAndCancel(float)
            }, 300)
            // 统计2用户点击
            SensorLog.getInstance().reportStage(false, productName, formattedPrice, buttonText)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Hides the card and drops the pending auto-hide, the same as onTouch but without logging.
         */
        private fun hideAndCancel(float: ResubscribeFloat) {
            float.hide()
            float.handler.removeCallbacks(float.hideTask)
        }


        /**
         * Runs as hideTask itself; the task is already consumed at this point, so there is nothing
         * to remove.
         */
        private fun hideOnTimeout(float: ResubscribeFloat) {
            float.hide()
            XlogUtils.log(float.tag, "resubscribe float hide in timed task")
        }
    }


}
