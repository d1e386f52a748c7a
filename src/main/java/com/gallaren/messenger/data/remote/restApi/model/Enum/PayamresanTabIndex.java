/*
 * Each tab's numVal equals its ordinal, from Message 0 to Survey 3, so either can be compared with
 * a tab position.
 */
package com.gallaren.messenger.data.remote.restApi.model.Enum;

/**
 * Positions of the main screen's tabs, in the order MainActivity adds them.
 */
public enum PayamresanTabIndex {
    Message(0),
    OtherMessage(1),
    Media(2),
    Survey(3);

    private int numVal;

    PayamresanTabIndex(int numVal) {
        this.numVal = numVal;
    }

    public final int getNumVal() {
        return numVal;
    }
}
