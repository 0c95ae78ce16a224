package com.lib.data

/**
 * Reply of the bootstrap call (ap001/bootstrap): the signed-in user, attribution, clipboard
 * popup, home-page style, theme settings, persona and the request timeout in milliseconds.
 */
data class BootStrpModel(
    val user: BasicUserInfo,
    val isBindLogin: Boolean = false,
    val attributionPubParam: AttributionPubParam? = null,
    val clipboardPopup: ClipboardPopup? = null,
    val homePageStyle: Int = -1,
    val appThemeColorSwitch: Int = -1,
    val appThemeColor: Int = -1,
    val localTheme: Int = -1,
    val persona: String? = null,
    val timeout: Long = 0L,
)
