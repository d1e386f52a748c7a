package app.core;

import android.util.Property;

public abstract class FloatPropertySetter<T> extends Property<T, Float> {
    @Override
    public final void set(T obj, Float obj2) {
        // The value must be a Float; another type throws ClassCastException and null throws
        // NullPointerException.
        setFloatValue((T) obj, ((Float) obj2).floatValue());
    }

    public FloatPropertySetter(String str) {
        super(Float.class, str);
    }

    public abstract void setFloatValue(T t, float f);
}
