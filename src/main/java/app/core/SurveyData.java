package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A survey pushed over MQTT (messagetype 12): the question and its choices, each encrypted with
 * the message key. The raw JSON is what tbl_ps keeps.
 */
@ProguardKeep
public class SurveyData implements Serializable {
    public String questionType;
    @SerializedName("description")
    public String title = "";
    public List<String> choices;
    public String data;
    public String smsNo;
    public String messageDate;
    public String rawJson;
}
