package app.core;

/**
 * Stand-in for the layout solver's anchor: one side of a widget, connected to a side of another
 * widget with a margin.
 */
class Anchor {
    public final Widget owner;
    public final Type type;
    public Anchor target;
    int margin;

    Anchor(Widget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public int getMargin() {
        return margin;
    }

    public enum Type {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }
}
