package app.core;

/**
 * A change that MediaCallback receives.
 */
public interface MediaChange {
}
