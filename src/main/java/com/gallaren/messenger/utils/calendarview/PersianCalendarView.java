/*
 * Builds the calendar around one month pager fragment and the shared calendar manager. The
 * listener setters write straight into that manager, so they apply to every view using it and the
 * last one set wins. Each construction also starts the date-time service.
 */
package com.gallaren.messenger.utils.calendarview;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.CalendarManager;
import app.core.CalendarTypeChangedListener;
import app.core.DateTimeService;
import app.core.DayClickedListener;
import app.core.MonthHostFragment;

/**
 * The calendar: a month pager (MonthHostFragment, added to the activity under its class name so
 * the month pages find it) around the shared CalendarManager. It starts DateTimeService, which
 * refreshes the calendar when the date or the time zone changes.
 */
public class PersianCalendarView extends FrameLayout {
    public final CalendarManager controller;
    public MonthHostFragment pager;

    public PersianCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = CalendarManager.getInstance(context);
        Context activity = context;
        // Walks down the ContextWrapper base contexts until it reaches the hosting
        // FragmentActivity, so the view must be inflated inside one.
        while (!(activity instanceof FragmentActivity)) {
            activity = ((ContextWrapper) activity).getBaseContext();
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        String tag = MonthHostFragment.class.getName();
        // A pager already present under the tag, as after recreation, is reused so that no second
        // pager is added.
        pager = (MonthHostFragment) manager.findFragmentByTag(tag);
        if (pager == null) {
            pager = new MonthHostFragment();
            manager.beginTransaction().add(getId(), pager, tag).commit();
        }
        // This runs on every construction; the service keeps a single receiver over repeated
        // starts.
        context.startService(new Intent(context, DateTimeService.class));
    }

    public void setOnCalendarTypeChangedListener(CalendarTypeChangedListener listener) {
        controller.changeCallback = listener;
    }

    public void setOnDayClickedListener(DayClickedListener listener) {
        controller.dayClickedListener = listener;
    }
}
