/*
 * Follows a new guest through the game entry points to the screens and intents they lead to.
 * openWebGame charges 100, turns on auto exchange and picks a card game from GameCenterActivity.
 * It then checks GameWebActivity's loaded URL, balance dialog, pay link and floating menu, ending
 * with the balance moved back. gamesTab makes the same kind of picks from MainActivity's games tab
 * without charging, checking a lottery room intent and a platform game URL.
 */
package com.albetix.phone.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameCapitalExchangeActivity;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameCenterJobTest extends GameTest {
    /** Game center menu and pager → a game → enterGame (auto exchange) → the web game → pay link → leave with backAllCoin. */
    @Test
    public void openWebGame() {
        login();
        charge("100");
        // auto exchange on (capital exchange's switch): entering a game moves the wallet into the platform
        ((Switch) start(GameCapitalExchangeActivity.class, new Intent()).findViewById(R.id.switch_auto)).setChecked(true);
        GameCenterActivity center = start(GameCenterActivity.class, new Intent());
        RecyclerView menu = center.findViewById(R.id.recyclerViewMenu);
        ViewPager pager = center.findViewById(R.id.viewpager);
        // Both fill asynchronously, so the two counts are polled together.
        assertTrue(waitFor(() -> menu.getChildCount() == 4 && pager.getAdapter().getCount() == 4, 30000));
        tap(menu, "棋牌");
        // Tapping the 棋牌 menu entry moves the pager to page 1, the second page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(waitFor(() -> viewWithText(pager, "德州扑克") != null, 3000));
        tap(pager, "德州扑克");
        Intent web = nextStarted(center, 20000);
        String url = web.getStringExtra("url");
        assertTrue(url, url.contains("/game?plat=qp&kindID=620"));
        // This is read before GameWebActivity starts, so the 100 charged reached the platform
        // while the game was being entered, not on the web screen.
        assertEquals(100, balance().getJSONArray("platArray").getJSONObject(0).getIntValue("coin"));

        GameWebActivity game = start(GameWebActivity.class, web);
        WebView wv = game.findViewById(R.id.gameWebView);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // The web screen's alert shows the platform balance with two decimals, so 100 reads as
        // "100.00".
        assertEquals("游戏余额：100.00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // true means the WebView client handles this scheme itself instead of loading it, and the
        // next started activity is ChargeActivity.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "phonelive://pay"));
        assertEquals(ChargeActivity.class.getName(), nextStarted(game, 2000).getComponent().getClassName());

        game.findViewById(R.id.floatingActionButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 额度转换
        assertEquals(GameCapitalExchangeActivity.class.getName(), nextStarted(game, 2000).getComponent().getClassName());
        game.findViewById(R.id.floatingActionButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 返回直播间
        // The positive button of the confirmation dialog starts the move back, which the toast
        // awaited below reports.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "游戏余额已转回".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The main wallet counts tenths, so the 100 charged reads back as 1000 once the platform
        // holds 0 again.
        assertEquals(1000, balance().getIntValue("coin"));
        assertEquals(0, balance().getJSONArray("platArray").getJSONObject(0).getIntValue("coin"));
    }

    /** The games tab of MainActivity (MainGameViewHolder): a lottery opens its room, a platform game opens the web game. */
    @Test
    public void gamesTab() {
        login();
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.tab_group), "游戏");
        // The games tab's views appear only after the tap, so findViewById may return null until
        // then; both the menu and the 快三 entry are waited for.
        assertTrue(waitFor(() -> main.findViewById(R.id.recyclerViewMenu) != null
                && viewWithText(main.findViewById(R.id.viewpager), "快三") != null, 30000));
        RecyclerView tab = main.findViewById(R.id.recyclerViewMenu);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // These are the same four menu entries as the game center's menu in openWebGame.
        assertEquals(4, tab.getChildCount());
        tap(pager, "快三");
        Intent lottery = nextStarted(main, 2000);
        assertEquals(CenterLotteryActivity1.class.getName(), lottery.getComponent().getClassName());
        assertEquals("26", lottery.getStringExtra("lottery_type"));
        tap(tab, "电子");
        // Switching the menu to 电子 changes the pager page, and its entries appear only after that,
        // hence the wait.
        assertTrue(waitFor(() -> viewWithText(pager, "水果机") != null, 3000));
        tap(pager, "水果机");
        Intent web = nextStarted(main, 20000);
        assertEquals(GameWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("/game?plat=dz&kindID=101"));
    }
}
