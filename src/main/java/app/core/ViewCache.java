package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionValues;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ViewCache {
    public final ArrayMap<View, TransitionValues> viewAnimators = new ArrayMap<>();
    public final SparseArray<View>               viewIds       = new SparseArray<>();
    public final LongSparseArray<View>           viewSet       = new LongSparseArray<>();
    public final ArrayMap<String, View>          viewsByName   = new ArrayMap<>();


    public static final class PagerProps {
        private ViewPager2           pager;
        private RecyclerView.OnScrollListener scrollListener;
        private RecyclerView         recyclerView;

        public PagerProps(ViewPager2 pager, RecyclerView.OnScrollListener scrollListener, RecyclerView recyclerView) {
            this.pager   = pager;
            this.scrollListener = scrollListener;
            this.recyclerView = recyclerView;
        }

        public PagerProps() {

        }

        // Adds an empty animator spanning the longest animation so the set lasts as long as all of them.
        public static void playWithDelay(AnimatorSet set, List<Animator> animators) {
            long maxDelay = 0;
            for (final Animator animator : animators) {
                // The longest end time sets the span. For example, a 100 ms delay with a 300 ms
                // duration gives 400. An empty list gives 0.
                maxDelay = Math.max(maxDelay, animator.getStartDelay() + animator.getDuration());
            }
            ValueAnimator delay = ValueAnimator.ofInt(0, 0);
            delay.setDuration(maxDelay);
            // This inserts into the caller's list, so the list must be modifiable and grows by
            // one.
            animators.add(0, delay);
            set.playTogether(animators);
        }
    }

    public static final class Attributes {
        public static final int attrIndex0 = 0;
        public static final int attrIndex1 = 1;
        public static final int attrIndex10 = 10;
        public static final int attrIndex11 = 11;
        public static final int attrIndex12 = 12;
        public static final int attrIndex2 = 2;
        public static final int attrIndex3 = 3;
        public static final int attrIndex4 = 4;
        public static final int attrIndex5 = 5;
        public static final int attrIndex6 = 6;
        public static final int attrIndex7 = 7;
        public static final int attrIndex8 = 8;
        public static final int attrIndex9 = 9;
        public static final int[] attrIds = {16843071, 16843072, 2130968694, 2130968695,
                2130968696, 2130968698, 2130968699, 2130968700, 2130968781, 2130968782, 2130968783,
                2130968784, 2130968785};
    }



    public static final class DateItem {
        public String message = "";
        public String url = "";
        public String path = "";
        public String persianDate = "";
        public String extension = "";
        public String wasRead = "0";
        public String smsNo = "0";
        public String id = "";
        public String description = "";
        public String text = "";
        public String datetime = "";


        @Override
        public final String toString() {
            // String conversion yields only the message.
            return this.message;
        }
    }


    public static final class DateConfig {
        public boolean isDarkTheme;
        public int textColor;
        private int accentColor;
        public float density;

        public DateConfig() {
        }

        public DateConfig(Context context) {

            this.isDarkTheme  = MaterialAttributes.resolveBoolean(context, 2130968859, false);

            this.textColor      = MaterialColors.getColor(context, 2130968858, 0);
            this.accentColor    = MaterialColors.getColor(context, 2130968765, 0);
            Resources res       = context.getResources();
            this.density        = res.getDisplayMetrics().density;
        }


        public static int requirePositive(int value, String fieldName) {
            // Zero is rejected as well as negative values.
            if (value <= 0) {
                throw new IllegalArgumentException(fieldName + " > 0 required but it was " + value);
            } else {
                return value;
            }

        }

        // Converts a Gregorian date into a Jalali (Persian) date formatted as year/month/day.
        public static String toPersianDate(int year, int month, int day) {
            int[] daysInGregorianMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            int[] daysInPersianMonth   = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
            // The year is counted from 1600 and month and day become 0-based, so month must be 1
            // to 12 or the month tables are indexed out of range.
            int  gregorianYear   = year - 1600;
            int  gregorianMonth  = month - 1;
            int gregorianDay    = day - 1;
            int gregorianDays   = gregorianYear * 365 + (int)((gregorianYear + 3) / 4.0f) - (int)((gregorianYear + 99) / 100.0f) + (int)((gregorianYear + 399) / 400.0f);

            for (int i = 0; i < gregorianMonth; i++) {
                gregorianDays += daysInGregorianMonth[i];
            }
            // This is the leap test on the offset year, which matches the full year because 1600
            // is divisible by 400. It adds Feb 29 only once the date is past February.
            if (gregorianMonth > 1 && ((gregorianYear % 4 == 0 && gregorianYear % 100 != 0) || (gregorianYear % 400 == 0))) {
                gregorianDays++;
            }
            gregorianDays += gregorianDay - 79;

            // 12053 is the number of days in 33 years of 365 days plus 8 leap days. The float
            // divisions truncate like integer division for the non-negative day counts reached
            // from 1600 on.
            int persian12Cycle = (int)(gregorianDays / 12053.0f);
            gregorianDays %= 12053;
            // 1461 is the number of days in 4 years, 4 × 365 + 1.
            int persianYear = 979 + 33 * persian12Cycle + 4 * (int)(gregorianDays / 1461.0f);
            gregorianDays %= 1461;

            // After the first 366-day year of the 4-year block, the remaining years are 365 days
            // each.
            if (gregorianDays >= 366) {
                persianYear += (int)((gregorianDays - 1) / 365.0f);
                gregorianDays = (gregorianDays - 1) % 365;
            }
            int persianMonth;
            // The bound of 11 leaves all remaining days in the last month, so its table length is
            // never checked.
            for (persianMonth = 0; persianMonth < 11 && gregorianDays >= daysInPersianMonth[persianMonth]; ++persianMonth) {
                gregorianDays -= daysInPersianMonth[persianMonth];
            }
            persianMonth++;
            // For example, (2000, 1, 1) leaves 286 day offsets into year 1378. Nine months take
            // 276 of them, so the result is "1378/10/11".
            int persianDay = gregorianDays + 1;
            return (persianYear + "/" + persianMonth + "/" + persianDay);
        }

        public static String currentTimestamp() {
            // A new formatter is built on each call, so no instance is shared between threads.
            // Locale.ENGLISH keeps the digits ASCII.
            SimpleDateFormat millisFormat     = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            SimpleDateFormat secondsFormat     = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date now = new Date();
            try{
                return millisFormat.format(now);
            }catch (Exception e){
                return secondsFormat.format(now);
            }
        }


        public final boolean isDarkTheme() {
            return this.isDarkTheme;
        }

        // Compares the color, made fully opaque, with the accent color.
        public final boolean matchesAccent(int color) {
            return ( color & 16777215 | -16777216) == this.accentColor;
        }
    }

    public static class RxPresenter {
        public Context context;
        public AppComponent    settings;
        private SchedulerProvider     schedulerProvider;
        private StringCipher     cipher;
        public    RxPresenter(Context context) {

            this.context = context;
            // The shared AppComponent is created with the first presenter's context and reused
            // afterwards.
            if(AppComponent.instance == null)
                AppComponent.instance = new AppComponent(context);
            settings = AppComponent.instance;

            schedulerProvider = new DateConverter.AppSchedulerProvider();
            cipher = new StringCipher();
        }

        /**
         * This leaves settings null, so isReady fails until it is assigned.
         */
        public RxPresenter() {
        }

        public boolean isReady() {
            return this.settings.isConnected();
        }


        public StringCipher getCipher() {
            return this.cipher;
        }

        public SchedulerProvider getSchedulerProvider() {
            return this.schedulerProvider;
        }
    }
}
