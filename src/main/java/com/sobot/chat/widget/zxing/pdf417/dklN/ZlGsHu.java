// A hidden-string holder of the code protector, placed in the chat SDK's namespace (no library
// class): the field holds an opaque value, its own name; nothing is decoded.
package com.sobot.chat.widget.zxing.pdf417.dklN;

public final class ZlGsHu {
    public static final String DGp = "DGp";

    private ZlGsHu() {
    }
}
