/*
 * Casts the first input to List and the second to String, then passes both to the static
 * MessageViewModel2.toMessageModels; an input of the wrong type fails with ClassCastException.
 */
package app.core;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Combines the searched pushes with the decrypted key into the list's MessageModels.
 */
final class MessagesCombiner implements BiFunction {
    private final MessageViewModel2 viewModel;

    MessagesCombiner(MessageViewModel2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object pushes, Object key) {
        return MessageViewModel2.toMessageModels((List) pushes, (String) key);
    }
}
