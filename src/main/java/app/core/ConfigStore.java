/*
 * Holds one Context two levels deep: the constructor wraps it in a Storage and that in a
 * LocalSource, so readers reach it as localSource.storage.context. Nothing here opens preferences
 * itself.
 */
package app.core;

import android.content.Context;

/**
 * Where DateConverter reaches the context that opens the "PREF_CONFIG" preferences: a local
 * source whose storage holds that context.
 */
final class ConfigStore {
    final LocalSource localSource;

    ConfigStore(Context context) {
        this.localSource = new LocalSource(new Storage(context));
    }

    static final class LocalSource {
        final Storage storage;

        LocalSource(Storage storage) {
            this.storage = storage;
        }
    }

    static final class Storage {
        final Context context;

        Storage(Context context) {
            this.context = context;
        }
    }
}
