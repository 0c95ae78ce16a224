package com.obvenor.drama.view.store

import com.lib.data.TriggerWarningBean
import com.obvenor.drama.view.TriggerWarningView

/**
 * Answers the For You card's content warning for [bean]: going on hides the warning for this
 * chapter and plays; leaving slides on to the next video, as the card does at a book's end.
 */
class TriggerWarningListener(
    val bean: TriggerWarningBean,
    private val view: StoreForYouView
) : TriggerWarningView.Listener {

    override fun onConfirm() {
        view.currentData?.needTriggerWarnTip = false
        view.showTriggerWarning(false, bean)
        view.setPlayState(true)
    }

    override fun onCancel() {
        view.mListener.setSlideAuto(true)
        view.mListener.playNextVideo()
    }
}
