package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gallaren.messenger.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void tabsCarryBadges() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(0x7F0901FA);
        assertEquals(4, tabs.getTabCount());
        assertNotNull(tabs.getTabAt(0).view.findViewById(R.id.tvCount));
        assertNotNull(tabs.getTabAt(1).view.findViewById(0x7F09007C));
        assertNotNull(tabs.getTabAt(2).view.findViewById(R.id.tab_count));
        assertNotNull(tabs.getTabAt(3).view.findViewById(R.id.badgeText));
    }
}
