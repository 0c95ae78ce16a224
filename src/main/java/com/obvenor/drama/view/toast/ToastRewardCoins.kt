/*
 * Singleton that shows a floating view with a coin-count message in the middle of the app and
 * hides it again. `show` takes one of three paths: if the view is visible it swaps the text; if
 * the view still exists but is hidden it shows it again; otherwise it builds a new layout and
 * floating handle. Each path restarts one shared main-thread timer whose runnable calls `hide`.
 * The instance watches one `LifecycleOwner` at a time, the last one passed to `show`. A pause
 * hides the view and keeps it for reuse, while a destroy drops everything.
 */
package com.obvenor.drama.view.toast

import app.control.FloatViewHandle
import app.anim.AnimatorCallback
import app.helper.FloatHelper
import app.floating.FloatingXManager
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.petterp.floatingx.assist.FxDisplayMode
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.FxScopeType
import com.obvenor.drama.R
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.LazyThreadSafetyMode

/**
 * Centred floating toast showing the earned coins; it hides itself after five seconds
 * and follows the lifecycle of the context it was last shown from.
 */
class ToastRewardCoins private constructor() : LifecycleEventObserver {

    /**
     * Floating handle from the manager. It is null before the first build, after `release`, and
     * after a `hide` that threw.
     */
    private var toast: FloatViewHandle? = null
    /**
     * Views are held weakly, so the singleton does not keep them alive. If either reference is
     * cleared, the next `show` builds a new layout.
     */
    private var layoutRef: WeakReference<FrameLayout>? = null
    private var textRef: WeakReference<TextView>? = null
    /**
     * Only one owner is observed at a time; `bindLifecycle` moves the observer from the old owner
     * to the new one.
     */
    private var ownerRef: WeakReference<LifecycleOwner>? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The runnable is a single fixed instance, so `removeCallbacks(hideRunnable)` can cancel the
     * pending hide.
     */
    private val hideRunnable = Runnable { hideFromHandler(this) }
    
    // еИЫеїЇеК®зФїеЃЮдЊЛ
    private val animations = FadeScaleAnimation()

    fun show(
        context: Context,
        coinAmount: Int,
    ) {
        // Any amount of 2 or more uses the plural string. Amounts of 1, 0 and below use the
        // singular string; for example, 0 gives the singular text.
        val text = if (coinAmount >= 2) {
            // `Locale.ENGLISH` keeps the number formatting the same whatever the device locale is.
            String.format(Locale.ENGLISH, context.getString(R.string.dx_collection_coins_toast_coins), coinAmount)
        } else {
            String.format(Locale.ENGLISH, context.getString(R.string.dx_collection_coins_toast_coin), coinAmount)
        }
        // The lifecycle is bound before any view work, so a pause or destroy of this context
        // affects the toast being shown now.
        bindLifecycle(context)
        val existingLayout = layoutRef?.get()
        val existingText = textRef?.get()
        // Already visible: only the text and the timer change, so the show animation does not play
        // again.
        if (isShowing() && existingText != null) {
            existingText.text = text
            scheduleAutoHide()
            return
        }
        // Hidden but still alive: the gravity is set back to centre before the same handle is
        // shown again.
        if (existingLayout != null && existingText != null && toast != null) {
            existingText.text = text
            existingLayout.layoutParams = (existingLayout.layoutParams as? FrameLayout.LayoutParams)?.also { params ->
                params.gravity = Gravity.CENTER
            }
            toast?.show()
            scheduleAutoHide()
            return
        }
        // The layout is built on the application context rather than the given context, because
        // the singleton outlives any single screen.
        val safeContext = context.applicationContext
        val layout = FrameLayout(safeContext)
        layout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER }
        LayoutInflater.from(safeContext).inflate(R.layout.view_toast_reward_coins, layout, true)
        layoutRef = WeakReference(layout)
        // If the layout has no `tv_tips`, then `textRef` stays null. Every later `show` then skips
        // both reuse paths and builds a new layout.
        val textView = layout.findViewById<TextView>(R.id.tv_tips)
        textView?.text = text
        textRef = textView?.let { WeakReference(it) }

