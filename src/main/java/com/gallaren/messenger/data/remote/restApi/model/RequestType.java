/*
 * Pairs each request kind with a fixed int code, returned by getNumVal.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public enum RequestType {
    Otp(1),
    RetriveMessage(2),;

    private int numVal;

    RequestType(int numVal) {
        this.numVal = numVal;
    }

    public final int getNumVal() {
        return numVal;
    }
}
