/*
 * Base for one axis of a widget's layout: a start node, an end node and a dimension that are
 * resolved from the nodes of the widgets its anchors point to. Subclasses supply the readiness,
 * reset, dimension, resolve and apply steps, and this class supplies shared helpers. getAnchorNode
 * and getOrientedNode map an anchor's target side to a node on the target widget's run.
 * resolveBetween turns two resolved anchor nodes into a size and positions for this run. addTarget
 * records a node as depending on a target node and a dimension.
 */
package app.core;

abstract public class WidgetRun implements Dependency {
    RunGroup definition;
    public Dimension dimension = new Dimension(this);
    /**
     * Chooses how resolveBetween sizes a MATCH_CONSTRAINT dimension; values other than 0 to 3
     * leave it unresolved there.
     */
    public int matchMode = 0;
    public int position = 0;
    /**
     * Only read here, through isResolved.
     */
    boolean resolved = false;
    public Node startNode = new Node(this);
    public Node endNode = new Node(this);
    /**
     * Only MATCH_CONSTRAINT lets resolveBetween compute the size; with any other value it
     * positions the run only if the dimension is already resolved.
     */
    protected Widget.DimensionBehaviour dimensionBehavior;
    public Widget widget;
    protected Alignment alignment = Alignment.NONE;

    public WidgetRun(Widget widget) {
        this.widget = widget;
    }

    /**
     * Returns 0 until the dimension is resolved, so callers cannot tell an unresolved size from a
     * real zero.
     */
    public long getSize() {
        return dimension.resolved ? dimension.value : 0;
    }

    @Override
    public void invalidate() {
    }

    public final boolean isResolved() {
        return resolved;
    }


    abstract boolean isReady();

    abstract void reset();

    abstract void computeDimension();


    abstract void resolveNow();

    abstract void apply();


    enum Alignment {
        NONE,
        START,
        END,
        CENTER,
    }



    /**
     * Top, bottom and baseline come from the target's vertical run, left and right from its
     * horizontal run; an unconnected anchor or any other side gives null.
     */
    protected static Node getAnchorNode(Anchor anchor) {
        if (anchor.target == null){
            return null;
        }

        final Widget targetWidget = anchor.target.owner;
        final Anchor.Type type = anchor.target.type;

        switch (type) {
            case TOP:
                return targetWidget.verticalRun.startNode;
            case BOTTOM:
                return targetWidget.verticalRun.endNode;
            case BASELINE:
                return targetWidget.verticalRun.baseline;
            case LEFT:
                return targetWidget.horizontalRun.startNode;
            case RIGHT:
                return targetWidget.horizontalRun.endNode;
            default:
                return null;
        }
    }

