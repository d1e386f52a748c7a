/*
 * Adapts Android's boxed Float property to a primitive setter: set unboxes the incoming value and
 * passes it to setFloatValue, which each subclass implements.
 */
package app.core;

import android.util.Property;

public abstract class FloatPropertySetter<T> extends Property<T, Float> {
    @Override
    public final void set(T object, Float value) {
        setFloatValue(object, value.floatValue());
    }

    public FloatPropertySetter(String name) {
        super(Float.class, name);
    }

    public abstract void setFloatValue(T object, float value);
}
