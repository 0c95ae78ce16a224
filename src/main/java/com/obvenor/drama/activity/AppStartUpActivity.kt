/*
 * Holds the splash screen on display until the home page style flag is set or a 3000 ms wait runs
 * out, then hands control to the subclass through enterHome. onCreate installs the splash before
 * super.onCreate, and its keep condition reads keepOnScreen, which is cleared once by
 * compareAndSet. If the flag is already set, the splash stays for up to about 1000 ms after the
 * tracker's app init end time. If not, a poller in startUpScope checks the flag every 100 ms.
 * onDestroy cancels startUpScope.
 */
package com.obvenor.drama.activity

import android.os.Bundle
import android.os.SystemClock
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import com.lib.log.XlogUtils
import com.lib.tracker.model.ColdStartTracker
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.model.HomePageStyle
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 带启动页应用初始化的Activity基类
 * 等待首页样式初始化完成（或超时）后进入主页，由子类实现进入主页的逻辑
 */
abstract class AppStartUpActivity<V : ViewDataBinding, VM : BaseViewModel> : BaseActivity<V, VM>() {
    companion object

    // 控制启动页是否保持显示
    private val keepOnScreen = AtomicBoolean(true)
    // 初始化任务
    private var appInitJob: Deferred<Boolean>? = null
    private var splashScreen: SplashScreen? = null
    // 启动流程协程作用域，随Activity销毁取消
    private val startUpScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * 轮询等待首页样式初始化完成
     * @return 初始化完成时返回true
     */
    private suspend fun initializeApp(): Boolean = coroutineScope {
        // The loop ends only by returning once the flag is set, or by cancellation at delay.
        while (true) {
            if (HomePageStyle.homePageStyleInitialized.get()) {
                return@coroutineScope true
            }
            XlogUtils.log("homePageStyleInitialized = ${HomePageStyle.homePageStyleInitialized}")
            delay(100)
        }
        @Suppress("UNREACHABLE_CODE")
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 必须在super.onCreate()前安装SplashScreen
        splashScreen = installSplashScreen()?.apply {
            // Once this condition returns false the splash is dismissed, so the cold start
            // tracker's splash end mark is tied to the flag being cleared.
            setKeepOnScreenCondition {
                val result = keepOnScreen.get()
                XlogUtils.log("keepOnScreen: $result")
                if (!result) {
                    // 标记Splash页面渲染结束
                    ColdStartTracker.markSplashEnd()
                }
                result
            }
        }

        super.onCreate(savedInstanceState)

        if (HomePageStyle.homePageStyleInitialized.get()) {
            XlogUtils.log("homePageStyleInitialized, true")
            val currentTime = SystemClock.uptimeMillis()
            val extraShowTime = if (ColdStartTracker.appInitEndTime == 0L) {
                1000L
            } else {
                // The splash is held until 1000 ms after the tracker's init end time, for example:
                // init ended 400 ms ago, so it stays 600 ms more; if init ended 1200 ms ago, the
                // result is -200 and the splash is released at once.
                1000 - (currentTime - ColdStartTracker.appInitEndTime)
            }
            if (extraShowTime > 0L) {
                XlogUtils.log("splash extra show time: $extraShowTime")
                // 延迟后恢复绘制
                mViewModel.viewModelScope.launch {
                    delay(extraShowTime)
                    // 恢复绘制
                    keepOnScreen.compareAndSet(true, false)
                }
            } else {
                // 恢复绘制
                keepOnScreen.compareAndSet(true, false)
            }
            // 初始化已完成，直接进入主页流程
            enterHome(savedInstanceState, false)
        } else {
            // 异步执行应用初始化逻辑
            val startWaitTime = System.currentTimeMillis()
            XlogUtils.log("homePageStyleInitialized false, start wait: $startWaitTime")
            ColdStartTracker.markSplashStart()
            appInitJob = startUpScope.async {
                initializeApp()
            }

            // 等待初始化完成或超时后进入主页流程
            startUpScope.launch {
                // The result is ignored, so a finished poll and a timeout that returns null both
                // continue the same way.
                withTimeoutOrNull(3000) { appInitJob?.await() }
                // After a timeout this stops the polling loop; if the poll already finished it has
                // no effect.
                appInitJob?.cancel()
                XlogUtils.log("enter home, wait time: ${System.currentTimeMillis() - startWaitTime}")
                // enterHome runs before the splash is released, and true tells the subclass it had
                // to wait.
                enterHome(savedInstanceState, true)
                //恢复绘制
                keepOnScreen.compareAndSet(true, false)
            }
        }
    }


    /**
     * 进入主要业务流程，子类必须实现
     */
    abstract fun enterHome(savedInstanceState: Bundle?, waitedForInit: Boolean)

    override fun onDestroy() {
        startUpScope.cancel()
        super.onDestroy()
    }

    /* 禁止子类重写的初始化方法 */
    final override fun initData() {}
    final override fun initListener() {}
    final override fun initViewObservable() {}
}
