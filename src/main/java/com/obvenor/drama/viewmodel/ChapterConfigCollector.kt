/*
 * Copies a successful chapter-config result into the view model, ignoring loading, errors and null
 * data.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.IaaChapterConfig
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class ChapterConfigCollector(
    private val vm: AlbumVM,
) : FlowCollector<Resource<IaaChapterConfig>> {
    override suspend fun emit(value: Resource<IaaChapterConfig>) {
        if (value !is Resource.Success) {
            return
        }
        val data = value.data
        if (data != null) {
            // A null noticeFullFreeText is stored as an empty string, and it is set before
            // iaaChapterConfig is published.
            vm.noticeFullFreeText = data.noticeFullFreeText ?: ""
            vm.iaaChapterConfig.value = data
        }
    }
}
