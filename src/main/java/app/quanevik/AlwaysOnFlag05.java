/*
 * Exposes a flag whose isEnabled check always returns true, with no condition.
 */
package app.quanevik;

public final class AlwaysOnFlag05 {
    public static boolean isEnabled() {
        return true;
    }
}
