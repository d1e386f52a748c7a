/*
 * Checks the JSON that Gson builds from the OTP Request: field names and values the registration
 * job sends.
 */
package com.gallaren.messenger;

import static org.junit.Assert.assertEquals;

import com.gallaren.messenger.data.remote.restApi.model.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.Test;

/** The OTP request body that the registration job sends to the server. */
public class RequestJsonTest {

    @Test
    public void otpRequestCarriesDeviceNumberAndType() {
        Request request = new Request("imei-1", "hash", "1405/09/24 10:00", "09120000000", (short) 1, (short) 0, 0);
        // Gson serialization fixes the keys imei, mobileNo, type, osType and responseStatus that
        // the server receives.
        JsonObject json = new Gson().toJsonTree(request).getAsJsonObject();
        assertEquals("imei-1", json.get("imei").getAsString());
        assertEquals("09120000000", json.get("mobileNo").getAsString());
        assertEquals(1, json.get("type").getAsInt());
        assertEquals(1, json.get("osType").getAsInt());
        assertEquals(false, json.get("responseStatus").getAsBoolean());
    }
}
