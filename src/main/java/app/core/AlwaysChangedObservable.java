/*
 * Makes every notifyObservers call reach observers, marking itself changed first.
 */
package app.core;

import java.util.Observable;

public final class AlwaysChangedObservable extends Observable {
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
