/*
 * Holds five public static, non-final strings, each initialized to its own field name.
 */
package androidx.transition.koYL;

/**
 * Held strings (opaque values).
 */
public class WUNcnqLmpWhy {
    public static String EKbsFw = "EKbsFw",
            dLrpwRJpWp = "dLrpwRJpWp",
            ehMureumRhSxrW = "ehMureumRhSxrW",
            kFCKJUp = "kFCKJUp",
            omSlendBnJuBL = "omSlendBnJuBL";
}
