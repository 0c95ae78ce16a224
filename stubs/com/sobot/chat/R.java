// Stand-in for the Sobot SDK's R class. As in a merged build, the library's resource id is the
// app's merged resource of the same name.
package com.sobot.chat;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = com.obvenor.drama.R.string.app_name;

        private string() {
        }
    }
}
