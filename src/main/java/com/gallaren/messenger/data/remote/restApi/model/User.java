/*
 * Registration body built in one constructor: the inherited imei, fk and ft, plus SIM, app and OS
 * details, the OTP code, password, registration id, config id, welcome text and device name. There
 * are no setters or getters, so the fields are only written here and read by whatever serialises
 * the object.
 */
package com.gallaren.messenger.data.remote.restApi.model;

/**
 * The registration request of a device after its OTP was checked.
 */
public class User extends ServiceRequest {

    //  تعریف فیلد ها
    private String mobileNo;
    private String simSerial;
    private String simOperator;
    private String appVersion;
    private String osVersion;
    private int otpCode;
    private short appType;
    private String password;
    private String regId;
    /**
     * A long here, unlike the int config id that PayamresanGetConfig reads from configPrefs.
     */
    private long configId;
    private String welcomeText;
    private String deviceName;

    public User(String imei, String fk, String ft, String mobileNo, String simSerial, String simOperator, String appVersion,
                String osVersion, int otpCode, short appType, String password, String regId, long configId,
                String welcomeText, String deviceName) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.mobileNo = mobileNo;
        this.simSerial = simSerial;
        this.simOperator = simOperator;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.otpCode = otpCode;
        this.appType = appType;
        this.password = password;
        this.regId = regId;
        this.configId = configId;
        this.welcomeText = welcomeText;
        this.deviceName = deviceName;
    }
}
