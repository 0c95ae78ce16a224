package theme

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether the bootstrap theme has been applied in this process; it is applied at most once.
 */
object ThemeFlags {
    @JvmStatic
    val themeApplied: AtomicBoolean = AtomicBoolean(false)
}
