/*
 * Checks the VIP screen after a 300-coin charge: the current level, progress toward the next
 * level, the gift amounts, a weekly claim that pays once, and a second tab that lists the levels.
 */
package com.albetix.phone.me;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetix.phone.R;
import com.google.android.material.tabs.TabLayout;
import com.albetix.phone.activity.WangZheVIPActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;

import static org.junit.Assert.*;

public class VipJobTest extends MeTest {
    @Test
    public void levelProgressAndClaimOnce() {
        login();
        boolean[] charged = new boolean[1];
        HttpUtil.newOrder("300", 1, "A", "", new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) { charged[0] = code == 0; }
        });
        assertTrue(waitFor(() -> charged[0], 8000));

        WangZheVIPActivity a = start(WangZheVIPActivity.class, new Intent());
        assertTrue(shows(a.getWindow().getDecorView(), "王者V1"));
        assertTrue(has(a.getWindow().getDecorView(), "再充值200即可升级到王者V2"));
        ProgressBar bar = a.findViewById(R.id.processProgress);
        // The bar is checked by its raw max and progress, 400 and 200, not as a percentage.
        assertEquals(400, bar.getMax());
        assertEquals(200, bar.getProgress());
        assertEquals("5", ((TextView) a.findViewById(R.id.gift1MoneyV)).getText().toString());
        assertEquals("10", ((TextView) a.findViewById(R.id.gift2MoneyV)).getText().toString());

        // the weekly salary: claim, then the button shows the next time and does nothing
        TextView claim = a.findViewById(R.id.textLingqu1);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        // After a claim the text changes to the next claim time. The second click and the 1.5 s
        // wait let any extra payout land before the balance is read, so one expected balance
        // covers both clicks.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.textLingqu1)).getText().toString().startsWith("下次领取"), 8000));
        a.findViewById(R.id.textLingqu1).performClick();
        waitFor(() -> false, 1500);
        String[] coin = new String[1];
        HttpUtil.getBaseInfo(u -> coin[0] = u.getCoin());
        assertTrue(waitFor(() -> coin[0] != null, 8000));
        assertEquals("3050", coin[0]);

        // the second tab lists the levels
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // The levels list shows only after tab 1, the second of the two tabs, is selected.
        tabs.getTabAt(1).select();
        assertTrue(shows(a.getWindow().getDecorView(), "50000+"));
    }
}
