/*
 * Request body that adds a short info type and an int group id to the imei, fk and ft fields
 * inherited from ServiceRequest. The constructor fills the inherited fields directly.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class DateDiffConfig extends ServiceRequest {
    /**
     * Any short is accepted. Nothing in this class checks it against the codes of
     * IslamicDateInfoType.
     */
    private short infoType;
    private int groupId;

    public DateDiffConfig(String imei, String fk, String ft, short infoType, int groupId) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.infoType = infoType;
        this.groupId = groupId;
    }

    public short getInfoType() {
        return infoType;
    }

    public void setInfoType(short infoType) {
        this.infoType = infoType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
