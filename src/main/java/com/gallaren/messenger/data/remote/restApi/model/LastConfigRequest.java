/*
 * Request body that sends the client's current config id along with the inherited imei, fk and ft
 * fields.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class LastConfigRequest extends ServiceRequest {
    /**
     * A long, so config ids beyond the int range still fit.
     */
    private long currentConfigId;

    public LastConfigRequest(String imei, String fk, String ft, long currentConfigId) {
        this.imei = imei;
        this.fk = fk;
        this.ft = ft;
        this.currentConfigId = currentConfigId;
    }

    public long getCurrentConfigId() {
        return currentConfigId;
    }

    public void setCurrentConfigId(long currentConfigId) {
        this.currentConfigId = currentConfigId;
    }
}
