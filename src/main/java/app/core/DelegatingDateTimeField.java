/*
 * Wraps a Joda DateTimeField and forwards value reads, adding, flooring, range limits and both
 * duration fields to it. It reports the field type given to the constructor, which need not match
 * the wrapped field's own type. Being abstract, subclasses supply the operations not forwarded
 * here, such as set, and may override the non-final forwards.
 */
package app.core;

import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.field.BaseDateTimeField;

public abstract class DelegatingDateTimeField extends BaseDateTimeField {

    private final DateTimeField field;

    public DelegatingDateTimeField(DateTimeField field, DateTimeFieldType type) {
        super(type);
        // A null or unsupported field is rejected up front, so every forwarding call can rely on a
        // working delegate.
        if (field == null) {
            throw new IllegalArgumentException("The field must not be null");
        }
        if (!field.isSupported()) {
            throw new IllegalArgumentException("The field must be supported");
        }
        this.field = field;
    }
    public final DateTimeField getField() {
        return field;
    }

    @Override
    public final boolean isLenient() {
        return field.isLenient();
    }

    @Override
    public int get(long millis) {
        return field.get(millis);
    }

    @Override
    public long add(long instant, int value) {
        return field.add(instant, value);
    }

    @Override
    public DurationField getDurationField() {
        return field.getDurationField();
    }

    @Override
    public DurationField getRangeDurationField() {
        return field.getRangeDurationField();
    }

    @Override
    public int getMaximumValue() {
        return field.getMaximumValue();
    }

    @Override
    public int getMinimumValue() {
        return field.getMinimumValue();
    }

    @Override
    public long roundFloor(long instant) {
        return field.roundFloor(instant);
    }

}
