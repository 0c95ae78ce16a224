package ads

import ads2.AdSetHolder
import com.lib.data.AdSetItemList

/**
 * Takes the banner ad-set item of the app config (position 29) and hands it to AdSetHolder,
 * where the album bottom banner reads it.
 */
object AdSpec {
    fun addSpec(item: AdSetItemList) {
        AdSetHolder.setAdSetItemList(item)
    }
}
