package banner

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.ads2.AdSize
import com.lib.ad.domain.model.AdConfig
import com.lib.ad.domain.model.AdResult
import kotlinx.coroutines.flow.Flow

/**
 * A banner network (AdMob, AppLovin). loadBanner emits one AdResult with the banner view.
 */
interface BannerAd {
    fun loadBanner(context: Context, adConfig: AdConfig, adSize: AdSize, lifecycleOwner: LifecycleOwner): Flow<AdResult<View>>
}
