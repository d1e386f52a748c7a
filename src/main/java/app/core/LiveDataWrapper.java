package app.core;

import androidx.lifecycle.LiveData;

/**
 * Adds no state. Behaviour matches LiveData except that setValue can be called from outside.
 */
public class LiveDataWrapper<T> extends LiveData<T> {

    // Makes the inherited value update method public.
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
