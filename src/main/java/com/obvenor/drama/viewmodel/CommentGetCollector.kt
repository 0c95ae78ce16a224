/*
 * Merges a fetched rating config into the one passed in and publishes it to ratingConf; errors
 * show a generic toast and other states do nothing.
 */
package com.obvenor.drama.viewmodel

import app.dimen.ToastUtils
import com.lib.data.RatingConf
import com.obvenor.drama.R
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class CommentGetCollector(
    private val ratingConf: RatingConf?,
    private val vm: AlbumVM,
) : FlowCollector<Resource<RatingConf?>> {
    override suspend fun emit(value: Resource<RatingConf?>) {
        when (value) {
            is Resource.Success -> {
                val data = value.data
                // A fresh RatingConf stands in for a null one; only comment and userRate are
                // replaced, and null data leaves it as is.
                vm.ratingConf.value = (ratingConf ?: RatingConf()).apply {
                    data?.let {
                        comment = it.comment
                        userRate = it.userRate
                    }

                }
            }

            is Resource.Error<*> -> {
                ToastUtils.showToastRes(R.string.INF_0045)
            }

            else -> Unit
        }
    }
}
