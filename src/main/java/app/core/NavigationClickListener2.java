/*
 * Routes the click to the static TransactionFragment.onNavigationClick with the fragment given
 * when the listener was built; the clicked view is ignored.
 */
package app.core;

import android.view.View;

/**
 * The search form's toolbar navigation: back to the tabs.
 */
final class NavigationClickListener2 implements View.OnClickListener {
    private final TransactionFragment fragment;

    NavigationClickListener2(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TransactionFragment.onNavigationClick(fragment);
    }
}
