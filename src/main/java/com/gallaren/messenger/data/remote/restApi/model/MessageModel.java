/*
 * Holds one message for display: its text, raw datetime and persianDate strings, an id, a read
 * marker, a comment, a selection flag and its Tag list. Fields start as empty strings (was_read as
 * "0") and an empty list, so getters return non-null values unless a constructor or setter passes
 * null.
 */
package com.gallaren.messenger.data.remote.restApi.model;

import com.gallaren.messenger.data.local.database.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class MessageModel {

	private final String appId = "0";
	private String push_message = "";
	private String datetime = "";
	private String persianDate = "";
	private String Id = "";
	private String was_read = "0";
	private String comment = "";
	private boolean isSelected = false;
	private List<Tag> tagList = new ArrayList<>();

	public MessageModel() {
	}

	public MessageModel(String mPush_message, String mDatetime, String mPersianDate, String mId, String mWas_read) {
		push_message = mPush_message;
		datetime = mDatetime;
		persianDate = mPersianDate;
		Id = mId;
		was_read = mWas_read;
	}

	public MessageModel(String mPush_message, String mDatetime, String mPersianDate, String mId, String mWas_read, List<Tag> mTagList) {
		push_message = mPush_message;
		datetime = mDatetime;
		persianDate = mPersianDate;
		Id = mId;
		was_read = mWas_read;
		// Keeps the caller's list itself rather than a copy, so later changes to that list show
		// through getTagList.
		tagList = mTagList;
	}


	public List<Tag> getTagList() {
		return tagList;
	}

	public void setTagList(List<Tag> tagList) {
		this.tagList = tagList;
	}

	public void setpush_message(String mPush_message) {
		push_message = mPush_message;
	}

	public void setdatetime(String mDatetime) {
		datetime = mDatetime;
	}

	public void setpersianDate(String mPersianDate) {
		persianDate = mPersianDate;
	}

	public void setwas_read(String mWas_read) {
		was_read = mWas_read;
	}

	public String getwas_read() {
		return was_read;
	}

	public String getpush_message() {
		return push_message;
	}

	public String getdatetime() {
		// Returns "..." when datetime is empty. Otherwise it returns persianDate, then " - ", then
		// characters 11 to 15 of datetime, so datetime must be at least 16 characters long or
		// substring throws. For example, when characters 11 to 15 are 13:45 and persianDate is P,
		// the result is "P - 13:45".
		return !datetime.equals("") ? persianDate + " - " + datetime.substring(11, 16) : "...";
	}

	public String getGeorge_datetime() {
		return datetime;
	}

	public String getpersianDate() {
		return persianDate;
	}

	public String getId() {
		return Id;
	}

	public void setId(String mId) {
		Id = mId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return push_message;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
