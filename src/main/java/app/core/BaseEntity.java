/*
 * Empty abstract root type that declares no state or behavior.
 */
package app.core;

public abstract class BaseEntity {
}
