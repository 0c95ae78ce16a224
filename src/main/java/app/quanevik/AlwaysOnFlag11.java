/*
 * Exposes a flag whose isEnabled check always returns true, with no condition.
 */
package app.quanevik;

public final class AlwaysOnFlag11 {
    public static boolean isEnabled() {
        return true;
    }
}
