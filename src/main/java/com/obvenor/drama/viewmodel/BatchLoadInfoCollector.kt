/*
 * Applies a batch album-info result to the view model. Success stores the data in albumData; error
 * codes 3806 and 3007 dismiss the loading dialog, toast that the book was not found and close the
 * activity; any other error clears albumData.
 */
package com.obvenor.drama.viewmodel

import android.os.Handler
import app.dimen.ToastUtils
import app.util3.DeviceInfo
import com.lib.data.AlbumData
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class BatchLoadInfoCollector(
    private val activity: MultiAlbumActivity,
    private val vm: AlbumVM,
) : FlowCollector<Resource<AlbumData?>> {
    override suspend fun emit(value: Resource<AlbumData?>) {
        when (value) {
            is Resource.Success -> {
                vm.albumData.value = value.data
            }

            is Resource.Error<*> -> {
                if (value.exception.errCode == 3806 || value.exception.errCode == 3007) {
                    activity.dismissLoadingDialog()
                    ToastUtils.showToastText(activity.getString(R.string.book_not_found))
                    // The finish runs 2000 ms later, and albumData is left unchanged on this path.
                    Handler().postDelayed(
                        { finishActivity(activity) },
                        2000
                    )
                } else {
                    // The toast appears only for server errors while the app is in the foreground;
                    // albumData is cleared either way.
                    if (value.exception.isServerError && !DeviceInfo.isAppBackground()) {
                        ToastUtils.showToastRes(R.string.INF_0045)
                    }
                    vm.albumData.value = null
                }
            }

            Resource.Loading -> Unit
        }
    }
}


private fun finishActivity(activity: MultiAlbumActivity?) {
    activity?.finish()
}
