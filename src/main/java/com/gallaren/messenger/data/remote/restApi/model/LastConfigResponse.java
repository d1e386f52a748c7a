/*
 * Holds a configuration reply in two parts: an error string and a nested Result carrying the
 * setting values. Result keeps its 35 values in plain fields. They are filled either all at once
 * by the positional constructor, or one by one through setters after the empty constructor.
 * Nothing here checks, converts or links the values, so any range or consistency rule belongs to
 * the code that reads them. The outer object and its Result are both mutable and share nothing
 * beyond the reference held in result.
 */
package com.gallaren.messenger.data.remote.restApi.model;

public class LastConfigResponse{

	/**
	 * Kept alongside result with no rule tying the two together. The constructor accepts any
	 * pairing, including both set or both null, so readers must check each one.
	 */
	private String error;
	/**
	 * Stays null when the constructor or setResult is given null, and getResult then returns null,
	 * so callers must check before reading any setting.
	 */
	private Result result = null;


	/**
	 * Assigns both references as given, without copying or validation, so later setter calls on
	 * the passed Result show through getResult.
	 */
	public LastConfigResponse(String error,Result result) {
		this.error = error;
		this.result = result;
	}
	public String getError() {
		return error;
	}
	
	public void setError(String error) {
		this.error = error;
	}
	
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Static nested, so it can be built without an outer LastConfigResponse. Each field has its
	 * own getter and setter, which read or replace that single field only.
	 */
	public static class Result  {
		private int id;
		private int updateMandatory;
		/**
		 * The minimum and the maximum are stored independently and nothing enforces min <= max. A
		 * reply with min 10 and max 5 is kept exactly as is.
		 */
		private int retriveMessageMinCount;
		private int retriveMessageMaxCount;
		private String syncAppVersionUrl;
		private String checkAppVersionUrl;
		private String registrationUrl;
		private String registrationRequestUrl;
		private String retrieveMessageRequestUrl;
		private String requestManagementUrl;
		private String responseUrl;
		private String lastVersionUrl;
		private String surveyAnswerUrl;
		/**
		 * Typed Object, unlike the String address fields around it. getUpdateRegIdUrl therefore
		 * hands back whatever was stored, and callers must check its type before using it as text.
		 */
		private Object updateRegIdUrl;
		/**
		 * Held as a plain String; this class neither parses nor checks it.
		 */
		private String publicKey;
		/**
		 * Timeout, interval and count values are plain ints with no unit or bounds applied here,
		 * so zero or negative values pass through unchanged.
		 */
		private int timeout;
		private int realtimeJobServiceInterval;
		private int mqttDisconnectInterval;
		private int mqttSubscribeTimeout;
		private int mqttDefaultQos;
		private int mqttDefaultTimeOut;
		private int mqttDefaultKeepAlive;
		/**
		 * This field, like mqttDefaultCleanSession, updateMandatory and autoReconnect, is an int
		 * rather than a boolean. Any int is accepted, and what each number means is left to the
		 * reader.
		 */
		private int mqttDefaultRetained;
		private int mqttDefaultPort;
		/**
		 * Kept separate from mqttDefaultPort; nothing here combines the two or checks whether the
		 * string already carries a port.
		 */
		private String mqttServerUri;
		private int mqttDefaultCleanSession;
		private String mqttSubscriptionUri;
		private int splashTimeout;
		private String configUrl;
		private int mqttSendAck;
		private int mqttSendAckMiss;
		private int mqttWaitDisconnect;
		private int mqttDisconnectFlag;
		private int autoReconnect;
		private String dateConfigUrl;

