package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the layout solver's group of widget runs that are measured together (the solver
 * keeps the real classes of this model package-private).
 */
final class RunGroup {
    final List<WidgetRun> runs = new ArrayList<>();
}
