/*
 * Base ViewModel that runs suspend blocks in viewModelScope, on a chosen dispatcher or on the main
 * dispatcher, so they are cancelled when the ViewModel is cleared. It also holds one Boolean
 * LiveData that is created only on first request.
 */
package com.obvenor.drama.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Brief ViewModel base class
 */
open class BaseViewModel : ViewModel() {
    /**
     * Built on the first liveData() call, and every later call returns that same instance.
     */
    private val lazyLiveData: Lazy<MutableLiveData<Boolean>> = lazy {
        createLiveData()
    }

    private fun createLiveData(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

    fun liveData(): MutableLiveData<Boolean> {
        return lazyLiveData.value
    }

    /**
     * 携程处理
     */
    fun launchWith(coroutine: CoroutineDispatcher, responseBlock: suspend () -> Unit) {
        viewModelScope.launch(coroutine) {
            responseBlock()
        }
    }


    /**
     * Returns the Job so callers can cancel it or join it.
     */
    fun launchUI(responseBlock: suspend () -> Unit): Job {
        return viewModelScope.launch(Dispatchers.Main) {
            responseBlock()
        }
    }

    /** launchUI under the name some pages call. */
    fun launch(responseBlock: suspend () -> Unit): Job = launchUI(responseBlock)

}
