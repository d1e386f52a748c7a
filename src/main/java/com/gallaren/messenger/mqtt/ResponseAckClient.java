/*
 * Holds the acknowledgement published back over MQTT; Gson serialises its three public fields
 * under the names smsNo, imei and logTime, which are filled from the message's smsNo, the client
 * id and the current timestamp. The no-argument constructor leaves every field null, and the
 * getters and setters only read and write the fields.
 */
package com.gallaren.messenger.mqtt;

import java.io.Serializable;

import app.core.ProguardKeep;

@ProguardKeep
public class ResponseAckClient implements Serializable {
    public String smsNo;
    public String imei;
    public String logTime;

    public ResponseAckClient() {
    }

    public ResponseAckClient(String smsNo, String imei, String logTime) {
        this.smsNo = smsNo;
        this.imei = imei;
        this.logTime = logTime;
    }

    public String getSmsNo() {
        return smsNo;
    }

    public void setSmsNo(String smsNo) {
        this.smsNo = smsNo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    @Override
    public String toString() {
        return "ResponseAckClient{" +
                "smsNo='" + smsNo + '\'' +
                ", imei='" + imei + '\'' +
                ", logTime='" + logTime + '\'' +
                "} ";
    }
}
