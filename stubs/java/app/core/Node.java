package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the layout solver's dependency node: one edge (or size) of a widget run, resolved
 * to a value once the nodes it targets are known.
 */
class Node {
    final WidgetRun run;
    public boolean resolved = false;
    public int value;
    int margin;
    Dimension dimensionRef;
    final List<Node> targets = new ArrayList<>();
    final List<Node> dependents = new ArrayList<>();

    Node(WidgetRun run) {
        this.run = run;
    }

    public void resolve(int value) {
        this.value = value;
        this.resolved = true;
    }
}
