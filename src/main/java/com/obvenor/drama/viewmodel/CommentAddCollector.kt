/*
 * Publishes the result of submitting a rating: success stores the returned RateResult in
 * rateResult, error shows a generic toast, and other states do nothing.
 */
package com.obvenor.drama.viewmodel

import app.dimen.ToastUtils
import com.lib.data.RateResult
import com.obvenor.drama.R
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class CommentAddCollector(
    private val vm: AlbumVM,
    private val rating: Int?,
) : FlowCollector<Resource<RateResult?>> {
    override suspend fun emit(value: Resource<RateResult?>) {
        when (value) {
            is Resource.Success -> {
                val data = value.data
                // The submitted rating is copied onto the result, and a null result is published
                // as null.
                vm.rateResult.value = data?.also {
                    it.rating = rating
                }
            }

            is Resource.Error<*> -> {
                ToastUtils.showToastRes(R.string.INF_0045)
            }

            else -> Unit
        }
    }
}
