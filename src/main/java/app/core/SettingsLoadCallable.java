package app.core;

import java.util.concurrent.Callable;

/**
 * Defers loading until call(), so the value is read on whichever thread invokes it rather than at
 * construction.
 */
public final class SettingsLoadCallable implements Callable {
    private final MessageViewModel2 owner;
    private final String id;

    public SettingsLoadCallable(MessageViewModel2 owner, String id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final Object call() {
        return MessageViewModel2.deletePush(owner, id);
    }
}
