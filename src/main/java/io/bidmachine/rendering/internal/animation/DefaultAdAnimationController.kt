/*
 * Keeps one animator per view id and runs it for ad elements and overlay phases. Each public call
 * returns at once and launches a coroutine on the main dispatcher. That coroutine fetches the view
 * on the io dispatcher, then registers, prepares, runs or releases the animator stored under
 * view.id. All those coroutines share the map, and isAnimating reads it from the caller's thread.
 * Animate and prepareAndAnimate find an animator only after an add for the same view id; without
 * one, the callbacks run at once and nothing animates.
 */
package io.bidmachine.rendering.internal.animation

import ad.overlay.AdElement
import ad.overlay.AdOverlayRenderer
import android.view.View
import android.view.ViewGroup
import animation.AnimationController
import animation.AnimatorFactory
import animation.ElementAnimator
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.util.awaitLayout
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DefaultAdAnimationController(
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers
) : AnimationController {

    /**
     * Keyed by View.id, so two views with the same id share one slot, and a later registration
     * releases and replaces the earlier animator.
     */
    private val animators = ConcurrentHashMap<Int, ElementAnimator>()

    /**
     * The animator is built from the element's content and direction, and layout is awaited only
     * when isReady() returns true.
     */
    override fun addAndPrepare(adElement: AdElement, forward: Boolean, eventType: AnimationEventType) {
        coroutineScope.launch(coroutineDispatchers.main()) {
            getViewImmediate(adElement)?.let { view ->
                val animator = AnimatorFactory.createElementAnimator(adElement.content, forward)
                addAndPrepare(view, animator, eventType, adElement.isReady())
            }
        }
    }

    /**
     * A phase always waits for layout before its animator is prepared.
     */
    override fun addAndPrepare(adPhase: AdOverlayRenderer, eventType: AnimationEventType) {
        coroutineScope.launch(coroutineDispatchers.main()) {
            getPhaseViewImmediate(adPhase)?.let { view ->
                val animator = AnimatorFactory.createPhaseAnimator(adPhase.getPhaseParams())
                addAndPrepare(view, animator, eventType, true)
            }
        }
    }

    /**
     * When getView() returns null, nothing is removed.
     */
    override fun remove(adElement: AdElement) {
        coroutineScope.launch(coroutineDispatchers.main()) {
            getViewImmediate(adElement)?.let { view ->
                removeView(view)
            }
        }
    }

    override fun remove(adPhase: AdOverlayRenderer) {
        coroutineScope.launch(coroutineDispatchers.main()) {
            getPhaseViewImmediate(adPhase)?.let { view ->
                removeView(view)
            }
        }
    }

    override fun removeAll() {
        coroutineScope.launch(coroutineDispatchers.main()) {
            // Every animator is released before the map is emptied, so none stays registered after
            // this runs.
            animators.forEach { it.value.release() }
            animators.clear()
        }
    }

    /**
     * Unlike animate, this prepares the stored animator again with the given event type before
     * starting it.
     */
    override fun prepareAndAnimate(
        adElement: AdElement,
        eventType: AnimationEventType,
        forward: Boolean,
        onAnimationStart: Runnable?,
        onAnimationEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.main()) {
            getViewImmediate(adElement)?.let { view ->
                prepareAndAnimate(
                    view,
                    eventType,
                    forward,
                    adElement.isReady(),
                    onAnimationStart,
                    onAnimationEnd
                )
            }

        }
    }

    override fun animate(
        adElement: AdElement,
        eventType: AnimationEventType,
        forward: Boolean,
        onAnimationStart: Runnable?,
        onAnimationEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.main()) {
            getViewImmediate(adElement)?.let { view ->
                animate(view, eventType, forward, adElement.isReady(), onAnimationStart, onAnimationEnd)
            }
        }
    }

    override fun animate(
        adPhase: AdOverlayRenderer,
        eventType: AnimationEventType,
        forward: Boolean,
        onAnimationStart: Runnable?,
        onAnimationEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.main()) {
            getPhaseViewImmediate(adPhase)?.let { view ->
                animate(view, eventType, forward, true, onAnimationStart, onAnimationEnd)
            }
        }
    }

    /**
     * A view id with no animator, or an animator that is not running, gives false. The map is read
     * on the caller's thread without switching dispatchers.
     */
    override fun isAnimating(id: Int): Boolean {
        return animators[id]?.isRunning() == true
    }

    private suspend fun addAndPrepare(
        view: View,
        animator: ElementAnimator,
        eventType: AnimationEventType,
        shouldAwaitLayout: Boolean
    ) {
        // put returns the previous animator for this id. It is released only if it is a different
        // instance, so registering the same animator twice does not release the one now stored.
        animators.put(view.id, animator)?.takeIf { it !== animator }?.release()
        // When the flag is set, prepare runs only after the layout wait returns.
        if (shouldAwaitLayout) {
            awaitLayoutImmediate(view)
        }
        animator.prepare(view, eventType)
    }

    private suspend fun prepareAndAnimate(
        view: View,
        eventType: AnimationEventType,
        forward: Boolean,
        shouldAwaitLayout: Boolean,
        onAnimationStart: Runnable?,
        onAnimationEnd: Runnable?
    ) {
        // The lookup goes only by view.id, so an animator registered for another view with the
        // same id is used here.
        val animator = animators[view.id]
        if (animator == null) {
            // Nothing registered for this view: report start and end right away
            onAnimationStart?.run()
            onAnimationEnd?.run()
        } else {
            if (shouldAwaitLayout) {
                awaitLayoutImmediate(view)
            }
            animator.prepare(view, eventType)
            animator.animate(view, eventType, onAnimationStart, onAnimationEnd, forward)
        }
    }

    private suspend fun animate(
        view: View,
        eventType: AnimationEventType,
        forward: Boolean,
        shouldAwaitLayout: Boolean,
        onAnimationStart: Runnable?,
        onAnimationEnd: Runnable?
    ) {
        // Here the animator runs as last prepared, and no prepare call is made.
        val animator = animators[view.id]
        if (animator == null) {
            // Nothing registered for this view: report start and end right away
            onAnimationStart?.run()
            onAnimationEnd?.run()
        } else {
            if (shouldAwaitLayout) {
                awaitLayoutImmediate(view)
            }
            animator.animate(view, eventType, onAnimationStart, onAnimationEnd, forward)
        }
    }

    private suspend fun removeView(view: View) {
        // Removing an id that has no animator does nothing. A removed animator is released so it
        // is not left registered.
        animators.remove(view.id)?.release()
    }

    private suspend fun getViewImmediate(adElement: AdElement): View? {
        // The view is fetched on the io dispatcher. A null result makes each public caller skip
        // its work.
        return withContext(coroutineDispatchers.io()) {
            adElement.getView()
        }
    }

    private suspend fun getPhaseViewImmediate(adPhase: AdOverlayRenderer): ViewGroup? {
        return withContext(coroutineDispatchers.io()) {
            adPhase.getOverlayRoot()
        }
    }

    // Suspends until the view has been laid out
    private suspend fun awaitLayoutImmediate(view: View): View {
        // Layout is awaited on the main dispatcher, where the view is handled.
        return withContext(coroutineDispatchers.main()) {
            view.awaitLayout()
        }
    }
}
