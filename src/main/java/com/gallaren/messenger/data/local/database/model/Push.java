/*
 * Plain data holder for one pushed message. It holds a body, a site url, a message type, a
 * channel, a read flag, an smsNo, a comment, two date strings, a numeric date and a numeric price.
 * The full constructor sets everything except id. The no-arg constructor leaves all fields empty
 * so setters can fill them one by one.
 */
package com.gallaren.messenger.data.local.database.model;

public class Push {
    private int id;
    private String message;
    private String siteurl, messagetype;
    private String channel, datetime, persianDate, was_read, smsNo;
    /**
     * Stored as a long, unlike datetime and persianDate, which are Strings, so callers that need
     * one date form must convert it themselves.
     */
    private long message_date;
    /**
     * Held as a whole-number long, so any fractional amount must already be scaled or rounded
     * before it is stored.
     */
    private long message_price;
    private String comment;

    /**
     * The camel-case parameters siteUrl and messageType are copied into the lower-case fields
     * siteurl and messagetype, so getSiteurl and getMessagetype return them.
     */
    public Push(String message, String siteUrl, String messageType, String channel, String datetime, String persianDate, String was_read, String smsNo, long message_date, long message_price, String comment) {
        this.message = message;
        this.siteurl = siteUrl;
        this.messagetype = messageType;
        this.channel = channel;
        this.datetime = datetime;
        this.persianDate = persianDate;
        this.was_read = was_read;
        this.smsNo = smsNo;
        this.message_date = message_date;
        this.message_price = message_price;
        this.comment = comment;
    }

    /**
     * Leaves the Strings null and the id, message_date and message_price at 0 until their setters
     * run.
     */
    public Push() {
    }


    /**
     * id is never taken by either constructor, so this setter is the only way to give it a value.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public String getMessage() {
        return message;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public String getChannel() {
        return channel;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getPersianDate() {
        return persianDate;
    }

    public String getWas_read() {
        return was_read;
    }

    public String getSmsNo() {
        return smsNo;
    }

    public long getMessage_date() {
        return message_date;
    }

    public long getMessage_price() {
        return message_price;
    }

    public String getComment() {
        return comment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setPersianDate(String persianDate) {
        this.persianDate = persianDate;
    }

    public void setWas_read(String was_read) {
        this.was_read = was_read;
    }

    public void setSmsNo(String smsNo) {
        this.smsNo = smsNo;
    }

    public void setMessage_date(long message_date) {
        this.message_date = message_date;
    }

    public void setMessage_price(long message_price) {
        this.message_price = message_price;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
