// Stand-in for Google UMP's ConsentRequestParameters (the settings of a consent info update).
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
