/*
 * Keeps the fragment and the result list; call() hands both to MessageListFragment.applyMessages
 * and returns its Integer, so the list changes only when the callable runs.
 */
package app.core;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Puts the search results into the list when called.
 */
final class ShowMessagesCallable implements Callable<Integer> {
    private final MessageListFragment fragment;
    private final List messages;

    public ShowMessagesCallable(MessageListFragment fragment, List messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public final Integer call() {
        return MessageListFragment.applyMessages(fragment, messages);
    }
}
