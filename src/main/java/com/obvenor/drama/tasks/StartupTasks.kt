/*
 * Startup steps run when the app launches. Each one takes a Context, and most of them use the
 * process-wide context from AppContextHolder. initCoreServices sets up logging, key-value storage,
 * language, toasts and HTTP globals, then registers logStartupTag with AppState. The other steps
 * do four jobs: register SmartRefreshLayout defaults, initialise third-party SDKs, start network
 * monitoring, and report a task when StartupInterceptor asks for it. Both tag callbacks forward a
 * tag to AdImpressionTracker as an event with no parameters.
 */
package com.obvenor.drama.tasks

import app.analytics.AccountService
import app.analytics2.AppsFlyerHelper
import android.app.Application
import android.content.Context
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.firebase.FirebaseApp
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.datastore.KVDataStore
import com.lib.log.XlogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sobot.chat.ZCSobotApi
import com.obvenor.drama.config.Global
import com.obvenor.drama.net.StartupInterceptor
import com.obvenor.drama.pagetrack.PageMappingInitializer
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.NetworkStateManager
import com.obvenor.drama.utils.TaskReportUtil
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.SmartRefreshLottieHeader
import appcontext.AppContextHolder
import io.reactivex.plugins.RxJavaPlugins as ErrorHooks
import locator.ServiceLocator
import config.AppConfig
import app.dramabox.AppState
import tracking.AppTracking
import app.util3.AdImpressionTracker
import app.util3.ItemClickCallback
import app.util3.LanguageUtils
import app.util3.TimeUtils2

fun initHttpGlobal(
  context: Context,
){
  Global.initHeaders()
  // Headers are set synchronously, but environment configuration runs on an IO task, so it can
  // still be running after initHttpGlobal returns.
  TaskManager.ioTask {
    Global.configureEnvironment()
  }
}

/**
 * 启动标签日志回调
 */
private fun logStartupTag(tag: String) {
  AdImpressionTracker.logEvent(AppContextHolder.getContext(), tag, null)
}

/**
 * 注册应用状态日志回调
 */
fun registerLogCallback(context: Context) {
  // Passes logRefreshTag as a function reference; the context parameter is not used.
  AppState.addListener(::logRefreshTag)
}

/**
 * 配置刷新布局默认行为
 */
private fun configureRefreshLayout(context: Context, layout: RefreshLayout) {
  // Applied by the default initializer to each layout, so every refresh layout gets overscroll
  // drag, a footer that does not follow content once there is no more data, and content scrolling
  // after a load.
  layout.setEnableOverScrollDrag(true)
  layout.setEnableFooterFollowWhenNoMoreData(false)
  layout.setEnableScrollContentWhenLoaded(true)
}

private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
  // The header creator also changes the layout so that content moves with the header while it is
  // being pulled.
  layout.setEnableHeaderTranslationContent(true)
  val header = SmartRefreshLottieHeader(context)
  header.setTag("createRefreshHeader")
  return header
}

private fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
  val footer = LottieRefreshFooter(context)
  footer.setTag("createRefreshFooter")
  return footer
}

fun registerRefreshDefaults(context: Context) {
  Log.d("TheRouterTask", "RefreshLayoutTask")
  // All three hooks are set on SmartRefreshLayout globally, not on one instance.
  SmartRefreshLayout.setDefaultRefreshInitializer { ctx, layout ->
    configureRefreshLayout(ctx, layout)
  }
  SmartRefreshLayout.setDefaultRefreshHeaderCreator { ctx, layout ->
    createRefreshHeader(ctx, layout)
  }
  SmartRefreshLayout.setDefaultRefreshFooterCreator { ctx, layout ->
    createRefreshFooter(ctx, layout)
  }
}

/**
 * 初始化 Sobot 客服与账户服务
 */
fun initCustomerService(context: Context) {
  ZCSobotApi.initSobotSDK(
    AppContextHolder.getContext(),
    "YOUR_SOBOT_APP_KEY",
    AppConfig.getChannelId()
  )
  // AccountService is looked up at runtime; if no instance is found, the ?. call skips init.
  ServiceLocator.find(AccountService::class.java)?.init(AppContextHolder.getContext())
}

/**
 * 应用状态标签日志回调
 */
private fun logRefreshTag(tag: String) {
  AdImpressionTracker.logEvent(AppContextHolder.getContext(), tag, null)
}

/**
 * 初始化默认依赖库
 */
fun initDefaultLibs(context: Context) {
  AppsFlyerHelper.initAppsFlyer()
}

/**
 * 启动拦截生效时上报任务
 */
fun applyTaskIfNeeded(context: Context) {
  // The report is sent only when the interceptor says startup is needed, and null is passed as its
  // argument.
  if (StartupInterceptor.needsStartup()) {
    TaskReportUtil.report(null)
  }
}

/**
 * 初始化网络状态监听
 */
fun initNetworkState(context: Context) {
  NetworkStateManager.start(context as Application)
}

/**
 * 初始化 Firebase、Facebook SDK 与页面追踪
 */
fun initThirdPartySdks(context: Context) {
  FirebaseApp.initializeApp(AppContextHolder.getContext())
  // RxJava errors that reach the global plugin handler are written to Xlog through logError.
  ErrorHooks.setErrorHandler(::logError)
  LiveEventBus.config().lifecycleObserverAlwaysActive(false)
  if (AppConfig.isDebugEnabled()) {
    FacebookSdk.setIsDebugEnabled(true)
    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
  }
  // Advertiser ID collection is turned on whatever the debug flag is, unlike the debug logging
  // above.
  FacebookSdk.setAdvertiserIDCollectionEnabled(true)
  Global.ensureInstanceId()
  PageMappingInitializer.initialize(AppTracking.getTracker())
  // When TimeUtils2 reports a new day, the stored push token and push flag are reset.
  if (TimeUtils2.isNewDay()) {
    AppConfig.setPushToken("")
    AppConfig.setPushEnabled(false)
  }
  // The splash-shown flag is cleared on every run of this step.
  AppConfig.setSplashShown(false)
}

/**
 * 错误回调
 */
private fun logError(throwable: Throwable) {
  XlogUtils.error(throwable)
}

/**
 * 初始化核心基础服务
 */
fun initCoreServices(context: Context) {
  XlogUtils.init(context)
  KVDataStore.init()
  LanguageUtils.initLanguage(context)
  Toaster.init(AppContextHolder.getContext())
  initHttpGlobal(context)
  // AppState gets the app version name and logStartupTag, so startup tags become analytics events.
  AppState.setup(true, ItemClickCallback.getAppVersionName(AppContextHolder.getContext()), ::logStartupTag)
}
