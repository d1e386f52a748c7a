/*
 * Immutable result holder. The two shorter constructors chain to the full one, filling
 * responseCode with 0 and, in the error-only form, responseString with "". Callers read the three
 * values through getters only.
 */
package com.gallaren.messenger.data.remote.restApi.model;

/**
 * What the screens get back from a REST call, built locally from the response; never JSON.
 */
public class PayamResanResponse {

    private boolean hasError;
    private int responseCode;
    private String responseString;

    public PayamResanResponse(boolean hasError, int responseCode, String responseString) {
        this.hasError = hasError;
        this.responseCode = responseCode;
        this.responseString = responseString;
    }

    public PayamResanResponse(boolean hasError, String responseString) {
        this(hasError, 0, responseString);
    }

    public PayamResanResponse(boolean hasError) {
        this(hasError, 0, "");
    }

    /**
     * Reports the flag passed to the constructor, under the name isHasError.
     */
    public boolean isHasError() {
        return hasError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }
}
