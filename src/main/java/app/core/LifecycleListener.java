/*
 * Observer callback that receives the source provider and the Lifecycle.Event that occurred.
 */
package app.core;

import androidx.lifecycle.LifecycleObserver;

public interface LifecycleListener extends LifecycleObserver {
	void onStateChanged(SourceProvider source, Lifecycle.Event event);

}
