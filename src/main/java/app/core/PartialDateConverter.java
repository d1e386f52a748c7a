/*
 * Joda converter that copies field values out of one ReadablePartial into the layout of another.
 * getChronology keeps a given chronology or falls back to the source partial's own (ISO when that
 * is null).
 */
package app.core;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.ReadablePartial;
import org.joda.time.convert.AbstractConverter;
import org.joda.time.convert.PartialConverter;

public final class PartialDateConverter extends AbstractConverter implements PartialConverter {
    /**
     * Singleton instance of this class.
     */
    public static final PartialDateConverter INSTANCE = new PartialDateConverter();

    protected PartialDateConverter() {
    }

    @Override
    public Chronology getChronology(Object object, Chronology chrono) {
        return chrono == null ? DateTimeUtils.getChronology(((ReadablePartial) object).getChronology())
                : chrono;
    }

    @Override
    public int[] getPartialValues(ReadablePartial reader,
                                Object object, Chronology chronology) {
        ReadablePartial partial = (ReadablePartial) object;
        int[] values = new int[reader.size()];

        // One value is read for each of the reader's field types, in their order.
        for (int i = 0; i < values.length; i++) {
            // The source partial must support each field the reader lists, index for index; a
            // year-and-month reader yields a two-element array.
            values[i] = partial.get(reader.getFieldType(i));
        }

        // Checked against the chronology's ranges; out-of-range values throw instead of being
        // returned.
        chronology.validate(reader, values);
        return values;
    }
    @Override
    public Class<?> getSupportedType() {
        return ReadablePartial.class;
    }

}
