/*
 * Moves a view by offsets measured from its laid-out position, and also holds several unrelated
 * static helpers: ASCII to Extended Arabic-Indic digit conversion, Persian calendar arithmetic
 * with a small expand-state holder, a callback base class and a table of style constants. The
 * offset path runs from setTopOffset, which stores a target and calls updateOffsets. updateOffsets
 * shifts the view so its top sits targetTopOffset below layoutTop and its left sits at
 * targetLeftOffset. The class never sets layoutTop itself, so callers must fill it in before
 * offsets are applied.
 */
package app.core;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.expandable.ExpandableWidget;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ViewOffsetHelper {
    /**
     * updateOffsets reads view, layoutTop and targetLeftOffset. Outside the one-argument
     * constructor, which sets view, the class never writes them.
     */
    public View view;
    public int layoutTop;
    public int targetLeftOffset;
    public int targetTopOffset;
    /**
     * Stays false after the no-argument constructor, which makes setTopOffset return false without
     * moving anything; view also stays null there.
     */
    private boolean offsetsEnabled;

    public ViewOffsetHelper(View view) {
        offsetsEnabled = true;
        this.view = view;
    }

    public ViewOffsetHelper() {
    }

    /**
     * The top shift is targetTopOffset minus the drift already applied. Example: layoutTop 100,
     * current top 130, target 50 gives a shift of 50 - 30 = 20, so the top ends at 150.
     */
    public void updateOffsets() {
        View v = view;
        int currTop = v.getTop();
        int distanceFromCurrent = currTop - layoutTop;
        int natTop = targetTopOffset - distanceFromCurrent;
        ViewCompat.offsetTopAndBottom(view, natTop);
        currTop = v.getLeft();
        // Left is placed at targetLeftOffset itself, not relative to a stored layout left: a
        // current left of 10 with target 0 shifts by -10.
        distanceFromCurrent = 0 - (currTop - targetLeftOffset);
        ViewCompat.offsetLeftAndRight(view, distanceFromCurrent);
    }

    /**
     * Returns true only when offsets are enabled and the value changed; repeating the same offset
     * skips the view update.
     */
    public boolean setTopOffset(int offset) {
        if (offsetsEnabled && targetTopOffset != offset) {
            targetTopOffset = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    /**
     * Maps each ASCII digit to U+06F0..U+06F9 and leaves other characters alone. Replacement order
     * doesn't matter because no output character is an input digit: "a12" becomes "a" followed by
     * U+06F1 U+06F2.
     */
    public static String toArabicDigits(String text) {
        return text.replace("0", "\u06f0")
                .replace("1", "\u06f1")
                .replace("2", "\u06f2")
                .replace("3", "\u06f3")
                .replace("4", "\u06f4")
                .replace("5", "\u06f5")
                .replace("6", "\u06f6")
                .replace("7", "\u06f7")
                .replace("8", "\u06f8")
                .replace("9", "\u06f9");
    }

    /**
     * Inverse of toArabicDigits for the same range only; digits from other scripts, such as
     * U+0660..U+0669, pass through unchanged.
     */
    public static String toLatinDigits(String persianNumbers) {
        return persianNumbers.replace("\u06f0", "0")
                .replace("\u06f1", "1")
                .replace("\u06f2", "2")
                .replace("\u06f3", "3")
                .replace("\u06f4", "4")
                .replace("\u06f5", "5")
                .replace("\u06f6", "6")
                .replace("\u06f7", "7")
                .replace("\u06f8", "8")
                .replace("\u06f9", "9");
    }

    /**
     * Rewrites the list in place and returns the same list, so the caller's input is changed; a
     * null element throws NullPointerException.
     */
    public static ArrayList<String> toArabicDigitsList(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, toArabicDigits(list.get(i)));
        }
        return list;
    }

    public static final class AnimatorHolder {
        public Animator animator;
    }

    /**
     * Holds expanded state for a widget's view alongside static Persian calendar arithmetic that
     * needs no instance.
     */
    public static final class PersianCalendar {
        private View view;
        public boolean expanded = false;
        public int expandedComponentIdHint = 0;

        public PersianCalendar(ExpandableWidget expandableWidget) {
            // Throws ClassCastException if the widget is not a View.
            this.view = (View) expandableWidget;
        }

        public PersianCalendar() {
        }

        public boolean isExpanded() {
            return this.expanded;
        }

        /**
         * Julian day number of the given Persian date.
         */
        public static long persianDateToJdn(long year, int month, int day) {
            // Years are shifted so that year 474 gives epBase 0. Math.floor, not truncation, keeps
            // years below 474 right: for year 1, epBase is -473, floor(cycles) is -1 and epYear is
            // 2821.
            double epBase = year - 474L;
            double cycles = epBase / 2820.0;
            // epYear always lands in 474..3293, because epBase minus floor(epBase/2820)*2820 lies
            // in [0, 2820).
            long epYear = (long) (epBase - Math.floor(cycles) * 2820.0) + 474L;
            double leapDays = epYear * 682L - 110L;
            // Month term: months below 7 add month*31 and later months add month*30+6, so month 3
            // adds 93 and month 8 adds 246.
            return (epYear - 1L) * 365L
                    + (long) Math.floor(leapDays / 2816.0)
                    + 1948320L
                    + (long) Math.floor(cycles) * 1029983L
                    + (month < 7 ? month * 31 : month * 30 + 6)
                    + day;
        }

        /**
         * Whether the given Persian year is a leap year in the 2820-year cycle.
         */
        public static boolean isPersianLeapYear(int year) {
            // Example, year 1399: epYear is 1399, and (1399+38)*682 = 980034, whose remainder by
            // 2816 is 66. That is below 682, so the year is leap.
            double epBase = year - 474L;
            long epYear = (long) (epBase - Math.floor(epBase / 2820.0) * 2820.0) + 474L;
            double firstCondition = (epYear + 38.0) * 682.0;
            double secondCondition = Math.floor(firstCondition / 2816.0) * 2816;
            long r = (long) (firstCondition - secondCondition);
            return r < 682;
        }

        /**
         * Missing keys fall back to false and 0. extras must not be null, and when expanded is
         * true view must be set, or view.getParent() throws NullPointerException, as it does after
         * the no-argument constructor.
         */
        public void restoreState(Bundle extras) {
            this.expanded = extras.getBoolean("expanded", false);
            this.expandedComponentIdHint = extras.getInt("expandedComponentIdHint", 0);
            if (this.expanded && view.getParent() instanceof CoordinatorLayout) {
                ((CoordinatorLayout) view.getParent()).dispatchDependentViewsChanged(this.view);
            }
        }
    }

    public static class OffsetCallback {
        public OffsetCallback() {
        }

        /**
         * The field is only checked for null and is not stored; passing null throws
         * NullPointerException.
         */
        public OffsetCallback(Field field) {
            if (field == null) {
                throw new NullPointerException();
            }
        }

        /**
         * Empty here, so a plain OffsetCallback ignores every offset change.
         */
        public void onOffsetChanged(View view, float x, float y) {
        }
    }

    /**
     * Each constant is assigned exactly once in the static block below and cannot change
     * afterwards.
     */
    public static final class ViewStyleables {
        public static final int styleSlot01;
        public static final int styleSlot02;
        public static final int styleSlot03;
        public static final int styleSlot04;
        public static final int styleSlot05;
        public static final int styleSlot06;
        public static final int styleSlot07;
        public static final int styleSlot08;
        public static final int styleSlot09;
        public static final int styleSlot10;
        public static final int styleSlot11;
        public static final int styleSlot12;
        public static final int styleSlot13;
        public static final int styleSlot14;
        public static final int styleSlot15;
        public static final int styleSlot16;
        public static final int styleSlot17;
        public static final int styleSlot18;
        public static final int styleSlot19;
        public static final int styleSlot20;
        public static final int styleSlot21;
        public static final int styleSlot22;
        public static final int styleSlot23;
        public static final int styleSlot24;
        public static final int styleSlot25;
        public static final int styleSlot26;
        public static final int styleSlot27;
        public static final int styleSlot28;
        public static final int styleSlot29;
        public static final int styleSlot30;
        public static final int styleSlot31;
        public static final int styleSlot32;
        public static final int styleSlot33;

        /**
         * The array references are final, but their contents can still be written by any caller.
         */
        public static final int[] attrsA;
        public static final int[] attrsB;
        public static final int[] attrsC;
        public static final int[] attrsD;
        public static final int[] attrsE;

        static {
            styleSlot01 = 3;
            styleSlot02 = 5;
            styleSlot03 = 9;
            styleSlot04 = 1;
            styleSlot05 = 1;
            styleSlot06 = 2;
            styleSlot07 = 1;
            styleSlot08 = 0;
            styleSlot09 = 6;
            styleSlot10 = 4;
            styleSlot11 = 1;
            styleSlot12 = 2;
            styleSlot13 = 0;
            styleSlot14 = 2;
            styleSlot15 = 3;
            styleSlot16 = 5;
            styleSlot17 = 2;
            styleSlot18 = 4;
            styleSlot19 = 8;
            styleSlot20 = 6;
            styleSlot21 = 11;
            styleSlot22 = 0;
            styleSlot23 = 8;
            styleSlot24 = 10;
            styleSlot25 = 4;
            styleSlot26 = 7;
            styleSlot27 = 7;
            styleSlot28 = 9;
            styleSlot29 = 1;
            styleSlot30 = 3;
            styleSlot31 = 0;
            styleSlot32 = 0;
            styleSlot33 = 5;
            // Some values repeat across arrays: attrsA and attrsE both begin with 16843173.
            attrsA = new int[] {
                    16843173,
                    16843551,
                    2130968616
            };
            attrsB = new int[] {
                    2130968923,
                    2130968924,
                    2130968925,
                    2130968926,
                    2130968927,
                    2130968928
            };
            attrsC = new int[] {
                    16844082,
                    16844083,
                    16844095,
                    16844143,
                    16844144,
                    2130968921,
                    2130968929,
                    2130968930,
                    2130968931,
                    2130969451
            };
            attrsD = new int[] {
                    16843165,
                    16843166,
                    16843169,
                    16843170,
                    16843171,
                    16843172,
                    16843265,
                    16843275,
                    16844048,
                    16844049,
                    16844050,
                    16844051
            };
            attrsE = new int[] {
                    16843173,
                    16844052
            };

        }
    }
}
