package app.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * API for MenuItem dispatch path
 */
public final class FragmentMenuHelper {
	/**
	 * Every method forwards to the host's fragment manager and returns its result unchanged, so
	 * the host must already have a fragment manager.
	 */
	final FragmentHostCallback<?> host;

	FragmentMenuHelper(FragmentHostCallback<?> host) {
		this.host = host;
	}

	public final boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		return this.host.fragmentManager.dispatchCreateOptionsMenu(menu, menuInflater);
	}

	public final boolean onPrepareOptionsMenu(Menu menu) {
		return this.host.fragmentManager.dispatchPrepareOptionsMenu(menu);
	}

	public final boolean onMenuItemSelected(MenuItem item) {
		return this.host.fragmentManager.dispatchOptionsItemSelected(item);
	}

	public final boolean onContextItemSelected(MenuItem item) {
		return this.host.fragmentManager.dispatchContextItemSelected(item);
	}

	/**
	 * A back press is handed to the fragment back stack with true as the argument. The boolean
	 * that comes back is passed on as is.
	 */
	public final boolean onBackPressed() {
		return this.host.fragmentManager.popBackStackImmediate(true);
	}
}
