/*
 * Links one tag id to one push id; only the row id can change after construction.
 */
package com.gallaren.messenger.data.local.database.model;

public class PushTag {
    private int id;
    private int tagId;
    private int pushId;

    /**
     * Both ids are final in practice, since no setters exist for them.
     */
    public PushTag(int tagId, int pushId) {
        this.tagId = tagId;
        this.pushId = pushId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getTagId() {
        return tagId;
    }

    public int getPushId() {
        return pushId;
    }
}
