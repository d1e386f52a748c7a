package app.core;

import java.util.concurrent.Callable;

/**
 * Defers MessageViewModel.fetchResult(owner, argument) until call() runs.
 */
public final class ResultCallable implements Callable {
    private final MessageViewModel owner;
    private final String argument;

    public ResultCallable(MessageViewModel owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public Object call() {
        return MessageViewModel.fetchResult(owner, argument);
    }
}
