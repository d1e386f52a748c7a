/*
 * Picks the most specific TypeConverter for a class and memoizes the result in an open-addressed
 * table keyed by class identity. On a miss, the converter list is narrowed through copies made by
 * withoutConverter, and an exact, single or most-specific match is resolved. The result is then
 * stored in a copied table that replaces the field. The table always keeps at least one empty
 * slot, which lets the probe loop stop on a miss.
 */
package app.core;

public final class ConverterRegistry {
    public final TypeConverter[] converters;
    /**
     * Length is a power of two (16, then doubled), so hashCode & (length - 1) is always a valid
     * slot.
     */
    private CacheEntry[] cache;

    public ConverterRegistry(TypeConverter[] all) {
        this.converters = all;
        this.cache = new CacheEntry[16];
    }

    public final TypeConverter getConverter(Class<?> type) {
        CacheEntry[] entries = this.cache;
        int length = entries.length;
        // Open-addressed cache lookup that wraps around to the first slot
        int index = type == null ? 0 : type.hashCode() & (length - 1);
        CacheEntry entry;
        while ((entry = entries[index]) != null) {
            // Classes are compared by reference, and a cached null converter also counts as a hit.
            if (entry.type == type) {
                return entry.converter;
            }
            if (++index >= length) {
                index = 0;
            }
        }

        TypeConverter[] converters = this.converters;
        ConverterRegistry registry = this;
        int size = converters.length;
        TypeConverter converter = null;
        boolean exactMatch = false;
        // Walking down from the end keeps removal sound: dropping index i only shifts entries
        // above i, which were already visited.
        for (int i = size; --i >= 0; ) {
            TypeConverter candidate = converters[i];
            Class<?> supportedType = candidate.getSupportedType();
            if (supportedType == type) {
                converter = candidate;
                exactMatch = true;
                break;
            }
            // Drop converters that cannot handle the requested type
            if (supportedType == null || (type != null && !supportedType.isAssignableFrom(type))) {
                registry = registry.withoutConverter(i);
                converters = registry.converters;
                size = converters.length;
            }
        }
        // A null type with no converter declaring null keeps no converter here, so null is
        // returned and cached.
        if (!exactMatch && type != null && size != 0) {
            if (size == 1) {
                converter = converters[0];
            } else {
                // Drop converters whose type is a supertype of another remaining one
                for (int i = size; --i >= 0; ) {
                    Class<?> supportedType = converters[i].getSupportedType();
                    for (int j = size; --j >= 0; ) {
                        // Example: asking for Integer with converters for Object and Number keeps
                        // both after the first pass; Object is assignable from Number, so Object
                        // is dropped and Number is chosen.
                        if (j != i && converters[j].getSupportedType().isAssignableFrom(supportedType)) {
                            registry = registry.withoutConverter(j);
                            converters = registry.converters;
                            size = converters.length;
                            i = size - 1;
                        }
                    }
                }
                // If several unrelated supertypes remain, such as two interfaces the type
                // implements, the choice is ambiguous and nothing is cached.
                if (size != 1) {
                    StringBuilder builder = new StringBuilder("Unable to find best converter for type \"");
                    builder.append(type.getName());
                    builder.append("\" from remaining set: ");
                    for (int k = 0; k < size; k++) {
                        TypeConverter remaining = converters[k];
                        Class<?> remainingType = remaining.getSupportedType();
                        builder.append(remaining.getClass().getName());
                        builder.append('[');
                        builder.append(remainingType == null ? null : remainingType.getName());
                        builder.append("], ");
                    }
                    throw new IllegalStateException(builder.toString());
                }
                converter = converters[0];
            }
        }

        CacheEntry newEntry = new CacheEntry(type, converter);
        // The entry goes into the empty slot where the probe stopped, but in a copy, so the live
        // table is never written in place.
        CacheEntry[] cloned = entries.clone();
        cloned[index] = newEntry;
        // A copy that still has an empty slot becomes the cache; a full one is grown so the probe
        // keeps a stopping point.
        for (int i = 0; i < length; i++) {
            if (cloned[i] == null) {
                this.cache = cloned;
                return converter;
            }
        }
        // The cache is full: double its size and re-hash every entry
        int newLength = length << 1;
        CacheEntry[] newEntries = new CacheEntry[newLength];
        for (int i = 0; i < length; i++) {
            CacheEntry item = cloned[i];
            Class<?> itemType = item.type;
            int slot = itemType == null ? 0 : itemType.hashCode() & (newLength - 1);
            while (newEntries[slot] != null) {
                if (++slot >= newLength) {
                    slot = 0;
                }
            }
            newEntries[slot] = item;
        }
        this.cache = newEntries;
        return converter;
    }

    /**
     * Returns a new registry without one converter and leaves this one unchanged; the new
     * registry's cache is not used by getConverter.
     */
    private ConverterRegistry withoutConverter(int index) {
        TypeConverter[] converters = this.converters;
        int length = converters.length;
        if (index < length) {
            TypeConverter[] newConverters = new TypeConverter[(length - 1)];
            int j = 0;
            for (int i = 0; i < length; i++) {
                if (i != index) {
                    newConverters[j] = converters[i];
                    j++;
                }
            }
            return new ConverterRegistry(newConverters);
        }
        throw new IndexOutOfBoundsException();
    }

    static final class CacheEntry {
        final TypeConverter converter;
        final Class<?> type;
        CacheEntry(Class<?> type, TypeConverter converter) {
            this.type = type;
            this.converter = converter;
        }
    }
}
