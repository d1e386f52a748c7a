/*
 * Plain data holder for one survey message. It keeps the question text, its answers and a read
 * flag as Strings, along with several dates, two of them as strings and one as an int. Objects
 * come either empty, for setter-by-setter filling, or fully built from the eight-argument
 * constructor, which takes everything but id.
 */
package com.gallaren.messenger.data.local.database.model;

public class PushSurvey   {
    private int id;
    private String message;
    /**
     * All answers sit in this single String, so any splitting into separate choices happens
     * outside this class.
     */
    private String answers;
    private String datetime;
    private String persiandate;
    private String wasread;
    private String smsno;
    /**
     * messagedate is text while expiredate is an int, so comparing the two needs a conversion by
     * the caller.
     */
    private String messagedate;
    private int expiredate;

    /**
     * Leaves every String null and both ints 0.
     */
    public PushSurvey() {
    }

    /**
     * id is not a parameter and stays 0 until setId is called.
     */
    public PushSurvey(String message, String answers, String datetime, String persiandate, String wasread, String smsno, String messagedate, int expiredate) {
        this.message = message;
        this.answers = answers;
        this.datetime = datetime;
        this.persiandate = persiandate;
        this.wasread = wasread;
        this.smsno = smsno;
        this.messagedate = messagedate;
        this.expiredate = expiredate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getPersiandate() {
        return persiandate;
    }

    public void setPersiandate(String persiandate) {
        this.persiandate = persiandate;
    }

    public String getWasread() {
        return wasread;
    }

    public void setWasread(String wasread) {
        this.wasread = wasread;
    }

    public String getSmsno() {
        return smsno;
    }

    public void setSmsno(String smsno) {
        this.smsno = smsno;
    }

    public String getMessagedate() {
        return messagedate;
    }

    public void setMessagedate(String messagedate) {
        this.messagedate = messagedate;
    }

    public int getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(int expiredate) {
        this.expiredate = expiredate;
    }
}
