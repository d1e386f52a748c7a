package app.core;

public interface SideListener {

    enum Side {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Called with one of the four edges: top, bottom, left or right.
     */
    void onSide(Side side);
}
