package o7.XRxe;

/**
 * Held strings (opaque values).
 */
public class CalfFYbn {
    public static String bHnJM = "bHnJM",
            ttgygYvTpfJVu = "ttgygYvTpfJVu";
}
