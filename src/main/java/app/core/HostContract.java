package app.core;

/**
 * Implementers must provide a HostRoot on top of what SourceProvider requires.
 */
public interface HostContract extends SourceProvider {
	HostRoot getRoot();
}
