/*
 * Plain data holder for the device user's settings and identity values. These include phone
 * numbers, password, salt, SIM and IMEI strings, an OTP code, an SMS status, a key and iv pair,
 * app version fields and three Has_ flags. With no constructor declared, only Java's default
 * no-arg constructor exists. Every String and the salt therefore start null and id starts 0 until
 * each setter is called.
 */
package com.gallaren.messenger.data.local.database.model;

public class UserInfo {
    private int id;
    private String phonenumber;
    private String password;
    /**
     * The getter returns this same array reference, not a copy, so a caller that changes its bytes
     * changes the stored salt too.
     */
    private byte[] salt;
    private String simID;
    private String telNumber;
    private String IMEI;
    private String otpCode;
    private String smsStatus;
    private String keyEnDe;
    private String iv;
    private String appVersion;
    /**
     * Kept as a String alongside appVersion, so any numeric comparison of version codes needs
     * parsing by the caller.
     */
    private String appVersion_Code;
    private String notify_messagetype;
    /**
     * These three flags are Strings, not booleans, so their meaning depends on the values callers
     * write.
     */
    private String Has_Image;
    private String Has_Message;
    private String Has_OtherMessage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public byte[] getSalt() {
        return salt;
    }

    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

    public String getSimID() {
        return simID;
    }

    public void setSimID(String simID) {
        this.simID = simID;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getOtpCode() {
        return otpCode;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getKeyEnDe() {
        return keyEnDe;
    }

    public void setKeyEnDe(String keyEnDe) {
        this.keyEnDe = keyEnDe;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion_Code() {
        return appVersion_Code;
    }

    public void setAppVersion_Code(String appVersion_Code) {
        this.appVersion_Code = appVersion_Code;
    }

    public String getNotify_messagetype() {
        return notify_messagetype;
    }

    public void setNotify_messagetype(String notify_messagetype) {
        this.notify_messagetype = notify_messagetype;
    }

    public String getHas_Image() {
        return Has_Image;
    }

    /**
     * The field and parameter differ only in the case of their first letter, so the plain
     * assignment reaches the field without this.
     */
    public void setHas_Image(String has_Image) {
        Has_Image = has_Image;
    }

    public String getHas_Message() {
        return Has_Message;
    }

    public void setHas_Message(String has_Message) {
        Has_Message = has_Message;
    }

    public String getHas_OtherMessage() {
        return Has_OtherMessage;
    }

    public void setHas_OtherMessage(String has_OtherMessage) {
        Has_OtherMessage = has_OtherMessage;
    }
}
