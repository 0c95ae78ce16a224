/*
 * Runs the startup bootstrap request as a WorkManager job and spreads the response out to network
 * settings, the user session, the persona store and event-bus events. startWork returns a future
 * that stays pending until a coroutine, started in the worker's own scope and run on the IO
 * dispatcher, collects the bootstrap flow. The first Success or Error emission completes that
 * future, and later emissions cannot change the result. The success and failure tracking events
 * carry the time elapsed since startWork began. onStopped cancels the shared scope, which stops a
 * collection still in progress.
 */
package com.obvenor.drama.model.work

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.service.BootService
import config.NetConfig
import event.Event
import event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import persona.PersonaStore
import resource.Resource
import util.UserSession

/**
 * 功能描述: 启动 请求 worker
 */
class StartBootWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    /**
     * One scope per worker instance, so every coroutine launched here can be cancelled together
     * from onStopped.
     */
    private val job: CoroutineScope = MainScope()

    override fun onStopped() {
        job.cancel()
        super.onStopped()
    }

    override fun startWork(): ListenableFuture<Result> {
        // The future is completed only from inside the coroutine below, through completer.set.
        return CallbackToFutureAdapter.getFuture { completer ->
            val start = System.currentTimeMillis()
            XlogUtils.instance.info("startBootInit")
            SensorLog.instance.logger().track("start", "", "", "worker")
            // MainScope defaults to the main dispatcher, so Dispatchers.IO is what moves the
            // request and collection off the main thread.
            job.launch(Dispatchers.IO) {
                val boot = RequestApiLib.instance.api().fetchBootStrap()
                boot.collect {
                    // Loading emissions are ignored, and only Success and Error settle the work
                    // result.
                    when (it) {
                        is Resource.Loading -> {}
                        is Resource.Success -> {
                            XlogUtils.instance.info("Success")
                            // Elapsed milliseconds since startWork began; a response 1.35 s later
                            // logs 1350.
                            SensorLog.instance.logger().track("success", (System.currentTimeMillis() - start).toString(), "", "worker")
                            if (it.data.timeout > 0) {
                                // Integer division to whole seconds, so 15000 becomes 15 and 1500
                                // becomes 1; a zero or negative timeout keeps the current
                                // NetConfig value.
                                val timeout = (it.data.timeout/1000).toInt()
                                NetConfig.timeoutSeconds = timeout
                            }
                            // Session, attribution and BootService startup run only when the
                            // response carries a user, with init called before startBoot.
                            if (it.data.user != null) {
                                UserSession.saveUser(it.data)
                                UserSession.saveAttribution(it.data.attributionPubParam)
                                BootService.instance.init()
                                BootService.startBoot()
                            }
                            it.data.persona?.let { persona ->
                                PersonaStore.instance.savePersona(persona)
                                // Event 10091 is posted only after savePersona has returned.
                                EventBus.instance.post(Event(10091))
                            }
                            // 评分弹窗
                            if (it.data.ratePop) {
                                // Event 10094 needs both the server flag and the store not having
                                // recorded the popup as shown.
                                if (!PersonaStore.instance.isRatePopShown()){
                                    EventBus.instance.post(Event(10094))
                                }
                            }
                            // Event 10006 is posted on success either way, with the payload only
                            // when clipboardPopup is present; the Error branch also posts it
                            // without a payload.
                            if (it.data.clipboardPopup != null) {
                                EventBus.instance.post(Event(10006, it.data.clipboardPopup))
                            } else {
                                EventBus.instance.post(Event(10006))
                            }
                            // Success is reported only after all the side effects above have run.
                            completer.set(Result.success())

                        }
                        is Resource.Error -> {
                            // The failure event carries the elapsed time and the error code and
                            // message joined by a space.
                            SensorLog.instance.logger().track("failed", (System.currentTimeMillis() - start).toString(), "${it.info.errCode} ${it.info.errMsg}", "worker")
                            EventBus.instance.post(Event(10006))
                            // Result.failure ends this run without a WorkManager retry.
                            completer.set(Result.failure())
                        }
                    }
                }
            }

        }
    }


}
