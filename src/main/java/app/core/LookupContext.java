package app.core;

/**
 * The context a ResultSource lookup runs in.
 */
public interface LookupContext {
}
