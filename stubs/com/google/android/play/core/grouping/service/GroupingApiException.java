// Stand-in for the Play services grouping API's GroupingApiException (failure with an error code).
package com.google.android.play.core.grouping.service;

public class GroupingApiException extends Exception {
    private final int errorCode;

    public GroupingApiException(int errorCode) {
        super("Grouping API error: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
