package com.obvenor.drama.uimode

/**
 * The appearance choices of the settings; the ordinal is what AppSettings stores as the theme mode
 * (0 follow the system, 1 dark, 2 light).
 */
enum class AppTheme {
    SYSTEM,
    DARK,
    LIGHT
}
