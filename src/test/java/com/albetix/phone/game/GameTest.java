package com.albetix.phone.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import static org.junit.Assert.assertTrue;

/** Game wallet jobs (game center, capital exchange, tasks): a new guest each test, coin through the app's own calls. */
public abstract class GameTest extends AppTest {
    /** As the launcher: the config, then a new guest (own device id, so a new user) through the app's guest login. */
    protected static void login() {
        AppConfig.getInstance().setPhoneDeviceId(java.util.UUID.randomUUID().toString());
        boolean[] ok = new boolean[2];
        HttpUtil.getConfig(true, c -> ok[1] = c != null);
        assertTrue("config", waitFor(() -> ok[1], 30000));
        HttpUtil.guestlogin(null, false, r -> ok[0] = r);
        assertTrue("guest login", waitFor(() -> ok[0], 30000));
    }

    /** Charges money (main wallet units) through the app's own order call; the stand-in pays it at once. */
    protected static void charge(String money) {
        int[] code = {-1};
        HttpUtil.newOrder(money, 1, "test", "", new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                code[0] = c;
            }
        });
        assertTrue("charge", waitFor(() -> code[0] == 0, 20000));
    }

    /** The game wallets as the app reads them (getBalanceNew): coin (tenths) and platArray. */
    protected static JSONObject balance() {
        JSONObject[] b = new JSONObject[1];
        HttpUtil.getBalanceNew(new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                b[0] = JSON.parseObject(info[0]);
            }
        });
        assertTrue("balance", waitFor(() -> b[0] != null, 20000));
        return b[0];
    }

    /** The first shown view under root whose text is the given one (null if none). */
    protected static View viewWithText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Taps the text under root as a user does: the click goes to the nearest view that listens for it. */
    protected static void tap(View root, String text) {
        View v = viewWithText(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
