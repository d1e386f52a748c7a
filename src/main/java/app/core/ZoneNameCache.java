/*
 * Supplies localized time zone names from DateFormatSymbols zone strings and caches them per
 * locale and zone. Each row in those tables reads zone id, long standard, short standard, long
 * daylight, short daylight. getShortName and getName share lookupNames, which matches the English
 * row to the requested locale's row and stores [short, long] pairs keyed by the English short
 * names. getNames keeps a separate cache keyed by the daylight flag. All cache access runs in
 * synchronized methods because the nested HashMaps are not thread-safe.
 */
package app.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTimeUtils;
import org.joda.time.tz.NameProvider;

public final class ZoneNameCache implements NameProvider {
    private HashMap<Locale, Map<String, Map<String, Object>>> namesByZone;
    private HashMap<Locale, Map<String, Map<Boolean, Object>>> namesByZoneDst;

    public ZoneNameCache() {
        this.namesByZone = new HashMap(7);
        this.namesByZoneDst = new HashMap(7);
    }

    @Override
    public String getShortName(Locale locale, String zoneID, String nameKey) {
        String[] names;
        // Index 0 of the pair is the short name; the result is null when nothing matches.
        return (names = this.lookupNames(locale, zoneID, nameKey)) == null ? null : names[0];
    }

    @Override
    public String getName(Locale locale, String zoneID, String nameKey) {
        String[] names;
        // Index 1 of the pair is the long name.
        return (names = this.lookupNames(locale, zoneID, nameKey)) == null ? null : names[1];

    }

    /**
     * Returns null if any argument is null. The zone's inner map is created and stored before
     * searching, so a zone with no matching rows keeps an empty map and is never searched again
     * for that locale.
     */
    private synchronized String[] lookupNames(Locale locale, String zoneID, String nameKey) {
        if (locale != null && zoneID != null && nameKey != null) {
            Map cachedNamesByZone = this.namesByZone.get(locale);
            if (cachedNamesByZone == null) {
                this.namesByZone.put(locale, cachedNamesByZone = new HashMap(7));
            }

            Map nameStringsForZoneMap;
            if ((nameStringsForZoneMap = (Map) cachedNamesByZone.get(zoneID)) == null) {
                cachedNamesByZone.put(zoneID, nameStringsForZoneMap = new HashMap(7));
                String[] enNamesForZone = null;
                String[][] localeData;

                int index;
                int count;
                String[] entry;
                // The English row supplies the keys and the locale's row supplies the values. Rows
                // shorter than five columns or with another id are skipped, and the first match
                // wins.
                count = (localeData = DateTimeUtils.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings()).length;

                for (index = 0; index < count; ++index) {
                    entry = localeData[index];
                    if (entry != null && entry.length >= 5 && zoneID.equals(entry[0])) {
                        enNamesForZone = entry;
                        break;
                    }
                }

                String[] nameStringsForZone = null;
                count = (localeData = DateTimeUtils.getDateFormatSymbols(locale).getZoneStrings()).length;

                for (index = 0; index < count; ++index) {
                    entry = localeData[index];
                    if (entry != null && entry.length >= 5 && zoneID.equals(entry[0])) {
                        nameStringsForZone = entry;
                        break;
                    }
                }

                // Both rows must exist, otherwise the zone map stays empty. For an English row
                // [id, L1, S1, L2, S2], key S1 maps to the locale's [column 2, column 1] and S2
                // maps to [column 4, column 3].
                if (enNamesForZone != null && nameStringsForZone != null) {
                    nameStringsForZoneMap.put(enNamesForZone[2], new String[]{nameStringsForZone[2], nameStringsForZone[1]});
                    // When both English short names are equal, the daylight pair is stored under
                    // that name plus "-Summer", for example X and X-Summer, so it does not
                    // overwrite the standard pair.
                    if (enNamesForZone[2].equals(enNamesForZone[4])) {
                        nameStringsForZoneMap.put(enNamesForZone[4] + "-Summer", new String[]{nameStringsForZone[4], nameStringsForZone[3]});
                    } else {
                        nameStringsForZoneMap.put(enNamesForZone[4], new String[]{nameStringsForZone[4], nameStringsForZone[3]});
                    }
                }
            }

            // nameKey is matched only against the stored English short names, and any other key
            // returns null.
            return (String[]) nameStringsForZoneMap.get(nameKey);
        } else {
            return null;
        }
    }

    /**
     * Same search as lookupNames, but keyed by the daylight flag. true maps to columns 4 and 3,
     * and false maps to columns 2 and 1. nameKey is checked only for null.
     */
    public synchronized String[] getNames(Locale locale, String zoneID, String nameKey, boolean isDaylightSavings) {
        if (locale != null && zoneID != null && nameKey != null) {
            // Drops the "Etc/" prefix before caching and searching, so "Etc/GMT" is looked up as
            // "GMT".
            if (zoneID.startsWith("Etc/")) {
                zoneID = zoneID.substring(4);
            }

            // Kept apart from namesByZone because its inner maps use Boolean keys, not name
            // strings.
            Map cachedNamesByZoneDst = this.namesByZoneDst.get(locale);
            if (cachedNamesByZoneDst == null) {
                this.namesByZoneDst.put(locale, cachedNamesByZoneDst = new HashMap(7));
            }

            Map nameStringsForZoneMap;
            if ((nameStringsForZoneMap = (Map) cachedNamesByZoneDst.get(zoneID)) == null) {
                cachedNamesByZoneDst.put(zoneID, nameStringsForZoneMap = new HashMap(7));
                String[] enNamesForZone = null;
                String[][] localeData;

                int index;
                int count;
                String[] entry;
                count = (localeData = DateTimeUtils.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings()).length;

                for (index = 0; index < count; ++index) {
                    entry = localeData[index];
                    if (entry != null && entry.length >= 5 && zoneID.equals(entry[0])) {
                        enNamesForZone = entry;
                        break;
                    }
                }

                String[] nameStringsForZone = null;
                count = (localeData = DateTimeUtils.getDateFormatSymbols(locale).getZoneStrings()).length;

                for (index = 0; index < count; ++index) {
                    entry = localeData[index];
                    if (entry != null && entry.length >= 5 && zoneID.equals(entry[0])) {
                        nameStringsForZone = entry;
                        break;
                    }
                }

                // Both rows must be found; otherwise later calls for this zone return null from
                // the empty map.
                if (enNamesForZone != null && nameStringsForZone != null) {
                    nameStringsForZoneMap.put(Boolean.FALSE, new String[]{nameStringsForZone[2], nameStringsForZone[1]});
                    nameStringsForZoneMap.put(Boolean.TRUE, new String[]{nameStringsForZone[4], nameStringsForZone[3]});
                }
            }

            // The boolean autoboxes to the same Boolean keys stored above.
            return (String[]) nameStringsForZoneMap.get(isDaylightSavings);
        } else {
            return null;
        }
    }
}
