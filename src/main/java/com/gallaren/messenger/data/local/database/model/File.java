/*
 * Plain data holder for one stored file message. It keeps text, two date strings, a path, a read
 * flag, an smsNo, an extension and a url. Every field except id can be set through the full
 * constructor or through a setter.
 */
package com.gallaren.messenger.data.local.database.model;

public class File {
    private int id;
    private String message;
    private String datetime;
    private String persianDate;
    private String path;
    /**
     * Kept as a String rather than a boolean, so the values that mean read or unread are decided
     * by callers, not by this class.
     */
    private String was_read;
    private String smsNo;
    private String extension;
    private String url;

    /**
     * Takes every field except id, which stays 0 until setId is called.
     */
    public File(String message, String datetime, String persianDate, String path, String was_read, String smsNo, String extension, String url) {
        this.message = message;
        this.datetime = datetime;
        this.persianDate = persianDate;
        this.path = path;
        this.was_read = was_read;
        this.smsNo = smsNo;
        this.extension = extension;
        this.url = url;
    }

    /**
     * Leaves every String null and id 0, so callers filling the object field by field must set
     * each value they later read.
     */
    public File() {
    }

    /**
     * The only way to assign id, since neither constructor takes it.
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

    public String getDatetime() {
        return datetime;
    }

    public String getPersianDate() {
        return persianDate;
    }

    public String getPath() {
        return path;
    }

    public String getWas_read() {
        return was_read;
    }

    public String getSmsNo() {
        return smsNo;
    }

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setPersianDate(String persianDate) {
        this.persianDate = persianDate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWas_read(String was_read) {
        this.was_read = was_read;
    }

    public void setSmsNo(String smsNo) {
        this.smsNo = smsNo;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
