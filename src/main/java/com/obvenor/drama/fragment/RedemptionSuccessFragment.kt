/*
 * Shows a success dialog titled with the exchange-success text and the message "+award".
 * newInstance copies a result map into the arguments, and onCreateDialog reads the award, button
 * text and URL back from them. Any dismissal then calls the success callback. The callback is kept
 * only in a field, so after the fragment is recreated setSuccessCallback must be called again or
 * no one is told.
 */
package com.obvenor.drama.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.util3.SuccessCallback
import com.obvenor.drama.R
import com.obvenor.drama.utils.JumpUtils

/**
 * The redeem-code success dialog: shows the award and, when the result has one, a button that
 * opens its page. Closing it tells the success callback (the screen clears its input).
 */
class RedemptionSuccessFragment : DialogFragment() {

    /**
     * This is not saved in the arguments or in saved state, so it is null on a recreated instance.
     */
    private var successCallback: SuccessCallback? = null

    fun setSuccessCallback(callback: SuccessCallback) {
        successCallback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments the empty bundle gives award 0. The dialog then shows "+0" with only a
        // confirm button.
        val args = arguments ?: Bundle()
        val award = args.getInt(KEY_AWARD)
        val buttonContext = args.getString(KEY_BUTTON_CONTEXT)
        val buttonJumpUrl = args.getString(KEY_BUTTON_JUMP_URL)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.exchange_success)
            .setMessage("+$award")
        // When the text or the URL is missing, the plain confirm button is used instead. Either
        // button dismisses the dialog, which reaches onDismiss.
        if (!buttonContext.isNullOrEmpty() && !buttonJumpUrl.isNullOrEmpty()) {
            builder.setPositiveButton(buttonContext) { _, _ ->
                JumpUtils.openWebView(activity, buttonJumpUrl, buttonContext, false)
            }
        } else {
            builder.setPositiveButton(R.string.confirm, null)
        }
        return builder.create()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal: a button, back or an outside tap.
        successCallback?.onSuccess()
    }

    companion object {
        /**
         * newInstance uses these same constants to look up the map, so the map's keys must match
         * them exactly.
         */
        private const val KEY_AWARD = "award"
        private const val KEY_AWARD_EXPIRE_DATE = "awardExpireDate"
        private const val KEY_BUTTON_TYPE = "buttonType"
        private const val KEY_BUTTON_JUMP_URL = "buttonJumpUrl"
        private const val KEY_BUTTON_CONTEXT = "buttonContext"
        private const val KEY_EXCHANGE_CODE = "exChangeCode"

        /** map holds award, awardExpireDate, buttonType, buttonJumpUrl, buttonContext, exChangeCode. */
        fun newInstance(map: HashMap<String, Any?>): RedemptionSuccessFragment {
            return RedemptionSuccessFragment().apply {
                arguments = Bundle().apply {
                    // A value of another type becomes 0 instead of throwing. For example, an award
                    // stored as 5L shows "+0".
                    putInt(KEY_AWARD, map[KEY_AWARD] as? Int ?: 0)
                    putLong(KEY_AWARD_EXPIRE_DATE, map[KEY_AWARD_EXPIRE_DATE] as? Long ?: 0L)
                    putInt(KEY_BUTTON_TYPE, map[KEY_BUTTON_TYPE] as? Int ?: 0)
                    // A missing or non-String value is stored as null. The dialog then falls back
                    // to the confirm button.
                    putString(KEY_BUTTON_JUMP_URL, map[KEY_BUTTON_JUMP_URL] as? String)
                    putString(KEY_BUTTON_CONTEXT, map[KEY_BUTTON_CONTEXT] as? String)
                    putString(KEY_EXCHANGE_CODE, map[KEY_EXCHANGE_CODE] as? String)
                }
            }
        }
    }
}
