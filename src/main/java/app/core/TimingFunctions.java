/*
 * Holds a static list of interpolator names; each instance prints "identity" from toString.
 */
package app.core;

public final class TimingFunctions {

    private String name = "identity";

    public static String[] INTERPOLATOR_NAMES;

    static {
         new TimingFunctions();
         // Filled once when the class loads.
         INTERPOLATOR_NAMES = new String[]{"standard", "accelerate", "decelerate", "linear"};
    }

    @Override
    public final String toString() {
        return name;
    }
}
