package com.obvenor.drama.fragment

import com.lib.data.TriggerWarningBean
import com.obvenor.drama.view.TriggerWarningView

/**
 * Answers the album page's content warning for [bean]: going on hides the warning (the page then
 * shows its interaction tip, as when no warning is needed) and lets the page's sheets open again;
 * leaving closes the page like its back button.
 */
class TriggerWarningCallback(
    val bean: TriggerWarningBean,
    private val fragment: AlbumFragment
) : TriggerWarningView.Listener {

    override fun onConfirm() {
        fragment.mViewModel.albumParam.needTriggerWarnTip = false
        fragment.showTriggerWarning(false, bean)
    }

    override fun onCancel() {
        fragment.onBackClick()
    }
}
