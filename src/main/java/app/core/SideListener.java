package app.core;

import com.gallaren.messenger.ui.UiComponent.CustomEditText;

public interface SideListener extends CustomEditText.DrawableClickListener {

    enum Side {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Called with one of the four edges: top, bottom, left or right.
     */
    void onSide(Side side);

    /**
     * A tap on a field's drawable is reported as the matching side.
     */
    @Override
    default void onClick(DrawablePosition position) {
        onSide(Side.valueOf(position.name()));
    }
}
