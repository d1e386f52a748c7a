/*
 * Request body that extends ServiceRequest with a mobile number, a type, a description and
 * response fields. The constructor assigns the inherited imei, fk and ft directly through the
 * protected fields, plus mobileNo, type, description and responseDescription. id and
 * responseStatus are not constructor parameters.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class Request extends ServiceRequest {

    //  تعریف فیلد ها
    private long id;
    /**
     * id keeps 0 and responseStatus keeps false until their setters run.
     */
    private boolean responseStatus = false;
    private String mobileNo;
    /**
     * type and description are shorts, so an int code such as RequestType.getNumVal() needs a cast
     * before it is passed in.
     */
    private short type;
    private short description;
    private int responseDescription;

    public Request(String imei, String fk, String ft, String mobileNo, short type, short description, int responseDescription) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.mobileNo = mobileNo;
        this.type = type;
        this.description = description;
        this.responseDescription = responseDescription;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter and setter
    ///////////////////////////////////////////////////////////////////////////
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getDescription() {
        return description;
    }

    public void setDescription(short description) {
        this.description = description;
    }

    public int getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(int responseDescription) {
        this.responseDescription = responseDescription;
    }

    public boolean getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(boolean responseStatus) {
        this.responseStatus = responseStatus;
    }


}
