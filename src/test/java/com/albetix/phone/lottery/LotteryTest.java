package com.albetix.phone.lottery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Before;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/** The lottery jobs: a 30 s period (seal 5 s), a new guest per test, charged through the app's own calls. */
public abstract class LotteryTest extends AppTest {
    @Before
    public void shortPeriod() {
        Backend.lotteryPeriod(30);
    }

    /** A new guest with user info loaded and the given coin (shown units) charged; returns its uid. */
    protected static String login(String charge) {
        boolean[] ok = new boolean[3];
        HttpUtil.guestlogin(null, false, r -> ok[0] = r);
        assertTrue(waitFor(() -> ok[0], 10000));
        HttpUtil.getConfig(true, c -> ok[1] = c != null);
        HttpUtil.newOrder(charge, 1, "T", "", new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) {
                HttpUtil.getBaseInfo(u -> ok[2] = u != null);
            }
        });
        assertTrue(waitFor(() -> ok[1] && ok[2], 10000));
        return AppConfig.getInstance().getUid();
    }

    /** Clicks the shown text s under root, or the nearest clickable parent of it. */
    protected static void click(View root, String s) {
        View v = text(root, s);
        assertTrue(s, v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The first shown view under v whose text contains s, or null. */
    protected static TextView text(View v, String s) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }
}
