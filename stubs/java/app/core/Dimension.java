package app.core;

/**
 * Stand-in for the layout solver's size node of a widget run; wrapValue is the wrapped size.
 */
class Dimension extends Node {
    public int wrapValue;

    Dimension(WidgetRun run) {
        super(run);
    }
}
