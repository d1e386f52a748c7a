/*
 * Marker type whose instances compare only with other OrderedItem instances.
 */
package app.core;

public interface OrderedItem extends Comparable<OrderedItem> {
}
