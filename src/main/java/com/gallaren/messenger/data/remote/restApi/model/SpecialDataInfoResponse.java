/*
 * Holds a reply as an error string plus a list of result entries, each with two int fields and an
 * islamicDate string.
 */
package com.gallaren.messenger.data.remote.restApi.model;

import java.io.Serializable;
import java.util.List;

public class SpecialDataInfoResponse {

	private String error;
	/**
	 * Null unless supplied; the list is stored as given, not copied.
	 */
	private List<SpecialDataInfoResponse.result> result = null;


	public SpecialDataInfoResponse(String error, List<SpecialDataInfoResponse.result> result) {
		this.error = error;
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<SpecialDataInfoResponse.result> getResult() {
		return result;
	}

	public void setResult(List<SpecialDataInfoResponse.result> result) {
		this.result = result;
	}


	/*     ............................Inner ******* Classes.....................*/
	public class result implements Serializable {
		/**
		 * result is a non-static inner class, so each entry is tied to an enclosing
		 * SpecialDataInfoResponse and is created as outer.new result(). Each field is read and
		 * replaced only through its own getter and setter.
		 */
		private int chrisDate;
		private int groupId;
		private String islamicDate;

		public int getChrisDate() {
			return chrisDate;
		}

		public void setChrisDate(int chrisDate) {
			this.chrisDate = chrisDate;
		}

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public String getIslamicDate() {
			return islamicDate;
		}

		public void setIslamicDate(String islamicDate) {
			this.islamicDate = islamicDate;
		}
	}

}
