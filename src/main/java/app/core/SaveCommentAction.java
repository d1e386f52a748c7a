/*
 * Keeps the view model, push id and comment from construction; nothing is written until call(),
 * which returns PushViewModel.updatePush's result, so the thread that runs call does the save.
 */
package app.core;

import java.util.concurrent.Callable;

/**
 * Defers PushViewModel.updatePush (saving a push's comment) until call() runs.
 */
final class SaveCommentAction implements Callable {
    private final PushViewModel viewModel;
    private final Integer id;
    private final String comment;

    public SaveCommentAction(PushViewModel viewModel, Integer id, String comment) {
        this.viewModel = viewModel;
        this.id = id;
        this.comment = comment;
    }

    @Override
    public final Object call() {
        return PushViewModel.updatePush(viewModel, id, comment);
    }
}
