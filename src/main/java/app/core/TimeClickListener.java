/*
 * Keeps the fragment it was made for, because the handler it forwards to is static and needs that
 * fragment passed in along with the drawable position.
 */
package app.core;

import com.gallaren.messenger.ui.UiComponent.CustomEditText.DrawableClickListener;

/**
 * Hands a tap on the search form's field drawable to TransactionFragment.onTimeDrawableClick.
 */
final class TimeClickListener implements DrawableClickListener {
    private final TransactionFragment fragment;

    TimeClickListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DrawablePosition position) {
        TransactionFragment.onTimeDrawableClick(fragment, position);
    }
}
