// Stand-in for the Facebook SDK's CallbackManager (routes activity results to registered
// callbacks; the stand-in dialogs answer directly, so it routes nothing).
package com.facebook;

public interface CallbackManager {
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
