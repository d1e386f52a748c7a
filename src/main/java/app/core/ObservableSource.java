/*
 * Subscription contract that takes this package's Observer2 instead of the RxJava Observer.
 */
package app.core;

public interface ObservableSource<T> {
	void subscribe(Observer2<? super T> observer);
}
