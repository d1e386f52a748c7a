/*
 * Immutable holder for an untyped cutout object, built only through wrap. Equality and the hash
 * code delegate to the held object.
 */
package app.core;

public final class DisplayCutoutWrapper {

    private final Object value;

    private DisplayCutoutWrapper(Object cutout) {
        this.value = cutout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayCutoutWrapper that = (DisplayCutoutWrapper) o;
        return value == null
                ? that.value == null
                : value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return "DisplayCutoutCompat{"
                + value
                + "}";
    }

    /**
     * A null input returns null instead of a wrapper, so callers must null-check the result.
     */
    static DisplayCutoutWrapper wrap(Object displayCutout) {
        return displayCutout == null ? null : new DisplayCutoutWrapper(displayCutout);
    }
}