		/**
		 * Parameters run in the same order as the fields. Many neighbouring parameters share a
		 * type, such as the runs of String addresses and the long run of ints. Two swapped
		 * arguments therefore still compile and land in the wrong fields, so match each argument
		 * against its parameter name.
		 */
		public Result(int id, int updateMandatory, int retriveMessageMinCount, int retriveMessageMaxCount,
		              String syncAppVersionUrl, String checkAppVersionUrl, String registrationUrl,
		              String registrationRequestUrl, String retrieveMessageRequestUrl, String requestManagementUrl,
		              String responseUrl, String lastVersionUrl, String surveyAnswerUrl, Object updateRegIdUrl,
		              String publicKey, int timeout, int realtimeJobServiceInterval, int mqttDisconnectInterval,
		              int mqttSubscribeTimeout, int mqttDefaultQos, int mqttDefaultTimeOut, int mqttDefaultKeepAlive,
		              int mqttDefaultRetained, int mqttDefaultPort, String mqttServerUri, int mqttDefaultCleanSession,
		              String mqttSubscriptionUri, int splashTimeout, String configUrl, int mqttSendAck,
		              int mqttSendAckMiss, int mqttWaitDisconnect, int mqttDisconnectFlag, int autoReconnect,
		              String dateConfigUrl) {
			this.id = id;
			this.updateMandatory = updateMandatory;
			this.retriveMessageMinCount = retriveMessageMinCount;
			this.retriveMessageMaxCount = retriveMessageMaxCount;
			this.syncAppVersionUrl = syncAppVersionUrl;
			this.checkAppVersionUrl = checkAppVersionUrl;
			this.registrationUrl = registrationUrl;
			this.registrationRequestUrl = registrationRequestUrl;
			this.retrieveMessageRequestUrl = retrieveMessageRequestUrl;
			this.requestManagementUrl = requestManagementUrl;
			this.responseUrl = responseUrl;
			this.lastVersionUrl = lastVersionUrl;
			this.surveyAnswerUrl = surveyAnswerUrl;
			this.updateRegIdUrl = updateRegIdUrl;
			this.publicKey = publicKey;
			this.timeout = timeout;
			this.realtimeJobServiceInterval = realtimeJobServiceInterval;
			this.mqttDisconnectInterval = mqttDisconnectInterval;
			this.mqttSubscribeTimeout = mqttSubscribeTimeout;
			this.mqttDefaultQos = mqttDefaultQos;
			this.mqttDefaultTimeOut = mqttDefaultTimeOut;
			this.mqttDefaultKeepAlive = mqttDefaultKeepAlive;
			this.mqttDefaultRetained = mqttDefaultRetained;
			this.mqttDefaultPort = mqttDefaultPort;
			this.mqttServerUri = mqttServerUri;
			this.mqttDefaultCleanSession = mqttDefaultCleanSession;
			this.mqttSubscriptionUri = mqttSubscriptionUri;
			this.splashTimeout = splashTimeout;
			this.configUrl = configUrl;
			this.mqttSendAck = mqttSendAck;
			this.mqttSendAckMiss = mqttSendAckMiss;
			this.mqttWaitDisconnect = mqttWaitDisconnect;
			this.mqttDisconnectFlag = mqttDisconnectFlag;
			this.autoReconnect = autoReconnect;
			this.dateConfigUrl = dateConfigUrl;
		}

		/**
		 * Leaves every int at 0 and every reference at null. Values then come only from setters,
		 * so a field that is never set reads back as 0 or null.
		 */
		public Result() {

		}





		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUpdateMandatory() {
			return updateMandatory;
		}

		public void setUpdateMandatory(int updateMandatory) {
			this.updateMandatory = updateMandatory;
		}

		public int getRetriveMessageMinCount() {
			return retriveMessageMinCount;
		}

		public void setRetriveMessageMinCount(int retriveMessageMinCount) {
			this.retriveMessageMinCount = retriveMessageMinCount;
		}

		public int getRetriveMessageMaxCount() {
			return retriveMessageMaxCount;
		}

		/**
		 * Replaces only the maximum; a value below the current minimum is not rejected.
		 */
		public void setRetriveMessageMaxCount(int retriveMessageMaxCount) {
			this.retriveMessageMaxCount = retriveMessageMaxCount;
		}

		public String getSyncAppVersionUrl() {
			return syncAppVersionUrl;
		}

		public void setSyncAppVersionUrl(String syncAppVersionUrl) {
			this.syncAppVersionUrl = syncAppVersionUrl;
		}

		public String getCheckAppVersionUrl() {
			return checkAppVersionUrl;
		}

		public void setCheckAppVersionUrl(String checkAppVersionUrl) {
			this.checkAppVersionUrl = checkAppVersionUrl;
		}

		public String getRegistrationUrl() {
			return registrationUrl;
		}

		public void setRegistrationUrl(String registrationUrl) {
			this.registrationUrl = registrationUrl;
		}

		public String getRegistrationRequestUrl() {
			return registrationRequestUrl;
		}

		public void setRegistrationRequestUrl(String registrationRequestUrl) {
			this.registrationRequestUrl = registrationRequestUrl;
		}

		public String getRetrieveMessageRequestUrl() {
			return retrieveMessageRequestUrl;
		}

		public void setRetrieveMessageRequestUrl(String retrieveMessageRequestUrl) {
			this.retrieveMessageRequestUrl = retrieveMessageRequestUrl;
		}

		public String getRequestManagementUrl() {
			return requestManagementUrl;
		}

		public void setRequestManagementUrl(String requestManagementUrl) {
			this.requestManagementUrl = requestManagementUrl;
		}

		public String getResponseUrl() {
			return responseUrl;
		}

		public void setResponseUrl(String responseUrl) {
			this.responseUrl = responseUrl;
		}

		public String getLastVersionUrl() {
			return lastVersionUrl;
		}

		public void setLastVersionUrl(String lastVersionUrl) {
			this.lastVersionUrl = lastVersionUrl;
		}

		public String getSurveyAnswerUrl() {
			return surveyAnswerUrl;
		}

		public void setSurveyAnswerUrl(String surveyAnswerUrl) {
			this.surveyAnswerUrl = surveyAnswerUrl;
		}

