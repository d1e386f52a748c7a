/*
 * FlowableOnSubscribe that runs PushViewModel.deletePush synchronously inside subscribe, on the
 * subscribing thread. Each subscription deletes again, so subscribing twice repeats the delete for
 * the same id.
 */
package app.core;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Deletes one push when subscribed, then emits the completion value and completes.
 */
final class DeleteMessageSource implements FlowableOnSubscribe {
    private final PushViewModel viewModel;
    private final String id;

    public DeleteMessageSource(PushViewModel viewModel, String id) {
        this.viewModel = viewModel;
        this.id = id;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        emitter.onNext(PushViewModel.deletePush(viewModel, id));
        emitter.onComplete();
    }
}
