/*
 * Immutable set of left, top, right and bottom inset sizes, compared by value. Both factories
 * return the shared EMPTY instance when all four sides are zero and a new object otherwise.
 * Because the constructor is private, a reference check against EMPTY is enough to detect no
 * insets.
 */
package app.core;

import android.graphics.Insets;

// Immutable

public final class ViewInsets {
    public static final ViewInsets EMPTY = new ViewInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * Private so construction goes through of or fromInsets, which keep all-zero values on EMPTY.
     */
    private ViewInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static ViewInsets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new ViewInsets(left, top, right, bottom);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewInsets that = (ViewInsets) o;
        return this.bottom == that.bottom
                && this.left == that.left
                && this.right == that.right
                && this.top == that.top;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash over left, top, right, bottom in that order; example:
        // (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.right;
        result = 31 * result + this.bottom;
        return result;
    }

    @Override
    public final String toString() {
        return "Insets{" + "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }

    /**
     * Copies the four fields of android.graphics.Insets, a class added in API 29.
     */
    public static ViewInsets fromInsets(Insets insets) {
        int left = insets.left;
        int top = insets.top;
        int right = insets.right;
        int bottom = insets.bottom;
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new ViewInsets(left, top, right, bottom);
    }
}
