package app.core;

/**
 * Stand-in for the layout solver's widget: its two runs, size bounds, bias and ratio settings.
 */
class Widget {
    public WidgetRun horizontalRun;
    public VerticalRun verticalRun;
    public Widget ratioTarget;
    public float horizontalRatio;
    public float verticalRatio;
    public float dimensionRatio;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;

    public enum DimensionBehaviour {
        FIXED,
        WRAP_CONTENT,
        MATCH_CONSTRAINT,
        MATCH_PARENT
    }
}
