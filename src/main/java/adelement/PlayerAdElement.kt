/*
 * Shows a player view as an ad element, forwarding render, stop and destroy to it, and reports
 * load success at once. start parses a duration from its config before starting the player, and
 * the player's listener callback becomes a view event.
 */
package adelement

import ads.rendering.params.AdElementParams
import android.content.Context
import android.view.View
import app.ads2.AdFormListener
import app.ads2.BaseAdElement
import events.EventCallback
import io.bidmachine.rendering.internal.detector.brokencreative.a_2
import io.bidmachine.rendering.internal.view.b
import logging.logError
import parsing.parseDuration
import repository.AdRepository

internal class PlayerAdElement(
    context: Context,
    repository: AdRepository,
    adElementParams: AdElementParams,
    adFormListener: AdFormListener,
    eventCallback: EventCallback,
    detector: a_2?,
) : BaseAdElement(context, repository, adElementParams, adFormListener, eventCallback, detector) {

    private val playerView = b(context).apply {
        setListener(PlayerListener())
    }

    override fun createContentView(): View {
        return playerView
    }

    override fun render() {
        super.render()
        playerView.pos()
    }

    override fun load() {
        listener().onLoaded(this)
    }

    /**
     * Releases the player before the base class cleanup runs.
     */
    override fun destroy() {
        playerView.RT()
        super.destroy()
    }

    override fun stop() {
        playerView.lO()
    }

    /**
     * A config that parseDuration turns into null logs an error and leaves the player unstarted.
     * Otherwise the duration is set before the player starts.
     */
    override fun start(config: String?) {
        val time = parseDuration(config)
        if (time == null) {
            logError("Can't obtain time to start")
            return
        }
        playerView.setDuration(time)
        playerView.ppo()
    }

    private inner class PlayerListener : b.l_2 {

        override fun a() {
            this@PlayerAdElement.eventCallback().onViewEvent()
        }
    }
}
