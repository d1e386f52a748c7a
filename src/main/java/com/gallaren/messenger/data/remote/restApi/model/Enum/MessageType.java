/*
 * Maps the survey message kind to its wire code: getNumVal returns 12, not the ordinal 0.
 */
package com.gallaren.messenger.data.remote.restApi.model.Enum;

/**
 * The "messagetype" code of a pushed message; a survey carries 12.
 */
public enum MessageType {
    Survey(12);

    private int numVal;

    MessageType(int numVal) {
        this.numVal = numVal;
    }

    public final int getNumVal() {
        return numVal;
    }
}
