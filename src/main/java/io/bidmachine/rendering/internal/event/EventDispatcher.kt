/*
 * Turns playback and lifecycle callbacks into typed events and forwards them on the io dispatcher
 * to the configured listener tasks. Every callback funnels into dispatchEvent, which launches a
 * coroutine in the supplied scope. There the animation interceptor may swallow the whole event.
 * The state-group interceptor then drops individual tasks by target, and each remaining task is
 * handed to the callback processor. Events with no registered listeners are dropped silently.
 */
package io.bidmachine.rendering.internal.event

import callback.CdnSource
import callback.EventCallback
import callback.EventInterceptor
import ads.rendering.params.EventTaskParams
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.EnumMap

internal class EventDispatcher(
    private val sourceName: String,
    private val stateGroupEventInterceptor: EventInterceptor,
    private val animationEventInterceptor: EventInterceptor,
    private val callbackProcessor: CdnSource,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers,
    listeners: Map<EventType, List<EventTaskParams>>? = null
) : EventCallback {

    /**
     * A missing map becomes an empty EnumMap, so lookups simply return null and dispatch exits
     * early without extra null checks.
     */
    private val listenersByEvent: Map<EventType, List<EventTaskParams>> =
        listeners ?: EnumMap(EventType::class.java)

    fun dispatchEvent(eventType: EventType, vararg params: Any?) {
        // The work runs in a coroutine launched in the supplied scope, so nothing is dispatched
        // once that scope has been cancelled.
        coroutineScope.launch(coroutineDispatchers.io) {
            // The interceptor receives the event type followed by the event parameters
            val fullDetails = params.toMutableList().apply { add(0, eventType) }
            if (animationEventInterceptor.intercept(fullDetails)) {
                return@launch
            }

            val eventListeners = listenersByEvent[eventType] ?: return@launch
            val filteredEvents = eventListeners
                .filterNot { stateGroupEventInterceptor.intercept(it.target) }

            for (task in filteredEvents) {
                callbackProcessor.process(
                    eventName = eventType,
                    eventTaskParams = task,
                    eventDetails = params.copyOf()
                )
            }
        }
    }

    override fun getSourceName(): String = sourceName

    override fun onStart() = dispatchEvent(EventType.OnStart)

    override fun onFirstQuartile() = dispatchEvent(EventType.OnFirstQuartile)

    override fun onMidpoint() = dispatchEvent(EventType.OnMidpoint)

    override fun onThirdQuartile() = dispatchEvent(EventType.OnThirdQuartile)

    override fun onComplete() = dispatchEvent(EventType.OnComplete)

    override fun onProgress(readTime: Long, duration: Long) =
        dispatchEvent(EventType.OnProgress, readTime, duration)

    override fun onImpression() = dispatchEvent(EventType.OnImpression)

    override fun onNavigate(url: String) = dispatchEvent(EventType.OnNavigate, url)

    override fun onPause() = dispatchEvent(EventType.OnPause)

    override fun onResume() = dispatchEvent(EventType.OnResume)

    override fun onClose() = dispatchEvent(EventType.OnClose)

    override fun onSkip() = dispatchEvent(EventType.OnSkip)

    override fun onClick(percentage: Int) = dispatchEvent(EventType.OnClick, percentage)

    override fun onMute(volume: Int?) = dispatchEvent(EventType.OnMute, volume)

    override fun onUnMute(volume: Int?) = dispatchEvent(EventType.OnUnMute, volume)

    override fun onUseCustomClose(isCustomClose: Boolean) =
        dispatchEvent(EventType.OnUseCustomClose, isCustomClose)

    override fun onScheduled() = dispatchEvent(EventType.OnScheduled)
}
