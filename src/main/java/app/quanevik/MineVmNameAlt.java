/*
 * Holds the same view-model class name as its sibling, in its own mutable static.
 */
package app.quanevik;

public final class MineVmNameAlt {
    public static String className = "com.obvenor.drama.viewmodel.MineVM";
}
