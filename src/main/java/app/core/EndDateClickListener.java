/*
 * Adapts the custom edit text's drawable-click callback to a static TransactionFragment method.
 * The DrawablePosition is forwarded untouched, so that method decides which drawable was hit.
 */
package app.core;

import com.gallaren.messenger.ui.UiComponent.CustomEditText.DrawableClickListener;

/**
 * Hands a tap on the search form's field drawable to TransactionFragment.onSecondDateDrawableClick.
 */
final class EndDateClickListener implements DrawableClickListener {
    private final TransactionFragment fragment;

    EndDateClickListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DrawablePosition position) {
        TransactionFragment.onSecondDateDrawableClick(fragment, position);
    }
}
