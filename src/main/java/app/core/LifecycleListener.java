package app.core;

public interface LifecycleListener extends LifecycleObserver {
	/**
	 * Called with the source and the Lifecycle.Event that occurred.
	 */
	void onStateChanged(SourceProvider source, Lifecycle.Event event);

}
