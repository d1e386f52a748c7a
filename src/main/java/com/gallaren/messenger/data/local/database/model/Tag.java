/*
 * Plain data holder for a tag, pairing a description with a color string and an integer id.
 */
package com.gallaren.messenger.data.local.database.model;

public class Tag {
    private int id;
    private String tagDesc;
    private String tagColor;

    public Tag(String tagDesc, String tagColor) {
        this.tagDesc = tagDesc;
        this.tagColor = tagColor;
    }

    /**
     * Leaves both Strings null and id 0, for callers that fill the fields with setters.
     */
    public Tag() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }
}
