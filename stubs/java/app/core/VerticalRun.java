package app.core;

/**
 * Stand-in for the layout solver's vertical widget run, which also has a baseline node.
 */
abstract class VerticalRun extends WidgetRun {
    public Node baseline = new Node(this);

    VerticalRun(Widget widget) {
        super(widget);
    }
}
