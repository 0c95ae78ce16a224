/*
 * Holds a fully qualified view-model class name in a mutable static string.
 */
package app.quanevik;

public final class RechargeVmName {
    public static String className = "com.obvenor.drama.viewmodel.RechargeVM";
}
