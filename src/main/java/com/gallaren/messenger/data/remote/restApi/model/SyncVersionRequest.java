/*
 * Request body that adds a mobile number and a new version string to the shared ServiceRequest
 * fields. The constructor fills both, along with the inherited imei, fk and ft.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class SyncVersionRequest extends ServiceRequest {

    //  تعریف فیلد ها
    private String mobileNo;
    private String newVersion;

    public SyncVersionRequest(String imei, String fk, String ft, String mobileNo, String newVersion) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.mobileNo = mobileNo;
        // Stored as the given text; no format check or comparison with other versions happens
        // here.
        this.newVersion = newVersion;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter and Setter
    ///////////////////////////////////////////////////////////////////////////
    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }


}
