package com.obvenor.drama.utils

/** Keys of the remote switches read through SwitchManager.getSwitchValue. */
enum class SwitchSet(val key: String) {
    DEBUG("debug")
}

/** Values SwitchManager.getSwitchValue falls back to when the switch is absent or off. */
enum class SwitchDefault(val value: Any) {
    /** The debug entry stays hidden (only 1 shows it). */
    DEBUG(0)
}
