package app.core;

import androidx.lifecycle.LifecycleObserver;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Lifecycle {
	public Lifecycle() {
		new AtomicReference<>();
	}

	@SuppressWarnings("WeakerAccess")
    public enum State {
		DESTROYED,

		INITIALIZED,

		CREATED,

		STARTED,

		RESUMED;

		/**
		 * Compares if this State is greater or equal to the given {@code state}.
		 *
		 * @param state State to compare with
		 * @return true if this State is greater or equal to the given {@code state}
		 */
		@SuppressWarnings({"WeakerAccess", "unused"})
        public boolean isAtLeast(State state) {
			// Relies on declaration order, with DESTROYED lowest and RESUMED highest. For example,
			// RESUMED.isAtLeast(STARTED) is true.
			return compareTo(state) >= 0;
		}
	}

	@SuppressWarnings("WeakerAccess")
    public enum Event {

		ON_CREATE,

		ON_START,

		ON_RESUME,

		ON_PAUSE,

		ON_STOP,

		ON_DESTROY,

		ON_ANY
	}

    public abstract void addObserver(LifecycleObserver observer);

    public abstract void removeObserver(LifecycleObserver observer);

	public abstract State getCurrentState();
}
