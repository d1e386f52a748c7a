/*
 * Request body of SurveyApi.updateSettings. The inherited imei, fk and ft are set here alongside
 * the mobile number, smsStatus and the three receive flags.
 */
package com.gallaren.messenger.data.remote.restApi.model;

/**
 * The delivery settings of a registered device: smsStatus and which message kinds it receives.
 */
public class UpdateSettingsRequest extends ServiceRequest {

    //  تعریف فیلد ها
    private String mobileNo;
    /**
     * A short rather than a boolean, so it carries a status number, not just on or off.
     */
    private short smsStatus;
    private boolean hasImage;
    private boolean hasMessage;
    private boolean hasOtherMessage;

    public UpdateSettingsRequest(String imei, String fk, String ft, String mobileNo, short smsStatus, boolean hasImage,
                                 boolean hasMessage, boolean hasOtherMessage) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.mobileNo = mobileNo;
        this.smsStatus = smsStatus;
        this.hasImage = hasImage;
        this.hasMessage = hasMessage;
        this.hasOtherMessage = hasOtherMessage;
    }
}
