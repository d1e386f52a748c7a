/*
 * Request body for checking an OTP code. It adds a mobile number, a request type and the code to
 * the inherited imei, fk and ft fields, all set in one constructor.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class IsOtpCodeOkRequest extends ServiceRequest {
    private String mobileNo;
    /**
     * Boxed Short, so unlike otpCode it can be null when the constructor is passed null.
     */
    private Short requestType;
    private int otpCode;

    public IsOtpCodeOkRequest(String imei, String fk, String ft, String mobileNo, Short requestType, int otpCode) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.mobileNo = mobileNo;
        this.requestType = requestType;
        this.otpCode = otpCode;
    }


    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public Short getRequestType() {
        return requestType;
    }

    /**
     * Takes a primitive short that is autoboxed into the Short field, so this setter can never
     * store null.
     */
    public void setRequestType(short requestType) {
        this.requestType = requestType;
    }

    /**
     * Boxes the primitive int, so the result is never null, and it is 0 when 0 was passed in.
     */
    public Integer getOtpCode() {
        return otpCode;
    }

    public void setOtpCode(int otpCode) {
        this.otpCode = otpCode;
    }
}
