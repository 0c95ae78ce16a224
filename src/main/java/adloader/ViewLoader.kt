/*
 * Contract for producing ad Views: a context, AdConfig, size and lifecycle owner go in, and a Flow
 * of AdResult wrapping a View comes out.
 */
package adloader

import com.lib.ad.domain.model.AdConfig
import com.lib.ad.domain.model.AdResult
import app.ads2.AdSize as AdSize2

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.flow.Flow

interface ViewLoader {
    fun loadView(
        context: Context,
        container: AdConfig,
        size: AdSize2,
        owner: LifecycleOwner
    ): Flow<AdResult<View>>
}
