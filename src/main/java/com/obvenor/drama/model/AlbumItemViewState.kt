/*
 * Turns two mutable flags and the speed-switch config value into visibility and height values for
 * an album item's layouts, so callers set the flags before reading the getters.
 */
package com.obvenor.drama.model

import android.view.View
import config.Config
import app.util3.dpToPx
import util.dpToPx

class AlbumItemViewState {

    var isShowBottomAd = false

    var isInteractionBook = false

    fun isShowSpeedSwitch(): Boolean = Config.getSpeedSwitch() == 1

    fun getVisibilityTopLayoutSpeed(): Int {
        // Interaction books hide the speed layout whatever the ad flag or config says.
        if (isInteractionBook) return View.GONE
        return if (isShowBottomAd || isShowSpeedSwitch()) View.VISIBLE else View.GONE
    }

    fun getVisibilityTopLayoutMore(): Int {
        return if (isShowBottomAd || isShowSpeedSwitch()) View.VISIBLE else View.GONE
    }

    fun getVisibilityBottomLayout(): Int {
        return if (isShowBottomAd) View.GONE else View.VISIBLE
    }

    fun getHeightVBottom(): Int {
        return (if (isShowBottomAd) 6 else 58).dpToPx()
    }
}
