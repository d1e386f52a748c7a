/*
 * Contract for a countable source that can be searched for a key starting from a given index.
 */
package app.core;

public interface ResultSource {
    int count();

    int find(LookupContext lookupContext, String key, int fromIndex);
}
