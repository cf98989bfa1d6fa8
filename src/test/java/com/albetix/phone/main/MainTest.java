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
import com.albetix.phone.http.HttpUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import static org.junit.Assert.assertTrue;

/** Main screen tests: a new guest (own device id) logs in as the launcher does, then MainActivity starts. */
public abstract class MainTest extends AppTest {

    protected static MainActivity startMain() {
        // a new install: its own device id (a new guest), no region picked yet
        AppConfig.getInstance().setPhoneDeviceId(UUID.randomUUID().toString());
        CountryFilterActivity.setSelectedLiveRegion(null);
        CountryFilterActivity.setSelectedGameRegion(null);
        CountryFilterActivity.wachingLiveRegion = null;
        boolean[] ok = new boolean[2];
        HttpUtil.getConfig(true, c -> ok[0] = c != null);
        HttpUtil.guestlogin(null, false, r -> HttpUtil.getBaseInfo(u -> ok[1] = r && u != null));
        assertTrue("guest login", waitFor(() -> ok[0] && ok[1], 30_000));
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

    /** Taps the list row that holds the view with text s. */
    protected static boolean tapRow(View list, String s) {
        View v = find(list, s);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v != null && v.performClick();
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
}
