/*
 * Stores the home page style in Config and exposes whether it equals 1 as LiveData; the
 * initialized flag counts the style as set once Config holds a value other than -1.
 */
package com.obvenor.drama.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lib.log.XlogUtils
import config.Config
import java.util.concurrent.atomic.AtomicBoolean

object HomePageStyle {

    private val _isV2Style = MutableLiveData(Config.getHomePageStyle()==1)
    fun isV2Style(): LiveData<Boolean> = _isV2Style

    private var _homePageStyleInitialized = AtomicBoolean(false)
    val homePageStyleInitialized: AtomicBoolean
        get() {
            // Config is read again only while the flag is false, so a true flag stays until
            // updateHomePageStyle passes -1.
            if (!_homePageStyleInitialized.get()) {
                _homePageStyleInitialized = AtomicBoolean(Config.getHomePageStyle() != -1)
            }
            return _homePageStyleInitialized
        }

    fun updateHomePageStyle(style: Int, isCallback: Boolean = false) {
        XlogUtils.log("updateHomePageStyle: $style")
        Config.setHomePageStyle(style)

        if (isCallback) {
            _isV2Style.postValue(style == 1)
        }

        homePageStyleInitialized.set(style != -1)
    }
}
