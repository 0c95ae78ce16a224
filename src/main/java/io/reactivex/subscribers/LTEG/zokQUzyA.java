// A hidden-string holder of the code protector (no library class): the field holds an opaque
// value, its own name; nothing is decoded.
package io.reactivex.subscribers.LTEG;

public final class zokQUzyA {
    public static final String DyH = "DyH";

    private zokQUzyA() {
    }
}
