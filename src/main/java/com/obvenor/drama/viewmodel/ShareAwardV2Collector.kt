/*
 * Publishes every share result to shareResult, including loading and error states. On success it
 * first copies onlyText into the data's shareCoin when that is present.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.ShareResult
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

class ShareAwardV2Collector(
    private val onlyText: Boolean,
    private val vm: AlbumVM
) : FlowCollector<Resource<ShareResult>> {
    override suspend fun emit(value: Resource<ShareResult>) {
        if (value is Resource.Success) {
            value.data?.shareCoin?.onlyText = onlyText
        }
        vm.shareResult.value = value
    }
}
