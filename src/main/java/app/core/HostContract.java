package app.core;

import androidx.savedstate.SavedStateRegistry;

/**
 * Implementers must provide a SavedStateRegistry on top of what SourceProvider requires.
 */
public interface HostContract extends SourceProvider {
	SavedStateRegistry getRoot();
}
