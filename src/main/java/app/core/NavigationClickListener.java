package app.core;

import android.view.View;

/**
 * Forwards navigation clicks to MessageListFragment.goBack with the stored fragment.
 */
final class NavigationClickListener implements View.OnClickListener {

    private final MessageListFragment fragment;

    public NavigationClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        MessageListFragment.goBack(fragment);

    }
}
