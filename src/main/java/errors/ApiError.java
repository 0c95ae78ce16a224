/*
 * Describes an API outcome as a numeric code and a message, mostly built through factories that
 * fix the code: 0 success, 1 no connection, 2 network, 3 server, 4 unknown, 5 timeout, 6 invalid,
 * 7 cancelled. ofWithCause folds a throwable's class name and message into an unknown-code error.
 */
package errors;

import android.text.TextUtils;

public class ApiError {

    public static final ApiError NO_INTERNET_CONNECTION = new ApiError(1, "No internet connection");

    public static ApiError ofSuccess(String message) {
        return new ApiError(0, message);
    }

    /**
     * With message "Failed" and an IOException whose message is "reset", this yields code 4 and
     * "Failed - java.io.IOException: reset"; an empty or null cause message drops the colon part,
     * and a null cause returns the plain message.
     */
    public static ApiError ofWithCause(String message, Throwable cause) {
        // Any throwable while building the text, such as a null message passed to the
        // StringBuilder constructor, falls through to the plain-message result.
        try {
            if (cause != null) {
                StringBuilder builder = new StringBuilder(message);
                builder.append(" - ").append(cause.getClass().getName());

                String cMessage = cause.getMessage();
                if (!TextUtils.isEmpty(cMessage)) {
                    builder.append(": ").append(cMessage);
                }
                return ofUnknown(builder.toString());
            }
        } catch (Throwable t) {
            // fall back to the plain message
        }
        return ofUnknown(message);
    }

    public static ApiError ofCancelled(String message) {
        return new ApiError(7, message);
    }

    public static ApiError ofInvalid(String message) {
        return new ApiError(6, message);
    }

    public static ApiError ofTimeout(String message) {
        return new ApiError(5, message);
    }

    public static ApiError ofNetwork(String message) {
        return new ApiError(2, message);
    }

    public static ApiError ofServer(String message) {
        return new ApiError(3, message);
    }

    public static ApiError ofUnknown(String message) {
        return new ApiError(4, message);
    }

    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // An error with code 3 and message "Server down" renders as "(3) Server down".
        return String.format("(%s) %s", code, message);
    }

}
