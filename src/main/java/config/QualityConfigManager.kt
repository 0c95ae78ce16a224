package config

import com.lib.data.QualityConf

/** The qualities the server's player config offers (auto first), for the quality settings page. */
class QualityConfigManager private constructor() {

    private var qualities: List<QualityConf>? = null

    fun getQualityList(): List<QualityConf>? = qualities

    /** The player config's list, as MainVMConfig receives it. */
    fun setQualityList(list: List<QualityConf>?) {
        qualities = list
    }

    companion object {
        private val instance = QualityConfigManager()

        @JvmStatic
        fun getInstance(): QualityConfigManager = instance
    }
}
