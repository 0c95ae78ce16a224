package com.lib.http.error;

/**
 * A failed request: errCode and errMsg come from the server's reply (isServerError true) or from
 * the local failure that stopped it (an ERROR code); serverPath is the request's path where known.
 */
public class ApiException extends Exception {

    private final int errCode;
    private final String errMsg;
    private final boolean serverError;
    private final String serverPath;

    public ApiException(int errCode, String errMsg, boolean isServerError, String serverPath, Throwable cause) {
        super(errMsg, cause);
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.serverError = isServerError;
        this.serverPath = serverPath;
    }

    public ApiException(int errCode, String errMsg, Throwable cause) {
        this(errCode, errMsg, false, null, cause);
    }

    public ApiException(ERROR error, Throwable cause) {
        this(error.getCode(), error.getErrMsg(), false, null, cause);
    }

    public ApiException(ERROR error) {
        this(error, null);
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public boolean isServerError() {
        return serverError;
    }

    public String getServerPath() {
        return serverPath;
    }

    @Override
    public String toString() {
        return "ApiException(" + errCode + ", " + errMsg + ", server=" + serverError + ", path=" + serverPath + ")";
    }
}
