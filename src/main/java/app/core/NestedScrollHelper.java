/*
 * Abstract ScrollHelper subclass that adds no members of its own.
 */
package app.core;

public abstract class NestedScrollHelper extends ScrollHelper {
}
