/*
 * Generic interface over an element type T that declares no methods.
 */
package app.core;

public interface Repository<T> {
}
