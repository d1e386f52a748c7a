package app.core;

public interface EventListener {

	/**
	 * Receives an event type, its data string and an int of flags.
	 */
	void onEvent(String type, String data, int flags);

}
