/*
 * Serves the album bottom banner. loadBannerAd builds an ad request from the shared AdSetHolder
 * configuration plus the book, runs it through the injected banner loader and turns each result
 * into a Ready or Empty view state. requestGetActivity separately asks the server for an
 * ALBUM_BOTTOM_BANNER operation activity and, when a matching entry comes back, publishes the book
 * id through bookIdLiveData.
 */
package com.obvenor.drama.viewmodel

import ads2.AdSetHolder
import app.ads2.AdSize as AdSize2
import app.ads2.AdViewState
import bannermanager.BannerAdManager as LoadBannerAdUseCase
import com.lib.ad.domain.model.AdRequest
import com.lib.ad.domain.model.AdResult
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.lib.ad.domain.model.AdType
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import resource.Resource
import user.AppUser

class BottomAdVM(
    private val loadBannerAdUseCase: LoadBannerAdUseCase
) : BaseViewModel() {
    val bookIdLiveData = MutableLiveData<String?>()
    val bannerVisibility = MutableLiveData<Boolean?>()
    fun loadBannerAd(
        activity: Context,
        adSize: AdSize2,
        lifecycleOwner: LifecycleOwner,
        bookId: String,
        bookName: String
    ): Flow<AdViewState> {
        // With no ad set held, the unit id falls back to an empty string and the layer and group
        // fields stay null.
        val adRequest = AdRequest(
            windId = AdSetHolder.adSetItem?.advertisingUnitId.orEmpty(),
            adType = AdType.BANNER,
            position = "album_bottom_banner",
            layerId = AdSetHolder.adSetItem?.layerId,
            layerName = AdSetHolder.adSetItem?.layerName,
            groupId = AdSetHolder.adSetItem?.groupId,
            groupName = AdSetHolder.adSetItem?.groupName,
            bookId = bookId,
            bookName = bookName
        )
        // Every result other than Success, failures included, maps to Empty, so the caller shows
        // no banner rather than an error.
        return loadBannerAdUseCase.execute(activity, adRequest, adSize, lifecycleOwner)
            .map { if (it is AdResult.Success) AdViewState.Ready(it.data) else AdViewState.Empty }
    }

    var isVisible: Boolean = false

    // Publishes the book id when an album bottom banner activity is configured for it.
    fun requestGetActivity(bookId: String, currencyPlaySource: String) {
        // With no ad set configuration or for a restricted user, no request is made and
        // bookIdLiveData keeps its value.
        if (AdSetHolder.adSetItem == null) return
        if (AppUser.isRestricted) return
        launchUI {
            val page = "ALBUM_BOTTOM_BANNER"
            RequestApiLib.getInstance().operationActivity(
                bookId = bookId,
                currencyPlaySource = currencyPlaySource,
                position = listOf(page),
                actType = page
            ).collect { result ->
                when (result) {
                    is Resource.Error -> {}
                    Resource.Loading -> {}
                    is Resource.Success -> {
                        // Only an entry whose type and position both match publishes; errors,
                        // loading and a missing match leave bookIdLiveData untouched.
                        result.data?.activityList?.firstOrNull {
                            it.actType == "ALBUM_BOTTOM_BANNER" && it.position == "ALBUM_BOTTOM_BANNER"
                        }?.let {
                            bookIdLiveData.value = bookId
                        }
                    }
                }
            }
        }
    }

    companion object
}
