/*
 * Tracks one ad's lifecycle in atomic flags and notifies registered observers of each transition.
 * Most event methods flip their flag with compareAndSet, so the event is dispatched only the first
 * time and only that caller gets true. a(success) records the load result. The no-argument a()
 * marks the state destroyed, resets every flag, sends Destroyed and drops all observers. After
 * destruction, new observers are refused and load results are no longer dispatched. A logging
 * observer registered in init prints every event.
 */
package adstate

import ad.overlay.AdaptiveLog
import io.bidmachine.rendering.internal.state.a_2
import io.bidmachine.util.Tag
import java.util.concurrent.atomic.AtomicBoolean

open class DefaultAdState(parent: String) : a_2 {

    private val tag = Tag("DefaultAdState($parent)")

    /**
     * Holds the latest reported load result. b() reports it only while the state is not destroyed.
     */
    private val loadSuccess = AtomicBoolean(false)
    /**
     * A load result clears this flag, so c() can dispatch again after a load finishes.
     */
    private val started = AtomicBoolean(false)

    private val showInitiated = AtomicBoolean(false)
    private val destroyed = AtomicBoolean(false)
    private val loaded = AtomicBoolean(false)
    private val shown = AtomicBoolean(false)
    private val showFailed = AtomicBoolean(false)
    private val clicked = AtomicBoolean(false)
    private val finished = AtomicBoolean(false)
    private val appeared = AtomicBoolean(false)
    private val expired = AtomicBoolean(false)
    /**
     * LinkedHashSet keeps registration order for dispatch and ignores duplicate registrations. It
     * is guarded by synchronizing on itself.
     */
    private val observers = LinkedHashSet<a_2.dramabox_2>()

    init {
        dramabox(object : a_2.dramabox_2 {
            override fun dramabox(
                source: a_2,
                event: a_2.a_3,
            ) {
                AdaptiveLog.logTagged(tag, "Event: $event")
            }
        })
    }

    override fun a(success: Boolean): Boolean {
        started.set(false)
        // The result is stored even when it is not dispatched. For example, a(true) then a(false)
        // dispatches Loaded once and leaves b() false.
        loadSuccess.set(success)
        val handled = loaded.compareAndSet(false, true) && !h()
        if (handled) {
            dispatchEvent(if (success) a_2.a_3.Loaded else a_2.a_3.FailedToLoad)
        }
        return handled
    }

    override fun b(): Boolean = loadSuccess.get() && !h()

    override fun c(): Boolean {
        val handled = started.compareAndSet(false, true)
        if (handled) {
            dispatchEvent(a_2.a_3.a)
        }
        return handled
    }

    override fun d(): Boolean = showInitiated.get()

    final override fun dramabox(observer: a_2.dramabox_2) {
        // An observer added after destruction is silently dropped and never receives Destroyed.
        // AdScope checks h() itself before calling this.
        if (!h()) {
            synchronized(observers) {
                observers.add(observer)
            }
        }
    }

    final override fun dramaboxapp(observer: a_2.dramabox_2) {
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    override fun e(): Boolean {
        val handled = clicked.compareAndSet(false, true)
        if (handled) {
            dispatchEvent(a_2.a_3.Clicked)
        }
        return handled
    }

    override fun f(): Boolean {
        val handled = showFailed.compareAndSet(false, true)
        if (handled) {
            dispatchEvent(a_2.a_3.FailedToShow)
        }
        return handled
    }

    override fun g(): Boolean = finished.get()

    override fun h(): Boolean = destroyed.get()

    override fun i(): Boolean {
        val handled = shown.compareAndSet(false, true)
        if (handled) {
            dispatchEvent(a_2.a_3.Shown)
        }
        return handled
    }

    override fun j(): Boolean {
        val handled = finished.compareAndSet(false, true)
        if (handled) {
            dispatchEvent(a_2.a_3.Finished)
        }
        return handled
    }

    override fun k(): Boolean {
        val handled = expired.compareAndSet(false, true)
        if (handled) {
            dispatchEvent(a_2.a_3.Expired)
        }
        return handled
    }

    override fun l() {
        // Unlike the other event methods this has no once-only guard, so every call dispatches
        // ShowInitiated again.
        showInitiated.set(true)
        dispatchEvent(a_2.a_3.ShowInitiated)
    }

    override fun m(): Boolean = shown.get()

    override fun b(visible: Boolean): Boolean {
        // Succeeds only on a change. If the ad is hidden, b(true) flips the flag and dispatches
        // Appeared. A second b(true) expects false, finds true, and returns false without
        // dispatching.
        val handled = appeared.compareAndSet(!visible, visible)
        if (handled) {
            dispatchEvent(if (visible) a_2.a_3.Appeared else a_2.a_3.Disappeared)
        }
        return handled
    }

    fun dispatchEvent(event: a_2.a_3) {
        // Observers run synchronously under the lock on the calling thread, so a registration from
        // another thread waits until the dispatch finishes.
        synchronized(observers) {
            // Observers may unregister themselves while being notified
            for (observer in observers.toList()) {
                observer.dramabox(this, event)
            }
        }
    }

    override fun a() {
        // destroyed is set before dispatching, so observers reacting to Destroyed already see h()
        // as true. The observer list is cleared only after they have been notified.
        destroyed.set(true)
        loadSuccess.set(false)
        started.set(false)
        showInitiated.set(false)
        loaded.set(false)
        shown.set(false)
        showFailed.set(false)
        clicked.set(false)
        finished.set(false)
        appeared.set(false)
        expired.set(false)
        dispatchEvent(a_2.a_3.Destroyed)
        synchronized(observers) {
            observers.clear()
        }
    }
}
