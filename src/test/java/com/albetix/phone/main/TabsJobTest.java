/*
 * Clicks each bottom tab and each home sub-tab and checks the ViewPager's current item. For each
 * main page it waits for that page's data: charge items, the platform menu, and the user's
 * nickname. A second test destroys a MainActivity and checks that the share button's rotation is
 * no longer changed afterwards.
 */
package com.albetix.phone.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

public class TabsJobTest extends MainTest {

    @Test
    public void eachTabOpensItsPage() {
        MainActivity a = startMain();
        ViewPager pager = a.findViewById(R.id.viewPager);
        ViewGroup tabs = a.findViewById(R.id.tab_group);
        // charge: getPayConfig fills the charge classes
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView charge = page(pager, 1).findViewById(R.id.charge_list);
        // The adapter can still be null until the pay config arrives, hence the null check before
        // counting.
        assertTrue(waitFor(() -> charge.getAdapter() != null && charge.getAdapter().getItemCount() > 0, 60_000));
        // games: getGamePlats fills the platform menu
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(waitFor(() -> find(page(pager, 2).findViewById(R.id.recyclerViewMenu), "棋牌") != null, 20_000));
        // me: the user's name
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        String nick = AppConfig.getInstance().getUserBean().getUserNiceName();
        assertTrue(waitFor(() -> find(page(pager, 3), nick) != null, 10_000));
        // home and its three sub-tabs
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        View home = page(pager, 0);
        ViewPager sub = home.findViewById(R.id.home_viewPager);
        int[] ids = {R.id.tab_follow, R.id.tab_live, R.id.tab_game};
        // The ids are listed in sub-page order, so clicking the i-th must make sub page i current.
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(i, sub.getCurrentItem());
        }
    }

    @Test
    public void destroyedScreenStopsShakingItsButtons() {
        // A separate controller is built from the started screen's intent so the test can drive
        // its lifecycle down to destroy.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, startMain().getIntent()).setup();
        View share = c.get().findViewById(R.id.btnShare);
        c.pause().stop().destroy();
        waitFor(() -> false, 2_500); // a shake already running ends
        // Set by hand after any running shake has ended. Any animation still scheduled would
        // overwrite 7 during the next wait.
        share.setRotation(7f);
        waitFor(() -> false, 2_500);
        assertEquals(7f, share.getRotation(), 0f);
    }
}
