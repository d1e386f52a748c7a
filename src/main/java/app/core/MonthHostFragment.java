/*
 * Hosts a ViewPager of 1200 MonthFragment pages, each built with a month offset taken from its
 * position. Each page is registered with the shared CalendarManager's observable, so it receives
 * host updates. The pager announces page changes to the pages only through local broadcasts.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.gallaren.messenger.R;

/**
 * Pages the calendar's months: page MONTHS_LIMIT / 2 is today's month and each page further on
 * is one month earlier (OFFSET_ARGUMENT counts months into the past). The pages observe
 * host.observable, and a newly selected page is told by the month-page broadcast.
 */
public final class MonthHostFragment extends Fragment {
    static final int MONTHS_LIMIT = 1200;

    /**
     * Set in onCreate, which runs before onCreateView, so the adapter can use it.
     */
    public CalendarManager host;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = CalendarManager.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(requireContext());
        // FragmentStatePagerAdapter adds its pages to the container by view id, so the pager needs
        // one; a fixed id also lets the saved page state be restored.
        viewPager.setId(R.id.calendar_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MonthFragment page = new MonthFragment();
                Bundle arguments = new Bundle();
                // The offset is position minus 600: position 600 gives 0, 601 gives 1 and 0 gives
                // -600, so offsets range from -600 to 599.
                arguments.putInt("OFFSET_ARGUMENT", position - MONTHS_LIMIT / 2);
                page.setArguments(arguments);
                return page;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // New pages and pages restored from saved state alike.
                MonthFragment page = (MonthFragment) super.instantiateItem(container, position);
                host.observable.addObserver(page);
                return page;
            }

            @Override
            public int getCount() {
                return MONTHS_LIMIT;
            }
        });
        // Starts on the middle page, offset 0; this is called after setAdapter so that the
        // position is valid.
        viewPager.setCurrentItem(MONTHS_LIMIT / 2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clears the selection on every page, then tells the shown page.
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
                Intent clear = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
                // Integer.MAX_VALUE lies outside the page offsets, which stay within -600 to 599.
                clear.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", Integer.MAX_VALUE);
                manager.sendBroadcast(clear);
                Intent shown = new Intent("BROADCAST_INTENT_TO_MONTH_FRAGMENT");
                shown.putExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", position - MONTHS_LIMIT / 2);
                shown.putExtra("BROADCAST_FIELD_SELECT_DAY", -1);
                manager.sendBroadcast(shown);
            }
        });
        return viewPager;
    }
}
