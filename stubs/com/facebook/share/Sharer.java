// Stand-in for the Facebook SDK's Sharer (its Result type is what share callbacks receive; the
// stand-in dialog never produces one).
package com.facebook.share;

public interface Sharer {
    final class Result {
        private Result() {
        }
    }
}
