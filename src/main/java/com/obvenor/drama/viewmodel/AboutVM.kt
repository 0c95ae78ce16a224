/*
 * Fetches the about-page details from the network and posts each result the request emits to
 * LiveData for observers.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.AboutList
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource as ApiResult

class AboutVM : BaseViewModel() {
     private val aboutLiveData = MutableLiveData<ApiResult<AboutList>>()

     /**
      * Exposes the mutable backing instance itself, so callers can also write to it.
      */
     val about: MutableLiveData<ApiResult<AboutList>>
          get() = aboutLiveData
     fun requestAbout() {
          launchUI {
               RequestApiLib.Companion.getInstance().getAboutDetail().
               collect {
                    // Each emission replaces the previous value.
                    about.value = it
               }
          }
     }

}
