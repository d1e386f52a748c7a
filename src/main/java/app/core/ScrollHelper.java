package app.core;

/**
 * The base that NestedScrollHelper extends.
 */
public abstract class ScrollHelper {
}
