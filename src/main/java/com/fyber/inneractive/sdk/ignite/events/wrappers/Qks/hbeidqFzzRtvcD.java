package com.fyber.inneractive.sdk.ignite.events.wrappers.Qks;

/**
 * Hidden-string holder of the code protector: each field holds an opaque value, its own name;
 * nothing is decoded.
 */
public final class hbeidqFzzRtvcD {
    public static final String RFHGRGHc = "RFHGRGHc";
    public static final String UfwibI = "UfwibI";

    private hbeidqFzzRtvcD() {
    }
}
