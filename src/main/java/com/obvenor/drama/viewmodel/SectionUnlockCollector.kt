/*
 * Handles the result flow of a section unlock request for a multi-album screen. Loading is
 * skipped. On success the payment options get local-currency SKU details plus the caller's section
 * and button context, and the data goes to sectionUnlockData. Errors 3806 or 3007 show a tip and
 * close the activity two seconds later. Other server errors toast only while the app is in the
 * foreground.
 */
package com.obvenor.drama.viewmodel

import android.os.Handler
import com.lib.data.UnlockData
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import app.util3.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import app.dimen.ToastUtils

class SectionUnlockCollector(
    private val vm: AlbumVM,
    private val buttonTitle: String?,
    private val buttonPos: Int?,
    private val activity: MultiAlbumActivity,
    private val parentSectionId: Int?,
    private val sectionId: Int?,
    private val chapterType: Int?
) : FlowCollector<Resource<UnlockData>> {
    override suspend fun emit(value: Resource<UnlockData>) {
        if (value != Resource.Loading) {
            when (value) {
                is Resource.Success -> {
                    val unlockData = value.data
                    if (!unlockData?.paymentList.isNullOrEmpty()) {
                        // Null items are dropped before attachSkuDetails, and its result replaces
                        // the list.
                        unlockData?.paymentList = vm.skuLocalCurrency.attachSkuDetails(unlockData?.paymentList?.filterNotNull())
                        unlockData?.paymentList?.filterNotNull()?.forEach { payItem ->
                            payItem.parentSectionId = parentSectionId
                            payItem.sectionId = sectionId
                            payItem.chapterType = chapterType
                            payItem.buttonTitle = buttonTitle
                            payItem.buttonPos = buttonPos
                        }
                    }

                    // Button context is set on the data even when the payment list is null or
                    // empty.
                    unlockData?.buttonTitle = buttonTitle
                    unlockData?.buttonPos = buttonPos
                    vm.sectionUnlockData.value = unlockData
                }

                is Resource.Error -> {
                    if (value.data.errCode == 3806 ||
                        value.data.errCode == 3007
                    ) {
                        activity.dismissLoadingDialog()
                        ToastUtils.showToast(activity.getString(R.string.str_error_tip))
                        // The delay leaves the toast visible before finish. Handler() binds to the
                        // calling thread's looper.
                        Handler().postDelayed(Runnable { finishActivity(activity) }, 2000)

                    } else if (value.data.isServerError) {
                        // Non-server errors are silent here, and sectionUnlockData is not updated
                        // on any error.
                        if (!DeviceInfo.isAppBackground()) {
                            ToastUtils.showToastRes(R.string.str_server_error)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * finish
         *
         * @param activity
         */
        fun finishActivity(activity: MultiAlbumActivity) {
            activity.finish()
        }
    }


}
