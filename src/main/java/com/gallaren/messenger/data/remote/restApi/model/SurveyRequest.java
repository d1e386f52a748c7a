/*
 * Request body that adds mobileNo, smsNo, answer and type to the shared ServiceRequest fields, all
 * set through the constructor.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class SurveyRequest extends ServiceRequest {

    //  تعریف فیلد ها
    private int id;
    private String mobileNo;
    private String smsNo;   //  if sms use
    private String answer;
    private short type; // تایپ سرویس درخواست

    /**
     * Assigns the inherited imei, fk and ft directly, then the survey fields. Nothing is
     * validated, so null or empty strings are stored as given.
     */
    public SurveyRequest(String imei, String fk, String ft, String mobileNo, String smsNo, String answer, short type) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.mobileNo = mobileNo;
        this.smsNo = smsNo;
        this.answer = answer;
        this.type = type;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter and Setter
    ///////////////////////////////////////////////////////////////////////////
    public int getId() {
        return id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getSmsNo() {
        return smsNo;
    }

    public void setSmsNo(String smsNo) {
        this.smsNo = smsNo;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }


}
