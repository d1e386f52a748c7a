package app.core;

public abstract class FloatPropertySetter<T> extends NamedProperty {
    @Override
    public final void setValue(Object obj, Object obj2) {
        // The value must be a Float; another type throws ClassCastException and null throws
        // NullPointerException.
        setFloatValue((T) obj, ((Float) obj2).floatValue());
    }

    public FloatPropertySetter(String str) {
        super(str);
    }

    public abstract void setFloatValue(T t, float f);
}
