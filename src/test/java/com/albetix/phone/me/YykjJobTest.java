/*
 * Exercises the YYKJ screen and its history pages. A bet with no coin is refused, the bet amount
 * steps wrap, and a placed bet raises the user's share and takes coin. The rule page opens with
 * id=3. The history pages list this period's bets and, after Backend.drawPool, the opened records.
 * A second test checks that a refused pull-to-refresh clears the refresh header.
 */
package com.albetix.phone.me;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.activity.YYKJHistoryActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.*;

public class YykjJobTest extends MeTest {
    @Test
    public void betRaisesShareHistoryLists() {
        login();
        YYKJActivity y = start(YYKJActivity.class, new Intent());
        TextView mine = y.findViewById(R.id.payContent), rate = y.findViewById(R.id.payRateContent);
        // The title starting with the period marker shows that the period info has loaded before
        // any bet is tried.
        assertTrue(waitFor(() -> ((TextView) y.findViewById(R.id.title2)).getText().toString().startsWith("第"), 8000));
        assertEquals("0", mine.getText().toString());

        // no coin yet: the server's tip, nothing placed
        y.findViewById(R.id.paySureButton).performClick();
        assertTrue(waitFor(() -> "余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        assertEquals("0", mine.getText().toString());

        boolean[] charged = new boolean[1];
        HttpUtil.newOrder("100", 1, "A", "", new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) { charged[0] = code == 0; }
        });
        assertTrue(waitFor(() -> charged[0], 8000));
        // the amount steps through the code's list, wrapping both ways
        y.findViewById(R.id.paycutImg).performClick();
        // One step down from the starting amount wraps to 1000.
        assertEquals("1000", ((TextView) y.findViewById(R.id.priceTextView)).getText().toString());
        y.findViewById(R.id.payaddImg).performClick();
        y.findViewById(R.id.payaddImg).performClick();
        y.findViewById(R.id.paySureButton).performClick();
        // Two steps up from 1000 wrap past the end of the list again before the bet is placed. The
        // test then expects a share of 2 and a coin balance of 980.
        assertTrue(waitFor(() -> mine.getText().toString().equals("2"), 8000));
        assertTrue(rate.getText().toString().startsWith("100.000"));
        String[] coin = new String[1];
        HttpUtil.getBaseInfo(u -> coin[0] = u.getCoin());
        assertTrue(waitFor(() -> "980".equals(coin[0]), 8000));

        // the rule page
        y.findViewById(R.id.btn_des).performClick();
        Intent rule = nextStarted(y, 2000);
        assertEquals(X5WebViewActivity.class.getName(), rule.getComponent().getClassName());
        assertTrue(rule.getStringExtra("url").contains("id=3"));

        // this period's bets, then the open records after a draw
        y.findViewById(R.id.historyCurentRecord).performClick();
        YYKJHistoryActivity bets = start(YYKJHistoryActivity.class, nextStarted(y, 2000));
        assertTrue(shows(bets.getWindow().getDecorView(), "本期投注记录"));
        assertTrue(shows(bets.findViewById(R.id.recyclerView), "游客"));
        // drawPool runs a draw on the backend directly, so the open-records page has a result to
        // list.
        Backend.drawPool();
        y.findViewById(R.id.historyLastRecord).performClick();
        YYKJHistoryActivity open = start(YYKJHistoryActivity.class, nextStarted(y, 2000));
        assertTrue(shows(open.findViewById(R.id.recyclerView), "(中奖)"));
        assertEquals(View.GONE, open.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void aRefusedRefreshStopsTheSpinner() {
        String uid = login();
        // The isLastRecord extra set to true opens the open-records form of the history screen.
        YYKJHistoryActivity open = start(YYKJHistoryActivity.class, new Intent().putExtra("isLastRecord", true));
        XRecyclerView list = open.findViewById(R.id.recyclerView);
        // signed in elsewhere meanwhile: the server refuses the pull to refresh
        AppConfig.getInstance().setLoginInfo(uid, "expired", false);
        long t = SystemClock.uptimeMillis();
        // The token was just replaced with "expired", so the refresh request is refused. A down at
        // y=100 and an up at y=900, 600 ms later, makes an 800-pixel drag that starts the
        // pull-to-refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 900, 0));
        // Only the first character is compared: while refreshing, the header text begins with an
        // ellipsis.
        assertEquals("…", list.getDefaultRefreshHeaderView().getText().toString().substring(0, 1));
        assertTrue(waitFor(() -> "登录已过期，请重新登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        // After the refusal toast the header text is empty again, so the refreshing state was
        // reset.
        assertEquals("", list.getDefaultRefreshHeaderView().getText().toString());
    }
}
