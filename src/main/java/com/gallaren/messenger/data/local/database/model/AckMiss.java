/*
 * Pairs an smsNo string, fixed at construction, with an integer id that stays 0 until setId is
 * called.
 */
package com.gallaren.messenger.data.local.database.model;

public class AckMiss {
    private int id;
    private String smsNo;

    public AckMiss(String smsNo) {
        this.smsNo = smsNo;
    }

    public int getId() {
        return id;
    }

    public String getSmsNo() {
        return smsNo;
    }

    public void setId(int id) {
        this.id = id;
    }


}
