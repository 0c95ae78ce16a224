package com.lib.data

import androidx.annotation.StringRes
import appcontext.AppContextHolder
import com.obvenor.drama.R

/** Text of a string resource in the app's current configuration, for the beans' labels. */
internal fun getString(@StringRes resId: Int): String = AppContextHolder.getContext().getString(resId)

internal object Constants {
    fun getAppName(): String = getString(R.string.app_name)
}
