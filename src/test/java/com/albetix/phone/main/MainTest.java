package com.albetix.phone.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.http.HttpUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.function.IntConsumer;

import static org.junit.Assert.assertTrue;

/** Main screen tests: a new guest logs in as the launcher does (config, guestlogin, base info), then MainActivity starts. */
public abstract class MainTest extends AppTest {

    protected static MainActivity startMain() {
        // no device id: each guest login makes a new user; no region picked yet
        AppConfig.getInstance().setPhoneDeviceId("");
        CountryFilterActivity.setSelectedLiveRegion(null);
        CountryFilterActivity.setSelectedGameRegion(null);
        CountryFilterActivity.wachingLiveRegion = null;
        boolean[] ok = new boolean[2];
        HttpUtil.getConfig(true, c -> ok[0] = c != null);
        HttpUtil.guestlogin(null, false, r -> HttpUtil.getBaseInfo(u -> ok[1] = r && u != null));
        assertTrue("guest login", waitFor(() -> ok[0] && ok[1], 60_000));
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("showInvite", false));
    }

    /** Page i of a ViewPager built on ViewPagerAdapter (its views are attached once). */
    protected static View page(View pager, int i) {
        ViewPager vp = (ViewPager) pager;
        return (View) vp.getAdapter().instantiateItem(vp, i);
    }

    /** The first shown view whose text contains s, or null. */
    protected static View find(View v, String s) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** How many shown views hold text s. */
    protected static int count(View v, String s) {
        int n = v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(s) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), s);
        }
        return n;
    }

    /** The list row that holds view v. */
    protected static View row(View v) {
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** A shown dialog whose texts contain s. */
    protected static boolean dialogWith(String s) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), s) != null) return true;
        }
        return false;
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static View home(MainActivity a, int child) {
        return page(page(a.findViewById(R.id.viewPager), 0).findViewById(R.id.home_viewPager), child);
    }

    /** The config's first two games, their icons made GIFs (the stand-in serves any /img/*.gif). */
    protected static List<AdConfigBean> gifGames() {
        List<AdConfigBean> games = AppConfig.getInstance().getAdAllConfig("game").subList(0, 2);
        for (AdConfigBean game : games) game.setSrc(game.getSrc().replace(".png", ".gif"));
        return games;
    }

    /** Binds a tile to game 1 until its GIF is in, to game 0 (its GIF still loading) and back to 1; taps the GIF once game 0's has come. */
    protected static void rebindWhileGifLoads(IntConsumer bind, View gif, List<AdConfigBean> games) {
        bind.accept(1);
        assertTrue(waitFor(gif::hasOnClickListeners, 20_000));
        bind.accept(0);
        bind.accept(1);
        File first = new File(gif.getContext().getCacheDir(), "gif/gif_recommend_" + new File(games.get(0).getSrc()).getName() + ".gif");
        assertTrue(waitFor(first::exists, 20_000));
        waitFor(() -> false, 300);
        gif.performClick();
    }
}
