package com.beltezo.android.nfcsdk.http.ex;

/**
 * A request that got no usable reply; getErrorMessage is the text shown to the user.
 */
public class HttpPostException extends Exception {

    private final String errorMessage;

    public HttpPostException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
