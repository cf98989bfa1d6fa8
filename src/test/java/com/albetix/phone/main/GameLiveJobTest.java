package com.albetix.phone.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class GameLiveJobTest extends MainTest {

    @Test
    public void gameLivesAndGameIcons() {
        MainActivity a = startMain();
        page(a.findViewById(R.id.viewPager), 0).findViewById(R.id.tab_game).performClick();
        RecyclerView list = home(a, 2).findViewById(R.id.gameRecyclerView);
        // getLiveListByType: the region's rooms
        assertTrue(waitFor(() -> find(list, "Lily的直播间") != null, 30_000));
        // the 百家乐 icon opens its lottery room with its lottery_type
        View row = find(list, "百家乐");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.gameImage).performClick();
        Intent lottery = nextStarted(a, 5_000);
        assertEquals(CenterLotteryActivity2.class.getName(), lottery.getComponent().getClassName());
        assertEquals("28", lottery.getStringExtra("lottery_type"));
    }
}
