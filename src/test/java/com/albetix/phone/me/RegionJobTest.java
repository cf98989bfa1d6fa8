/*
 * Checks the region picker. Three regions load in alphabetical order with the user's current one
 * marked. A pick finishes the screen and is stored locally. The server keeps the pick, so user
 * info restores it and a new picker marks it.
 */
package com.albetix.phone.me;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.RegionsExchangeRateChooseActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class RegionJobTest extends MeTest {
    @Test
    public void pickIsStoredAndShown() {
        login();
        Intent intent = new Intent().putExtra("isAddBankRegion", false);
        RegionsExchangeRateChooseActivity a = start(RegionsExchangeRateChooseActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waiting for exactly three children also makes sure the rows are laid out before they are
        // read.
        assertTrue(waitFor(() -> list.getChildCount() == 3, 8000));
        // A-Z, the user's region checked
        assertTrue(has(list.getChildAt(0), "China") && has(list.getChildAt(1), "Thailand") && has(list.getChildAt(2), "Vietnam"));
        // A row counts as selected when its selectedImg has a drawable, and as unselected when it
        // has none.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.selectedImg)).getDrawable());
        assertNull(((ImageView) list.getChildAt(2).findViewById(R.id.selectedImg)).getDrawable());
        assertNotNull(a.findViewById(R.id.quickSideBarView));

        list.getChildAt(2).performClick();
        assertTrue(waitFor(a::isFinishing, 8000));
        assertEquals("Vietnam", AppConfig.getInstance().getRegion_exchange_info().getString("region"));
        // the server keeps it: user info brings it back, and the list checks it
        AppConfig.getInstance().setRegion_exchange_info(null);
        boolean[] info = new boolean[1];
        // getBaseInfo has to refill the region info cleared just above, which shows the value
        // comes from the server and not from the local pick.
        com.albetix.phone.http.HttpUtil.getBaseInfo(u -> info[0] = true);
        assertTrue(waitFor(() -> info[0], 8000));
        // Worked example: after Vietnam was picked, the restored info carries the currency VND.
        assertEquals("VND", AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny"));
        RegionsExchangeRateChooseActivity b = start(RegionsExchangeRateChooseActivity.class, intent);
        RecyclerView list2 = b.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list2.getChildCount() == 3, 8000));
        assertNotNull(((ImageView) list2.getChildAt(2).findViewById(R.id.selectedImg)).getDrawable());
        assertNull(((ImageView) list2.getChildAt(0).findViewById(R.id.selectedImg)).getDrawable());
    }
}
