package com.albetix.phone.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;

import static org.junit.Assert.*;

public class FollowJobTest extends MainTest {

    @Test
    public void emptyShowsHotThenFollowedListed() {
        MainActivity a = startMain();
        page(a.findViewById(R.id.viewPager), 0).findViewById(R.id.tab_follow).performClick();
        RecyclerView list = home(a, 0).findViewById(R.id.mainRecyclerView);
        // no follows yet: the "no data" row, and the hot rooms below
        assertTrue(waitFor(() -> find(list, str(R.string.no_data)) != null && count(list, "Lily的直播间") == 1, 60_000));
        // follow Lily as the live room does, then pull the list down
        int[] attent = {-1};
        HttpUtil.setAttention(1005, "10002", r -> attent[0] = r);
        assertTrue(waitFor(() -> attent[0] == 1, 10_000));
        HomeLiveJobTest.drag(list, 100, 600);
        assertTrue(waitFor(() -> find(list, str(R.string.no_data)) == null && count(list, "Lily的直播间") == 2, 20_000));
        // no room has a red envelope: no row shows the mark
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.redpack);
            assertTrue(mark == null || !mark.isShown());
        }
    }
}
