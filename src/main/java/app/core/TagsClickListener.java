/*
 * Binds one TransactionFragment, so a tap on the custom edit text's drawable reaches the
 * fragment's static handler together with the tapped drawable's position.
 */
package app.core;

import com.gallaren.messenger.ui.UiComponent.CustomEditText.DrawableClickListener;

/**
 * Hands a tap on the search form's field drawable to TransactionFragment.onTagsDrawableClick.
 */
final class TagsClickListener implements DrawableClickListener {
    private final TransactionFragment fragment;

    TagsClickListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DrawablePosition position) {
        TransactionFragment.onTagsDrawableClick(fragment, position);
    }
}
