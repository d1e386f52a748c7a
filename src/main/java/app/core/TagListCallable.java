/*
 * Defers a tag insert. call passes the stored view model and tags to UserViewModel.persistTags and
 * returns its 1 or 0 result, on whichever thread invokes it.
 */
package app.core;

import java.util.List;
import java.util.concurrent.Callable;

final class TagListCallable implements Callable {
    private final UserViewModel viewModel;
    private final List tags;

    public TagListCallable(UserViewModel viewModel, List tags) {
        this.viewModel = viewModel;
        this.tags = tags;
    }

    @Override
    public final Object call() {
        return UserViewModel.persistTags(viewModel, tags);
    }
}
