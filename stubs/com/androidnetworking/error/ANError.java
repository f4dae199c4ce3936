/*
 * Stand-in for com.androidnetworking.error.ANError of Fast Android Networking, which is not served
 * here. The app reads only getErrorDetail() (and toString / printStackTrace of the Exception).
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorDetail;

    public ANError(String errorDetail, String message, Throwable cause) {
        super(errorDetail + ": " + message, cause);
        this.errorDetail = errorDetail;
    }

    /** What kind of failure: "connection error", "response from server error" or "parse error". */
    public String getErrorDetail() {
        return errorDetail;
    }
}
