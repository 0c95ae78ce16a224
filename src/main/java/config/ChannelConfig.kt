package config

import app.preferences.PreferenceStore

/** The distribution channel of this build; 1 is Google Play, the only one with Play features. */
object ChannelConfig : PreferenceStore {
    private var channelTypePref by preference("app.channel.type", 1)

    @JvmStatic fun getChannelType(): Int = channelTypePref
}
