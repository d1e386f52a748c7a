/*
 * Two-field holder with no setters. result is typed Object, so each caller converts it to whatever
 * the particular call returns.
 */
package com.gallaren.messenger.data.remote.restApi.model;

/**
 * Response envelope of the REST calls: error is null on success, and result carries the answer
 * (for example "true"/"false" for an OTP check).
 */
public class ServiceResult {

    private String error;
    private Object result;

    public ServiceResult(String error, Object result) {
        this.error = error;
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public Object getResult() {
        return result;
    }
}
