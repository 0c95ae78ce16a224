package ads2

import com.lib.data.AdSetItemList

/**
 * Process-wide holder. The last value set wins, and null clears it.
 */
object AdSetHolder {
    private var adSetItemList: AdSetItemList? = null

    fun setAdSetItemList(adSetItemList: AdSetItemList?) {
        this.adSetItemList = adSetItemList
    }

    fun getAdSetItemList(): AdSetItemList? {
        return this.adSetItemList
    }
}
