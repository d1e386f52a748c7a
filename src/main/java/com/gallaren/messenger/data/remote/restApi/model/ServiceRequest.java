package com.gallaren.messenger.data.remote.restApi.model;

/**
 * Fields are protected so subclass constructors can assign imei, fk and ft directly. osType keeps
 * the OsType.ANDROID code as its default unless a setter runs.
 */
public class ServiceRequest {

    protected String imei;
    protected short osType = OsType.ANDROID.getCode();
    protected String fk;
    protected String ft;


    ///////////////////////////////////////////////////////////////////////////
    // Getter and Setter
    ///////////////////////////////////////////////////////////////////////////
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public short getOsType() {
        return osType;
    }

    public void setOsType(short osType) {
        this.osType = osType;
    }

    /**
     * Stores the enum's code, so ANDROID stores 1 and IOS stores 2. A null argument throws
     * NullPointerException.
     */
    public void setOsType(OsType osType) {
        this.osType = osType.getCode();
    }

    public String getFk() {
        return fk;
    }

    public void setFk(String fk) {
        this.fk = fk;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }
}
