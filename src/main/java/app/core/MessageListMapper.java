/*
 * Adapts PushViewModel.toMessageModels to RxJava's Function so that a flow of push lists can be
 * mapped; because of the raw List cast, each emitted item must be a List.
 */
package app.core;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Maps a list of stored pushes to the list's MessageModels through PushViewModel.toMessageModels.
 */
final class MessageListMapper implements Function {
    private final PushViewModel viewModel;

    public MessageListMapper(PushViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object pushes) {
        return PushViewModel.toMessageModels(viewModel, (List) pushes);
    }
}
