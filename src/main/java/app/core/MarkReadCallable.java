/*
 * Wraps one mark-as-read update so it can be handed to anything that runs a Callable; the view
 * model and the id are fixed when the object is built.
 */
package app.core;

import java.util.concurrent.Callable;

public final class MarkReadCallable implements Callable {
    private final MessageViewModel2 viewModel;
    private final String messageId;

    public MarkReadCallable(MessageViewModel2 viewModel, String messageId) {
        this.viewModel = viewModel;
        this.messageId = messageId;
    }

    @Override
    public final Object call() {
        // Runs markReadById with the stored id on the calling thread and returns the DAO's
        // result.
        return viewModel.appComponent.database.pushDao().markReadById(messageId);
    }
}
