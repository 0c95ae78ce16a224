package adloader

import adapi.AdConfig
import adapi.AdResult
import adapi.AdSize2

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.flow.Flow

interface ViewLoader {
    /**
     * The result arrives as a Flow of AdResult wrapping a View.
     */
    fun loadView(
        context: Context,
        container: AdConfig,
        size: AdSize2,
        owner: LifecycleOwner
    ): Flow<AdResult<View>>
}
