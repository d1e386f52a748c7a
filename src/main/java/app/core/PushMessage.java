/*
 * Gson fills the public fields; @SerializedName maps the JSON keys messagetype, image and
 * description onto type, url and content. Keys absent from the payload keep the field's initial
 * value.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * A message pushed over MQTT, parsed from its JSON payload. The text is encrypted with the message
 * key; a set url makes it a media message.
 */
@ProguardKeep
public class PushMessage {
    public String smsNo;
    @SerializedName("messagetype")
    public String type = "";
    @SerializedName("image")
    public String url = "";
    @SerializedName("description")
    public String content = "";
    public String data = "";
    public String site = "";
    public String action;
}
