package app.core;

import java.util.ArrayList;

public final class TimeConstants {
	public static final Integer ONE = 1;
	public static final Integer HUNDRED = 100;
	/**
	 * Millisecond durations: 10000 is ten seconds, 30000 half a minute, 60000 a minute.
	 */
	public static final Integer TEN_SECONDS_MILLIS = 10000;

	public static final Integer MINUTE_MILLIS = 60000;
	public static final Integer HALF_MINUTE_MILLIS = 30000;
	public static final Integer SECOND_MILLIS = 1000;
	// Connect, read and write timeout of the REST client.
	public static final Integer TIMEOUT_MILLIS = 60000;
	/** Defaults of the config's mqtt_DisconnectMqtt_Interval and mqtt_RealtimeJobService_Interval (milliseconds). */
	public static final int DISCONNECT_INTERVAL = 60000;
	public static final int REALTIME_JOB_INTERVAL = 0;
	public static final ArrayList<String> pendingList = new ArrayList<>();
	public static final Short SHORT_ONE = 1;

}
