package app.core;

public interface EventListener {

	/**
	 * Receives a title, a message and a SweetAlertDialog type.
	 */
	void onEvent(String title, String message, int type);

	/**
	 * The settings updater's name for onEvent: a title, a message and the dialog type.
	 */
	default void showAlert(String title, String message, int type) {
		onEvent(title, message, type);
	}

}
