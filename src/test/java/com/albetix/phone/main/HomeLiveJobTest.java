package com.albetix.phone.main;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.adapter.GameAdapter;
import com.albetix.phone.bean.AdConfigBean;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;

import backend.Backend;
import java.util.List;

import static org.junit.Assert.*;

public class HomeLiveJobTest extends MainTest {

    /** A finger drag on the list from y0 to y1 (px). */
    static void drag(RecyclerView list, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 100, y1, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    @Test
    public void hotListBannerGamesNextPageAndRoom() {
        MainActivity a = startMain();
        RecyclerView list = home(a, 1).findViewById(R.id.mainRecyclerView);
        // getHot: the rooms of the default region (CN) only
        assertTrue(waitFor(() -> find(list, "小美的直播间") != null && find(list, "Lily的直播间") != null, 60_000));
        assertNull(find(list, "Mai的直播间"));
        BannerViewPager<?> banner = list.findViewById(R.id.banner_view);
        assertEquals(1, banner.getData().size());
        // lottery shortcuts: the config's games; the first (26) opens its lottery room
        RecyclerView games = list.findViewById(R.id.gameRecyclerView);
        assertEquals(4, games.getAdapter().getItemCount());
        games.getChildAt(0).findViewById(R.id.gameImage).performClick();
        Intent lottery = nextStarted(a, 5_000);
        assertEquals(CenterLotteryActivity1.class.getName(), lottery.getComponent().getClassName());
        assertEquals("26", lottery.getStringExtra("lottery_type"));
        // a room goes through CheckLivePresenter (checkLive) to the live room, also after a call with no room
        a.watchLive(null, "liveHome", 0);
        row(find(list, "小美的直播间")).performClick();
        Intent room = nextStarted(a, 20_000);
        assertEquals(LiveAudienceActivity.class.getName(), room.getComponent().getClassName());
        // a swipe to the end asks for page 2: empty, so the footer (seen on the next swipe) says there is no more
        drag(list, 900, 100);
        assertTrue(waitFor(() -> {
            drag(list, 900, 100);
            return find(list, str(R.string.publictool_loadingmoresuccess)) != null;
        }, 20_000));
    }

    @Test
    public void noGameConfigLoadsTheListOnce() {
        Backend.noGameConfig = true;
        try {
            MainActivity a = startMain();
            RecyclerView list = home(a, 1).findViewById(R.id.mainRecyclerView);
            assertTrue(waitFor(() -> find(list, "小美的直播间") != null, 60_000));
            // a pull to refresh fetches the config again once; page 1 is not read over and over
            drag(list, 100, 600);
            waitFor(() -> false, 3_000);
            Object rooms = LiveStorge.getInstance().get("liveHome");
            waitFor(() -> false, 3_000);
            assertSame(rooms, LiveStorge.getInstance().get("liveHome"));
        } finally {
            Backend.noGameConfig = false;
        }
    }

    /** A GIF game tile bound to game A while its GIF loads, then back to game B: A's late GIF leaves B's tap on the tile. */
    @Test
    public void lateGifDoesNotTakeAReboundGameTile() {
        MainActivity a = startMain();
        List<AdConfigBean> games = gifGames();
        GameAdapter adapter = new GameAdapter(a, games);
        String[] opened = new String[1];
        adapter.setmOnGameKindClickListener((kind, position) -> opened[0] = kind);
        GameAdapter.Vh holder = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        rebindWhileGifLoads(i -> adapter.onBindViewHolder(holder, i), holder.itemView.findViewById(R.id.gameGif), games);
        assertEquals(games.get(1).getKindID(), opened[0]);
    }
}
