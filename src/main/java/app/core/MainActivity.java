/*
 * onCreate builds the tab strip and one hidden fragment per tab, then a single fragment is shown
 * at a time as tabs are selected. Each tab view is inflated from one layout, and its badge view is
 * given a per-tab id. Fragments are tagged "tab" plus their position, so a recreated activity
 * reuses the restored ones. Full-screen screens go into a second container on the back stack while
 * the tab area is hidden. Once the stack empties, a back-stack listener brings back the tab area
 * and the activity's toolbar.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.remote.restApi.model.Enum.PayamresanTabIndex;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen: a toolbar with the options menu, the tabs in PayamresanTabIndex order (each
 * with a badge under the id its fragment looks up) and the tab fragments. The search form and its
 * results are shown over the tabs through showFragment.
 */
public final class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Both arrays are indexed by PayamresanTabIndex.getNumVal(), so those values must run from 0
     * to 3; tabFragments takes its size from TAB_TITLES.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_message, R.string.main_tab_other_message,
            R.string.main_tab_media, R.string.main_tab_survey};
    /** Badge ids by tab: MessagesFragment, OtherMessageFragment, MediaListFragment, SurveyFragment. */
    private static final int[] TAB_BADGES = {R.id.tvCount, R.id.badgeText, R.id.tab_count, R.id.badgeText};

    Toolbar toolbar;
    TabLayout tabLayout;
    final Fragment[] tabFragments = new Fragment[TAB_TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logged-in user's push connection (and its foreground notification) runs from here on.
        startService(new Intent(this, MqttConnectionService.class));
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        LayoutInflater inflater = getLayoutInflater();
        // addTab at an explicit position needs every lower position to exist already, so the enum
        // must list tabs in numVal order starting at 0, or addTab throws.
        for (PayamresanTabIndex index : PayamresanTabIndex.values()) {
            int position = index.getNumVal();
            View tabView = inflater.inflate(R.layout.main_tab, tabLayout, false);
            ((TextView) tabView.findViewById(R.id.main_tab_title)).setText(TAB_TITLES[position]);
            // The inflated badge takes the id its fragment searches for; for example, the tab at
            // position 2 gets R.id.tab_count.
            tabView.findViewById(R.id.main_tab_badge).setId(TAB_BADGES[position]);
            // false leaves every tab unselected here, so the first selection comes from selectTab
            // below, after the listener is attached.
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), position, false);
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (PayamresanTabIndex index : PayamresanTabIndex.values()) {
            int position = index.getNumVal();
            String tag = "tab" + position;
            // After recreation the fragment manager has already restored the tagged fragments, and
            // reusing them avoids adding a second copy to the container.
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = createTabFragment(index);
                if (fragment == null) {
                    // No fragment for this tab: its slot stays null, and showTab skips it.
                    continue;
                }
                transaction.add(R.id.main_tab_container, fragment, tag);
            }
            tabFragments[position] = fragment;
            // Every tab fragment starts hidden, restored ones included, and showTab reveals the
            // selected one.
            transaction.hide(fragment);
        }
        // commitNow attaches the fragments synchronously, so they exist before selectTab below
        // triggers showTab.
        transaction.commitNow();
        tabLayout.addOnTabSelectedListener(this);
        // If the Message tab is already selected, onTabReselected fires instead; it also calls
        // showTab, so the fragment is shown either way.
        tabLayout.selectTab(tabLayout.getTabAt(PayamresanTabIndex.Message.getNumVal()));
        manager.addOnBackStackChangedListener(this::onBackStackChanged);
    }

    /**
     * The fragment shown in a tab. A tab whose fragment is not part of the build yet stays empty.
     */
    private Fragment createTabFragment(PayamresanTabIndex index) {
        switch (index) {
            case Message:
                return new MessagesFragment();
            case OtherMessage:
                return new OtherMessageFragment();
            case Media:
                return new MediaListFragment();
            case Survey:
                return new SurveyFragment();
            default:
                return null;
        }
    }

    /**
     * Shows a full-screen fragment (search form, search results) over the tabs; back returns.
     */
    public void showFragment(Fragment fragment, String tag) {
        // The tab area is hidden rather than removed, so the tab fragments keep their state under
        // the full-screen fragment.
        findViewById(R.id.main_content).setVisibility(View.GONE);
        // replace swaps out any full-screen fragment already in main_container, but each call adds
        // a back-stack entry, so back steps through them in reverse order.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    private void onBackStackChanged() {
        // The tab area returns only when the last entry is popped; popping one of several entries
        // leaves the tabs hidden.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            findViewById(R.id.main_content).setVisibility(View.VISIBLE);
            // the search screens install their own toolbars as the action bar
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting commits the same show and hide set again.
        showTab(tab.getPosition());
    }

    /**
     * Showing and hiding, rather than replacing, keeps every tab fragment's views and state alive.
     * commit is asynchronous, so the change lands after this method returns.
     */
    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A null slot is a tab without a fragment; a position outside the array shows none and
        // hides all.
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] == null) {
                continue;
            }
            if (i == position) {
                transaction.show(tabFragments[i]);
            } else {
                transaction.hide(tabFragments[i]);
            }
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true to consume the event; any other id falls through to the
        // superclass.
        if (id == R.id.action_search) {
            // The search form is built with this activity and shown over the tabs, tagged and
            // stacked under its class name.
            showFragment(new TransactionFragment(this), "TransactionFragment");
            return true;
        } else if (id == R.id.action_calendar) {
            startActivity(new Intent(this, CalendarActivity.class));
            return true;
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.action_tags) {
            startActivity(new Intent(this, TagListActivity.class));
            return true;
        } else if (id == R.id.action_passcode) {
            new PasscodeChangeDialog(this).subscribeToPasswordChange();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The action bar the search form sets up with its own toolbar.
     */
    ToolbarActionBar getToolbarActionBar() {
        // Wraps whichever action bar is current when this is called, so the caller must call it
        // after its own setSupportActionBar.
        return new ToolbarActionBar(getSupportActionBar());
    }

    /**
     * Thin wrapper over an androidx ActionBar. Each method sets one display flag and returns
     * nothing, so calls cannot be chained.
     */
    static final class ToolbarActionBar {
        private final androidx.appcompat.app.ActionBar bar;

        ToolbarActionBar(androidx.appcompat.app.ActionBar bar) {
            this.bar = bar;
        }

        void enableHomeAsUp() {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        void enableShowHome() {
            bar.setDisplayShowHomeEnabled(true);
        }

        void disableShowTitle() {
            bar.setDisplayShowTitleEnabled(false);
        }

        void disableShowCustom() {
            bar.setDisplayShowCustomEnabled(false);
        }
    }
}