        val config = FloatHelper.obtain().apply {
            setContext(context)
            setScope(FxScopeType.APP)
            setGravity(FxGravity.CENTER)
            setView(layout)
            setDisplayMode(FxDisplayMode.DisplayOnly)
            setEnableAnimation(true)
            setAnimation(animations)
            setTag("RewardCoinsToast")
        }
        config.setEnableEdgeAdsorption(false)

        // This replaces any earlier handle; the earlier handle is not hidden here.
        toast = FloatingXManager.getControl(config.helper)
        toast?.show()
        scheduleAutoHide()
    }

    /**
     * The pending auto-hide is cancelled first. If hiding throws, the handle is dropped so the
     * next `show` builds a new one.
     */
    fun hide() {
        handler.removeCallbacks(hideRunnable)
        try {
            toast?.hide()
        } catch (e: Exception) {
            toast = null
        }
    }

    fun isShowing(): Boolean = toast?.isShowing() ?: false

    /**
     * Contexts that are not a `LifecycleOwner`, such as the application context, leave the current
     * binding unchanged. Binding the same owner again does nothing.
     */
    fun bindLifecycle(context: Context) {
        val owner = context as? LifecycleOwner ?: return
        if (owner == ownerRef?.get()) return
        ownerRef?.get()?.lifecycle?.removeObserver(this)
        ownerRef = WeakReference(owner)
        owner.lifecycle.addObserver(this)
    }

    /**
     * еЃМеЕ®йЗКжФЊпЉМзФ®дЇОйФАжѓБ
     */
    fun release() {
        // Afterwards the singleton still exists, but the next `show` rebuilds the views and the
        // config from scratch.
        hide()
        toast = null
        layoutRef?.clear()
        layoutRef = null
        textRef?.clear()
        textRef = null
        ownerRef?.get()?.lifecycle?.removeObserver(this)
        ownerRef?.clear()
        ownerRef = null
        // With null, every callback and message queued on this handler is removed, not just
        // `hideRunnable`.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Each call pushes the hide back. For example, shows at 0s and 3s hide the toast at 8s.
     */
    fun scheduleAutoHide() {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 5 * 1000)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> release()
            // A pause only hides, so a later `show` can reuse the views through the second path. A
            // destroy calls `release`.
            Lifecycle.Event.ON_PAUSE -> if (isShowing()) hide()
            else -> { /* No-op */ }
        }
    }

    /**
     * еНХдЊЛеЃЮзО∞
     */
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to `get` produce the same single instance.
         */
        private val instance: Lazy<ToastRewardCoins> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { create() }

        fun get(): ToastRewardCoins {
            return instance.value
        }


        private fun create(): ToastRewardCoins {
            return ToastRewardCoins()
        }

        private fun hideFromHandler(coins: ToastRewardCoins) {
            coins.hide()
        }
    }

    /**
     * зЉ©жФЊеК®зФї
     */
    class FadeScaleAnimation : AnimatorCallback {
        /**
         * Over 300 ms, the alpha goes from 0 to 1 while both scales grow from half size to full
         * size together.
         */
        override fun onShow(layout: FrameLayout?): Animator {
            val alphaAnim = ObjectAnimator.ofFloat(layout, "alpha", 0f, 1f)
            val scaleXAnim = ObjectAnimator.ofFloat(layout, "scaleX", 0.5f, 1f)
            val scaleYAnim = ObjectAnimator.ofFloat(layout, "scaleY", 0.5f, 1f)

            return AnimatorSet().apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                playTogether(alphaAnim, scaleXAnim, scaleYAnim)
            }
        }

        /**
         * The same 300 ms curve run in reverse: the view fades out and shrinks to half size.
         */
        override fun onHide(layout: FrameLayout?): Animator {
            val alphaAnim = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0f)
            val scaleXAnim = ObjectAnimator.ofFloat(layout, "scaleX", 1f, 0.5f)
            val scaleYAnim = ObjectAnimator.ofFloat(layout, "scaleY", 1f, 0.5f)

            return AnimatorSet().apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                playTogether(alphaAnim, scaleXAnim, scaleYAnim)
            }
        }
    }
}
