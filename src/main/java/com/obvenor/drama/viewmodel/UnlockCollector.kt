/*
 * Handles the result flow of a chapter unlock request. Loading is ignored. On success the payment
 * options get local-currency SKU details and the chapter type, the click flag is recorded, and the
 * data goes to unlockData. Errors 3806 or 3007 show a tip and close the activity after two
 * seconds. Any other error clears albumData and shows a toast only for server errors in the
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

 class UnlockCollector(
    private val vm: AlbumVM,
    private val isClickUnlockBtn: Boolean,
    private val activity: MultiAlbumActivity,
    private val chapterType: Int,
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
                         unlockData?.paymentList?.filterNotNull()?.forEach {
                             it.chapterType = chapterType
                         }
                     }
                     // Recorded whatever the payment list holds, including when it is null or
                     // empty.
                     unlockData?.isClickUnlockBtn = isClickUnlockBtn
                     vm.unlockData.setValue(unlockData)
                 }

                 is Resource.Error<*> -> {
                     if (value.data.errCode == 3806 ||
                         value.data.errCode == 3007
                     ) {
                         activity.dismissLoadingDialog()
                         ToastUtils.showToast(activity.getString(R.string.str_error_tip))
                         Handler().postDelayed(Runnable { finishActivity(activity) }, 2000)

                     } else {
                         if (value.data.isServerError && !DeviceInfo.isAppBackground()) {
                             ToastUtils.showToastRes(R.string.str_server_error)
                         }
                         // Unlike SectionUnlockCollector, every non-finishing error here resets
                         // albumData to null, whether or not a toast was shown.
                         vm.albumData.value = null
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
         private fun finishActivity(activity: MultiAlbumActivity?) {
             // A null activity makes this a no-op.
             activity?.finish()
         }
     }

 }
