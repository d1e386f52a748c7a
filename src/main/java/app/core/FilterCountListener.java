/*
 * Adapter for android.widget.Filter's completion callback, not for the app's own Filter interface.
 * The number of results left is passed with the fragment to MessageListFragment.showMessageCount.
 */
package app.core;

import android.widget.Filter;

/**
 * Shows the number of messages left after the list's filter ran.
 */
final class FilterCountListener implements Filter.FilterListener {
    private final MessageListFragment fragment;

    public FilterCountListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilterComplete(int count) {
        MessageListFragment.showMessageCount(fragment, count);
    }
}
