// Stand-in for Google Play services' ApiException: a failed API call with a status code
// (CommonStatusCodes values, e.g. 7 NETWORK_ERROR, 12501 SIGN_IN_CANCELLED, 16 CANCELED).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        this(statusCode, null);
    }

    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + (statusMessage != null ? statusMessage : ""));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
