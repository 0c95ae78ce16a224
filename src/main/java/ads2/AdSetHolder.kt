package ads2

import com.lib.data.AdSetItemList

/**
 * Process-wide holder. The last value set wins, and null clears it.
 */
object AdSetHolder {
    private var adSetItemList: AdSetItemList? = null

    // The banner view model reads the held item under this name.
    val adSetItem: AdSetItemList? get() = adSetItemList

    fun setAdSetItemList(adSetItemList: AdSetItemList?) {
        this.adSetItemList = adSetItemList
    }

    fun getAdSetItemList(): AdSetItemList? {
        return this.adSetItemList
    }
}
