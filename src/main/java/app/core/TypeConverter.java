/*
 * Reports the class a converter handles; ConverterRegistry matches and ranks converters by it.
 */
package app.core;

public interface TypeConverter {
    Class<?> getSupportedType();
}