    /**
     * Resolves this run between two anchors: once both target nodes have positions, the space
     * between them minus the margins is computed, a MATCH_CONSTRAINT size is derived from it
     * according to matchMode, and once the size is known the start and end nodes are placed inside
     * that space.
     */
    protected final void resolveBetween(
            Anchor startAnchor, Anchor endAnchor, int orientation
    ) {
        final Node startNode = getAnchorNode(startAnchor);
        final Node endNode = getAnchorNode(endAnchor);

        // Until both anchor nodes have positions, nothing here is resolved.
        if (!startNode.resolved
                || !endNode.resolved) {
            return;
        }

        // For example, a start node at 100 with margin 8 and an end node at 400 with margin 12
        // give start 108, end 388 and distance 280.
        int start = startNode.value + startAnchor.getMargin();
        int end = endNode.value - endAnchor.getMargin();

        int distance = end - start;

        if (!this.dimension.resolved
                && dimensionBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT) {
            switch (matchMode) {
                case 0:
                    // fill the space between the anchors
                    this.dimension.resolve(clampDimension(distance, orientation));
                    break;
                case 1:
                    // wrapped size, but no larger than the space between the anchors
                    int clampedDimension =
                            clampDimension(this.dimension.wrapValue, orientation);
                    this.dimension.resolve(Math.min(clampedDimension, distance));
                    break;
                case 2:
                    // share of the ratio target's size
                    if (widget.ratioTarget != null) {
                        final WidgetRun ratioTargetRun;
                        final float ratio;
                        if (orientation == 0) {
                            ratio = widget.horizontalRatio;
                            ratioTargetRun = widget.ratioTarget.horizontalRun;
                        } else {
                            ratio = widget.verticalRatio;
                            ratioTargetRun = widget.ratioTarget.verticalRun;
                        }
                        if (ratioTargetRun.dimension.resolved) {
                            // Rounded to nearest: a target size of 250 with ratio 0.25 gives 62.5
                            // + 0.5, cast to 63; if the target is unresolved, the size stays
                            // unknown.
                            final int size = (int) (ratioTargetRun.dimension.value * ratio + 0.5f);
                            this.dimension.resolve(clampDimension(size, orientation));
                        }
                    }
                    break;
                case 3: {
                    // dimension ratio against the other axis, unless both axes use it
                    if (widget.horizontalRun.dimensionBehavior != Widget.DimensionBehaviour.MATCH_CONSTRAINT
                            || widget.horizontalRun.matchMode != 3
                            || widget.verticalRun.dimensionBehavior != Widget.DimensionBehaviour.MATCH_CONSTRAINT
                            || widget.verticalRun.matchMode != 3) {
                        final WidgetRun runToCheck;
                        if (orientation == 0) {
                            runToCheck = widget.verticalRun;
                        } else {
                            runToCheck = widget.horizontalRun;
                        }
                        if (runToCheck.dimension.resolved) {
                            float ratio = widget.dimensionRatio;
                            int parentDimension = runToCheck.dimension.value;
                            int size;
                            if (orientation == 1) {
                                // Vertical divides the other axis by the ratio and horizontal
                                // multiplies by it: ratio 2.0 turns a width of 300 into a height
                                // of 150, or a height of 300 into a width of 600; unlike the other
                                // modes, no min or max clamp is applied.
                                size = (int) (parentDimension / ratio + 0.5f);
                            } else {
                                size = (int) (ratio * parentDimension + 0.5f);
                            }
                            this.dimension.resolve(size);
                        }
                    }
                }
                break;
            }
        }

        if (!this.dimension.resolved) {
            // dimension still unknown, the sides cannot be resolved yet
            return;
        }

        if (this.dimension.value ==  distance) {
            // this existing dimension match, we can resolve both sides
            this.startNode.resolve(start);
            this.endNode.resolve(end);
            return;
        }

        // The size differs from the space, so bias picks where the run sits in it: 0 puts it at
        // the start and 1 makes it end at the end.
        float bias = orientation == 0
                ? widget.horizontalBias
                : widget.verticalBias;

        // Both anchors use one node, so the margins are dropped and the gap becomes minus the
        // size; with bias 0.5 the run is centred on that node.
        if (startNode == endNode) {
            start = startNode.value;
            end = endNode.value;
            bias = 0.5f;
        }

        // Example: start 108, end 388, size 200 and bias 0.3 give gap 80, a start node of
        // (int)(108.5 + 24) = 132 and an end node of 332.
        final int gap = end - start - this.dimension.value;
        this.startNode.resolve((int) (start + 0.5f + gap * bias));
        this.endNode.resolve(this.startNode.value + this.dimension.value);
   }


   /**
    * Raises the size to the axis minimum and then, only when the maximum is positive, lowers it to
    * the maximum, so max wins if min exceeds it. With min 50 and max 120, 30 gives 50, 200 gives
    * 120 and 80 stays; with max 0 there is no upper bound.
    */
   protected final int clampDimension(int wrapDimension, int orientation) {
        int x = wrapDimension;
        if (orientation == 0) {
            final int max = widget.maxWidth;
            x = Math.max(widget.minWidth, x);
            if (max > 0) {
                x = Math.min(max, x);
            }
            if (x != wrapDimension) {
                wrapDimension = x;
            }
        } else {
            final int max = widget.maxHeight;
            x = Math.max(widget.minHeight, x);
            if (max > 0) {
                x = Math.min(max, x);
            }
            if (x != wrapDimension) {
                wrapDimension = x;
            }
        }
        return wrapDimension;
    }

    /**
     * Unlike getAnchorNode, the run is picked by orientation rather than by side, so top and left
     * give its start node and bottom and right its end node; baseline, other sides and an
     * unconnected anchor give null.
     */
    protected static Node getOrientedNode(Anchor anchor, int orientation) {
        if (anchor.target == null) {
            return null;
        }

        final Widget targetWidget = anchor.target.owner;
        final WidgetRun targetWidgetRun;
        if (orientation == 0) {
            targetWidgetRun = targetWidget.horizontalRun;
        } else {
            targetWidgetRun = targetWidget.verticalRun;
        }

        final Anchor.Type type = anchor.target.type;

        switch (type) {
            case TOP:
                return targetWidgetRun.startNode;
            case BOTTOM:
                return targetWidgetRun.endNode;
            case LEFT:
                return targetWidgetRun.startNode;
            case RIGHT:
                return targetWidgetRun.endNode;
            default:
                return null;
        }
    }

    /**
     * Links both ways: node lists target and this run's own dimension among its targets and keeps
     * the margin and the given dimension, and it is added to the dependents of target and of the
     * given dimension, which may differ from this.dimension.
     */
    protected final void addTarget(Node node, Node target, int margin, Dimension dimension) {
        node.targets.add(target);
        node.targets.add(this.dimension);
        node.margin = margin;
        node.dimensionRef = dimension;

        target.dependents.add(node);
        dimension.dependents.add(node);
    }

}
