/*
 * Request body that adds client identity fields to the shared ServiceRequest fields. The
 * constructor fills imei, fk, ft and appId, and the rest come from setters.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class PushClientRequest extends ServiceRequest {

    //  تعریف فیلد ها
    private String clientId;
    private String qId;
    /**
     * isIos defaults to false and regId to an empty string, while clientId and qId stay null until
     * set.
     */
    private boolean isIos = false;
    private String regId = "";
    private String appId;

    /**
     * Leaves osType at its inherited default; setIos changes only isIos, so the two are set
     * separately.
     */
    public PushClientRequest(String imei, String fk, String ft, String appId) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.appId = appId;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter and Setter
    ///////////////////////////////////////////////////////////////////////////
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public boolean isIos() {
        return isIos;
    }

    public void setIos(boolean ios) {
        isIos = ios;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
