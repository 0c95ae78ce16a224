// Stand-in for AppLovin MAX's MaxError (why a load or display failed).
package com.applovin.mediation;

public class MaxError {
    /** MaxErrorCode.NO_FILL in the SDK. */
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getMediatedNetworkErrorCode() {
        return 0;
    }

    public String getMediatedNetworkErrorMessage() {
        return "";
    }
}