		/**
		 * Returns the stored Object unchanged, which may be a String, another type or null
		 * depending on what was set.
		 */
		public Object getUpdateRegIdUrl() {
			return updateRegIdUrl;
		}

		public void setUpdateRegIdUrl(Object updateRegIdUrl) {
			this.updateRegIdUrl = updateRegIdUrl;
		}

		public String getPublicKey() {
			return publicKey;
		}

		public void setPublicKey(String publicKey) {
			this.publicKey = publicKey;
		}

		public int getTimeout() {
			return timeout;
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}

		public int getRealtimeJobServiceInterval() {
			return realtimeJobServiceInterval;
		}

		public void setRealtimeJobServiceInterval(int realtimeJobServiceInterval) {
			this.realtimeJobServiceInterval = realtimeJobServiceInterval;
		}

		public int getMqttDisconnectInterval() {
			return mqttDisconnectInterval;
		}

		public void setMqttDisconnectInterval(int mqttDisconnectInterval) {
			this.mqttDisconnectInterval = mqttDisconnectInterval;
		}

		public int getMqttSubscribeTimeout() {
			return mqttSubscribeTimeout;
		}

		public void setMqttSubscribeTimeout(int mqttSubscribeTimeout) {
			this.mqttSubscribeTimeout = mqttSubscribeTimeout;
		}

		public int getMqttDefaultQos() {
			return mqttDefaultQos;
		}

		public void setMqttDefaultQos(int mqttDefaultQos) {
			this.mqttDefaultQos = mqttDefaultQos;
		}

		public int getMqttDefaultTimeOut() {
			return mqttDefaultTimeOut;
		}

		public void setMqttDefaultTimeOut(int mqttDefaultTimeOut) {
			this.mqttDefaultTimeOut = mqttDefaultTimeOut;
		}

		public int getMqttDefaultKeepAlive() {
			return mqttDefaultKeepAlive;
		}

		public void setMqttDefaultKeepAlive(int mqttDefaultKeepAlive) {
			this.mqttDefaultKeepAlive = mqttDefaultKeepAlive;
		}

		public int getMqttDefaultRetained() {
			return mqttDefaultRetained;
		}

		public void setMqttDefaultRetained(int mqttDefaultRetained) {
			this.mqttDefaultRetained = mqttDefaultRetained;
		}

		/**
		 * Returned as stored; with the empty constructor and no setter call it is 0.
		 */
		public int getMqttDefaultPort() {
			return mqttDefaultPort;
		}

		public void setMqttDefaultPort(int mqttDefaultPort) {
			this.mqttDefaultPort = mqttDefaultPort;
		}

		public String getMqttServerUri() {
			return mqttServerUri;
		}

		public void setMqttServerUri(String mqttServerUri) {
			this.mqttServerUri = mqttServerUri;
		}

		public int getMqttDefaultCleanSession() {
			return mqttDefaultCleanSession;
		}

		public void setMqttDefaultCleanSession(int mqttDefaultCleanSession) {
			this.mqttDefaultCleanSession = mqttDefaultCleanSession;
		}

		public String getMqttSubscriptionUri() {
			return mqttSubscriptionUri;
		}

		public void setMqttSubscriptionUri(String mqttSubscriptionUri) {
			this.mqttSubscriptionUri = mqttSubscriptionUri;
		}

		public int getSplashTimeout() {
			return splashTimeout;
		}

		public void setSplashTimeout(int splashTimeout) {
			this.splashTimeout = splashTimeout;
		}

		public String getConfigUrl() {
			return configUrl;
		}

		public void setConfigUrl(String configUrl) {
			this.configUrl = configUrl;
		}

		public int getMqttSendAck() {
			return mqttSendAck;
		}

		public void setMqttSendAck(int mqttSendAck) {
			this.mqttSendAck = mqttSendAck;
		}

		public int getMqttSendAckMiss() {
			return mqttSendAckMiss;
		}

		public void setMqttSendAckMiss(int mqttSendAckMiss) {
			this.mqttSendAckMiss = mqttSendAckMiss;
		}

		public int getMqttWaitDisconnect() {
			return mqttWaitDisconnect;
		}

		public void setMqttWaitDisconnect(int mqttWaitDisconnect) {
			this.mqttWaitDisconnect = mqttWaitDisconnect;
		}

		public int getMqttDisconnectFlag() {
			return mqttDisconnectFlag;
		}

		public void setMqttDisconnectFlag(int mqttDisconnectFlag) {
			this.mqttDisconnectFlag = mqttDisconnectFlag;
		}

		public int getAutoReconnect() {
			return autoReconnect;
		}

		public void setAutoReconnect(int autoReconnect) {
			this.autoReconnect = autoReconnect;
		}

		/**
		 * Like the other String getters, returns null if neither the full constructor nor
		 * setDateConfigUrl supplied a value.
		 */
		public String getDateConfigUrl() {
			return dateConfigUrl;
		}

		public void setDateConfigUrl(String dateConfigUrl) {
			this.dateConfigUrl = dateConfigUrl;
		}
	}

}
