/*
 * Construction only captures the view model and the push id. The tag removal happens on whichever
 * thread invokes call(), once per call, and its result comes back as a raw Object.
 */
package app.core;

import java.util.concurrent.Callable;

/**
 * Defers PushViewModel.clearPushTags for one push until call() runs.
 */
final class DeleteMessageTagsCallable implements Callable {
    private final PushViewModel viewModel;
    private final String pushId;

    public DeleteMessageTagsCallable(PushViewModel viewModel, String pushId) {
        this.viewModel = viewModel;
        this.pushId = pushId;
    }

    @Override
    public final Object call() {
        return PushViewModel.clearPushTags(viewModel, pushId);
    }
}
