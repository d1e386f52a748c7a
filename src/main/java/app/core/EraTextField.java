package app.core;

import java.util.Locale;

/**
 * Turns numeric field values into locale text and back, using the per-locale tables from
 * LocaleData.
 */
final class EraTextField extends BaseTextField {
    EraTextField(Chronology chronology) {
        super(chronology, 2);
    }

    @Override // app.core.BaseTextField
    public final String getAsText(int i, Locale locale) {
        return LocaleData.forLocale(locale).shortNames[i];
    }

    @Override // app.core.BaseTextField
    public final String getAsShortText(int i, Locale locale) {
        return LocaleData.forLocale(locale).longNames[i];
    }

    @Override // app.core.BaseTextField
    public final int parseInt(String str, Locale locale) {
        Integer num = LocaleData.forLocale(locale).parseMap.get(str);
        // Text absent from the locale's parse map throws instead of falling back to a default.
        if (num == null) {
            throw new IllegalFieldValueException(DateTimeFieldType.dayOfWeek(), str);
        }
        return num.intValue();
    }

    @Override // app.core.BaseTextField
    public final int getMaximumTextLength(Locale locale) {
        return LocaleData.forLocale(locale).maximumTextLength;
    }
}
