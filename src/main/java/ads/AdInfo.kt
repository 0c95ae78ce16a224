/*
 * A common shape for a loaded ad's details, with every field returned as text.
 */
package ads

interface AdInfo {
    fun getSize(): String
    fun getDspId(): String
    fun getDspName(): String
    fun getPlatform(): String
    fun getNetworkName(): String
    fun getRevenuePrecision(): String
    fun getRevenue(): String
}
