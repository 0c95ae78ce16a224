/*
 * Builds a failure dialog whose message comes from the fragment arguments and which always has a
 * confirm button that only closes it. An optional second button opens a web page. The button's
 * fields come from setButtonInfo and are written to the saved-instance bundle, so the button
 * reappears when the dialog is recreated. setButtonInfo has to run before the dialog is built,
 * because onCreateDialog reads the fields only once.
 */
package com.obvenor.drama.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obvenor.drama.R
import com.obvenor.drama.utils.JumpUtils

/**
 * The redeem-code failure dialog: shows the reason, and for failures that offer one (code 3 with
 * button type 3) an action button that opens the button's page.
 */
class RedemptionFailedFragment : DialogFragment() {

    private var exChangeCode: String? = null
    private var buttonType: Int = 0
    private var buttonContext: String? = null
    private var buttonJumpUrl: String? = null

    /**
     * Only stores the values. A call made after onCreateDialog has run does not change a dialog
     * already on screen.
     */
    fun setButtonInfo(exChangeCode: String?, buttonType: Int, buttonContext: String?, buttonJumpUrl: String?) {
        this.exChangeCode = exChangeCode
        this.buttonType = buttonType
        this.buttonContext = buttonContext
        this.buttonJumpUrl = buttonJumpUrl
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The fields are not arguments, so a recreated fragment starts with them empty. Only this
        // bundle carries them over.
        outState.putString(KEY_EX_CHANGE_CODE, exChangeCode)
        outState.putInt(KEY_BUTTON_TYPE, buttonType)
        outState.putString(KEY_BUTTON_CONTEXT, buttonContext)
        outState.putString(KEY_BUTTON_JUMP_URL, buttonJumpUrl)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On recreation the restored values replace whatever setButtonInfo left. On a first
        // creation the bundle is null and the fields stay as set.
        savedInstanceState?.let {
            exChangeCode = it.getString(KEY_EX_CHANGE_CODE)
            buttonType = it.getInt(KEY_BUTTON_TYPE)
            buttonContext = it.getString(KEY_BUTTON_CONTEXT)
            buttonJumpUrl = it.getString(KEY_BUTTON_JUMP_URL)
        }
        // A missing "content" argument gives an empty message rather than a crash.
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString(KEY_CONTENT).orEmpty())
            .setNegativeButton(R.string.confirm, null)
        // Both the text and the URL must be present. For example, text "Buy" with a null URL shows
        // only the confirm button.
        if (!buttonContext.isNullOrEmpty() && !buttonJumpUrl.isNullOrEmpty()) {
            builder.setPositiveButton(buttonContext) { _, _ ->
                JumpUtils.openWebView(activity, buttonJumpUrl!!, buttonContext, false)
            }
        }
        return builder.create()
    }

    companion object {
        private const val KEY_CONTENT = "content"
        private const val KEY_EX_CHANGE_CODE = "ex_change_code"
        private const val KEY_BUTTON_TYPE = "button_type"
        private const val KEY_BUTTON_CONTEXT = "button_context"
        private const val KEY_BUTTON_JUMP_URL = "button_jump_url"

        /**
         * The content goes into arguments, which the system keeps across recreation.
         */
        fun newInstance(content: String?): RedemptionFailedFragment {
            return RedemptionFailedFragment().apply {
                arguments = Bundle().apply { putString(KEY_CONTENT, content) }
            }
        }
    }
}
