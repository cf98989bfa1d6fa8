package com.albetix.phone.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class RegionJobTest extends MainTest {

    /** Taps the region chip of the list, picks the region named name on CountryFilterActivity. */
    private static void pick(MainActivity a, RecyclerView list, int page, String name) {
        list.findViewById(R.id.CountryChoise).performClick();
        Intent i = nextStarted(a, 5_000);
        assertEquals(CountryFilterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(page, i.getIntExtra("page", 0));
        CountryFilterActivity f = start(CountryFilterActivity.class, i);
        RecyclerView grid = f.findViewById(R.id.xRecyclerView);
        assertTrue(waitFor(() -> find(grid, name) != null, 5_000));
        View cell = find(grid, name);
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.findViewById(R.id.ContentView).performClick();
        assertTrue(f.isFinishing());
    }

    @Test
    public void pickedRegionSavedAndListsReload() {
        MainActivity a = startMain();
        RecyclerView live = home(a, 1).findViewById(R.id.mainRecyclerView);
        assertTrue(waitFor(() -> find(live, "小美的直播间") != null, 30_000));
        pick(a, live, 1, "Việt Nam");
        assertEquals("VN", CountryFilterActivity.getSelectedLiveRegion().getCountryCode());
        assertTrue(waitFor(() -> find(live, "Mai的直播间") != null && find(live, "小美的直播间") == null, 20_000));
        // game lives: page 2; a region without rooms shows the "no data" row
        page(a.findViewById(R.id.viewPager), 0).findViewById(R.id.tab_game).performClick();
        RecyclerView game = home(a, 2).findViewById(R.id.gameRecyclerView);
        assertTrue(waitFor(() -> find(game, "Lily的直播间") != null, 30_000));
        pick(a, game, 2, "ไทย");
        assertEquals("TH", CountryFilterActivity.getSelectedGameRegion().getCountryCode());
        assertTrue(waitFor(() -> find(game, "Lily的直播间") == null && find(game, str(R.string.no_data)) != null, 20_000));
    }
}
