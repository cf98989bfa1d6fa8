package com.albetix.phone.main;

import android.content.Intent;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.HomeGameAdapter;
import com.albetix.phone.bean.LiveBean;

import org.junit.Test;

import static org.junit.Assert.*;

public class GameLiveJobTest extends MainTest {

    /** The game tab's list, once getLiveListByType has brought the region's rooms. */
    private static RecyclerView gameList(MainActivity a) {
        page(a.findViewById(R.id.viewPager), 0).findViewById(R.id.tab_game).performClick();
        RecyclerView list = home(a, 2).findViewById(R.id.gameRecyclerView);
        assertTrue(waitFor(() -> find(list, "Lily的直播间") != null, 60_000));
        return list;
    }

    @Test
    public void gameLivesAndGameIcons() {
        MainActivity a = startMain();
        RecyclerView list = gameList(a);
        // the 百家乐 icon opens its lottery room with its lottery_type
        row(find(list, "百家乐")).findViewById(R.id.gameImage).performClick();
        Intent lottery = nextStarted(a, 5_000);
        assertEquals(CenterLotteryActivity2.class.getName(), lottery.getComponent().getClassName());
        assertEquals("28", lottery.getStringExtra("lottery_type"));
    }

    /** A live row bound to its room while it has no lottery name, then again once it has one: the name shows. */
    @Test
    public void reboundLiveRowShowsTheLotteryName() {
        RecyclerView list = gameList(startMain());
        HomeGameAdapter adapter = (HomeGameAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        LiveBean[] live = new LiveBean[1];
        adapter.setOnItemClickListener((bean, position) -> live[0] = bean);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(find(list, "Lily的直播间")));
        holder.itemView.performClick();
        String name = live[0].getLottery_name();
        live[0].setLottery_name("");
        adapter.onBindViewHolder(holder, holder.getBindingAdapterPosition());
        live[0].setLottery_name(name);
        adapter.onBindViewHolder(holder, holder.getBindingAdapterPosition());
        assertTrue(find(holder.itemView, name) != null);
    }
}
