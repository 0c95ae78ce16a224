package com.obvenor.drama.download.ongoing

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates rows coming and going, but not the frequent in-place changes (progress and state
 * rebinds), which would otherwise flash the row on every update.
 */
class CustomItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
