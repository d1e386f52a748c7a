/*
 * Queue contract: offer an item and get a boolean result, poll one back, test for emptiness, or
 * clear it.
 */
package app.core;

public interface BoundedQueue<T> {
	public boolean offer(T object);
	public T poll();
	public boolean isEmpty();
	public void clear();
}
