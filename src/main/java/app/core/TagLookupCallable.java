package app.core;

import java.util.concurrent.Callable;

public final class TagLookupCallable implements Callable {
    private final MessageViewModel2 viewModel;
    private final String tag;

    public TagLookupCallable(MessageViewModel2 viewModel, String tag) {
        this.viewModel = viewModel;
        this.tag = tag;
    }

    @Override
    public final Object call() {
        // Runs markAsRead with the stored string on the calling thread and returns the DAO's
        // result.
        return viewModel.appComponent.database.pushDao().markReadById(tag);
    }
}
