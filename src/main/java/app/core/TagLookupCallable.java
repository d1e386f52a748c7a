package app.core;

import java.util.concurrent.Callable;

public final class TagLookupCallable implements Callable {
    private final MessageViewModel2 viewModel;
    private final String messageId;

    public TagLookupCallable(MessageViewModel2 viewModel, String messageId) {
        this.viewModel = viewModel;
        this.messageId = messageId;
    }

    @Override
    public final Object call() {
        // Runs markAsRead with the stored string on the calling thread and returns the DAO's
        // result.
        return viewModel.appComponent.database.pushDao().markReadById(messageId);
    }
}
