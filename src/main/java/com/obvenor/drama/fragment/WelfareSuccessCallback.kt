/*
 * On success, reloads welfare info if the fragment has a host activity, and the cast requires that
 * host to be a GiftCenterActivity.
 */
package com.obvenor.drama.fragment

import app.util3.SuccessCallback
import com.obvenor.drama.activity.GiftCenterActivity

class WelfareSuccessCallback(
    val fragment: WelfareV2Fragment
) : SuccessCallback {
    override fun onSuccess() {
        fragment.activity?.let {
            fragment.mViewModel.getWelfareInfo(it as GiftCenterActivity, fragment.welfare == null)
        }
    }
}
