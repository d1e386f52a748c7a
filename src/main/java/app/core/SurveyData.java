/*
 * Gson model of a pushed survey, kept Serializable so a SurveyData can travel inside an Intent or
 * Bundle. The first group of fields comes from the decrypted JSON; the second is filled afterwards
 * for display.
 */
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

    // The Survey tab's and SurveyActivity's view of a stored survey, filled by SurveyViewModel
    // from its tbl_ps row: id and surveyId are the row id, questionId is the smsNo.
    public String id;
    public String status;
    public String date;
    public String number;
    /**
     * message.text and question.text both hold the same decrypted title.
     */
    public Text message;
    public Question question;
    public String surveyId;
    public String questionId;
    public String answer;

    public static class Text implements Serializable {
        public String text;
    }

    /** The question as shown: its text, its still encrypted options and its SurveyAnswerType value. */
    public static class Question implements Serializable {
        public String text;
        public List<String> options;
        public String type;
    }
}
