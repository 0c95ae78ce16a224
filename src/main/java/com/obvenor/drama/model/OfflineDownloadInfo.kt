/*
 * Offline download settings with defaults: limit 10, switch 0 (off) and type 3. toString places
 * hvoHbEPEnRsimZ.RIarmMKsrDGsI before downloadSwitch.
 */
package com.obvenor.drama.model

import ha.qAB.hvoHbEPEnRsimZ

data class OfflineDownloadInfo(
    //可下载次数限制
    var downloadLimitNum: Int? = 10,
    //开关：0 为关，1 为开
    var downloadSwitch: Int? = 0,
    //可下载视频数
    var downloadType: Int? = 3,
){
    override fun toString(): String {
        return "OfflineDownloadInfo(downloadLimitNum=$downloadLimitNum" +
                "${hvoHbEPEnRsimZ.RIarmMKsrDGsI}$downloadSwitch, downloadType=$downloadType)"
    }
}
