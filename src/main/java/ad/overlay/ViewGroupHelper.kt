package ad.overlay

import android.view.ViewGroup

object ViewGroupHelper {

    // Nothing is attached by default.
    @JvmStatic
    fun attach(adElement: AdElement?, viewGroup: ViewGroup) {
    }
}
