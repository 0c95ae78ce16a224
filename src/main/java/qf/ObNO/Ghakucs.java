package qf.ObNO;

/**
 * Hidden-string holder of the code protector: each field holds an opaque value, its own name;
 * nothing is decoded.
 */
public final class Ghakucs {
    public static final String WRZACc = "WRZACc";

    private Ghakucs() {
    }
}
