package Yd.nUk;

/**
 * Hidden-string holder of the code protector: each field holds an opaque value, its own name;
 * nothing is decoded.
 */
public final class TjtLrWCYifur {
    public static final String EErNdhfuSQ = "EErNdhfuSQ";
    public static final String SShEAmikDqenJrq = "SShEAmikDqenJrq";

    private TjtLrWCYifur() {
    }
}
