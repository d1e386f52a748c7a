package app.core;

public final class PartialDateConverter extends BaseConverter implements StateCalculator {
    /**
     * Singleton instance of this class.
     */
    public static final PartialDateConverter INSTANCE = new PartialDateConverter();

    protected PartialDateConverter() {
    }

    @Override
    public CalendarSystem resolveChronology(Object object, CalendarSystem chrono) {
        // A given chronology always wins. Only a null one falls back to the partial's own
        // chronology.
        return chrono == null ? TimeUtils.getChronology(((PartialDate) object).getChronology())
                : chrono;
    }

    @Override
    public int[] getFieldValues(PartialDate reader,
                                Object object, CalendarSystem chronology) {
        PartialDate partial = (PartialDate) object;
        int[] values = new int[3];

        // Exactly three values are read, in the order of the reader's field types. The reader must
        // have at least three fields.
        for (int i = 0; i < 3; i++) {
            values[i] = partial.get(reader.getFieldType(i));
        }

        // The values are checked against the chronology before they are returned.
        chronology.validate(reader, values);
        return values;
    }
    @Override
    public Class<?> getType() {
        return PartialDate.class;
    }

}
