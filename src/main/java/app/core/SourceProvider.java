/*
 * Implemented by objects that hand their Lifecycle to callers.
 */
package app.core;

public interface SourceProvider {
    Lifecycle getLifecycle();
}
