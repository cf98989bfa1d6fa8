/*
 * Drives a live audience room under Robolectric through its lottery panels against the test
 * backend. It covers betting and following a chat bet, the refusal paths, the niuniu last result
 * and its history, a second game across two draws, and a picked option surviving view recycling.
 * Each test starts with enter, which logs in a charged guest, finds uid 10001 in the hot list,
 * builds the room and keeps its controller in ctl so leave can tear it down. panel and dialog walk
 * from the game center to a game's dialog by fragment tag. untilToDraw polls the backend so each
 * click lands in a known part of the period, and balances are checked as formatted text after each
 * round trip.
 */
package com.albetix.phone.lottery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LotteryOptionPagerAdapter;
import com.albetix.phone.adapter.LotteryResultBetAdapter;
import com.albetix.phone.bean.IconBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.dialog.SubLotteryFragment2;
import com.albetix.phone.dialog.SubLotteryFragment3;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.presenter.CheckLivePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import backend.Backend;

import static org.junit.Assert.*;

/** Betting in a live room's lottery panel (job 15) and following a bet from the chat (job 16). */
public class LiveLotteryJobTest extends LotteryTest {
    /**
     * Set by enter and read by leave; it stays null when a test fails before the room is built,
     * and leave then skips teardown.
     */
    private ActivityController<LiveAudienceActivity> ctl;

    @After
    public void leave() {
        // Runs the room through the rest of its lifecycle in order so one test's activity does not
        // outlive it.
        if (ctl != null) ctl.pause().stop().destroy();
    }

    /** 小美's room (快三) → lottery icon → its panel → 游戏中心 → LotteryFragment → 极速快三 → pick 10 on 大 → BettingConfirm; then follow that bet's chat row. */
    @Test
    public void betInThePanelAndFollowFromChat() {
        LiveAudienceActivity room = enter("100");
        icon(room.getWindow().getDecorView()).performClick();
        View k3 = dialog(room, "SubLotteryFragment3");
        TextView k3time = k3.findViewById(R.id.tv_time);
        // The countdown reads "--" until its first timing arrives, so the wait needs both a
        // rendered option and a real time.
        assertTrue(waitFor(() -> text(k3, "大") != null && !k3time.getText().toString().equals("--"), 10000));
        assertEquals(3, ((RecyclerView) k3.findViewById(R.id.lastRecyclerView)).getAdapter().getItemCount());
        View panel = panel(room, k3, "极速快三", "SubLotteryFragment", "大");
        // enter charged 100, so the panel shows 100.00 before any bet.
        assertEquals("100.00", ((TextView) panel.findViewById(R.id.money)).getText().toString());
        assertEquals(3, ((RecyclerView) panel.findViewById(R.id.lastRecyclerView)).getAdapter().getItemCount());
        chip(room, panel);

        untilToDraw("27", 19, 21); // not just after a draw: the panel takes the new issue when the draw reaches it
        click(panel, "大");
        panel.findViewById(R.id.btnMyBet).performClick();
        View confirm = dialog(room, "BettingConfirm");
        confirm.findViewById(R.id.btn_confirm).performClick();
        // One 10 chip on 大 takes the balance from 100.00 to 90.00; the wait covers the bet's round
        // trip.
        assertTrue(waitFor(() -> ((TextView) panel.findViewById(R.id.money)).getText().toString().equals("90.00"), 10000));
        assertTrue(ShadowToast.showedToast("投注成功"));

        // the bet's type-8 row in the chat → GameOrderDialogFragment → the same bet for this user
        View chat = room.findViewById(R.id.others_recyclerView);
        // The placed bet posts a chat row whose text holds the game and option; clicking it opens
        // the order dialog for following.
        assertTrue(waitFor(() -> text(chat, "投注了 极速快三 大") != null, 10000));
        click(chat, "投注了 极速快三 大");
        View order = dialog(room, "GameOrderDialogFragment");
        // The followed stake is shown as float text "10.0", unlike the panel's two-decimal money.
        assertEquals("10.0", ((TextView) order.findViewById(R.id.order_money)).getText().toString());
        order.findViewById(R.id.placeAnOrder).performClick();
        // Following places a second 10, so the balance goes from 90.00 to 80.00.
        assertTrue(waitFor(() -> ((TextView) order.findViewById(R.id.balance)).getText().toString().equals("80.00"), 10000));
        // A one-slot array lets the anonymous callback hand its result to the polling lambda; the
        // other tests use the same pattern.
        String[] bets = new String[1];
        HttpUtil.getBetList2("27", "-1", 0, System.currentTimeMillis(), 1, new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) {
                bets[0] = JSON.parseObject(info[0]).getJSONObject("total").getString("money");
            }
        });
        // The backend's total for type 27 must hold both bets, 10 + 10 = 20.00.
        assertTrue(waitFor(() -> "20.00".equals(bets[0]), 10000));
    }

    /** No option picked: the code's warning, nothing sent; stake over the coin: no-balance text; after sealing time: the backend refuses. */
    @Test
    public void panelRefusals() {
        // Only 30 is charged, so the 200 stake below exceeds it.
        LiveAudienceActivity room = enter("30");
        icon(room.getWindow().getDecorView()).performClick();
        View panel = panel(room, dialog(room, "SubLotteryFragment3"), "极速快三", "SubLotteryFragment", "大");
        chip(room, panel);
        // Bet pressed before any option is picked.
        panel.findViewById(R.id.btnMyBet).performClick();
        assertTrue(ShadowToast.showedToast("请选择投注项"));
        // The missing pick stops the flow before the confirm dialog opens.
        assertNull(room.getSupportFragmentManager().findFragmentByTag("BettingConfirm"));

        click(panel, "大");
        panel.findViewById(R.id.btnMyBet).performClick();
        View confirm = dialog(room, "BettingConfirm");
        confirm.findViewById(R.id.rb05).performClick(); // 10 x 20 = 200 of 30
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The no-balance toast leaves the confirm dialog open, so the same dialog is used for the
        // next try.
        assertTrue(ShadowToast.showedToast("余额不足"));

        // Dropping the stake back to rb01 fits the balance, so timing is the only refusal left.
        confirm.findViewById(R.id.rb01).performClick();
        // With 1 to 3 s to draw, the bet falls in the last 4 s of the 25 s period, which are
        // sealed, so the backend answers with its sealed message.
        untilToDraw("27", 1, 3);
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("本期已封盘，请投注下一期"), 10000));
        // None of the three refusals changed the balance.
        assertEquals("30.00", ((TextView) panel.findViewById(R.id.money)).getText().toString());
    }

    /** 小美's room → its panel → 游戏中心 → 牛牛 (SubLotteryFragment2): the last draw's blue and red cards, their niu and the winner; 往期 → LotteryResHistoryFragment rows. */
    @Test
    public void niuniuLastResultAndHistory() {
        LiveAudienceActivity room = enter("100");
        // Waiting for at least 20 s to draw on type 10 keeps the draw, and so lastResult, from
        // changing during the checks below.
        untilToDraw("10", 20, 99);
        icon(room.getWindow().getDecorView()).performClick();
        View panel = panel(room, dialog(room, "SubLotteryFragment3"), "牛牛", "SubLotteryFragment", "蓝方");
        // The fragment's own data is the reference: its lastResult holds vs.blue, vs.red,
        // open_result_another, issue and open_result.
        JSONObject last = ((SubLotteryFragment2) room.getSupportFragmentManager().findFragmentByTag("SubLotteryFragment")).getData().getJSONObject("lastResult");
        RecyclerView blue = panel.findViewById(R.id.lastRecyclerViewniu1), red = panel.findViewById(R.id.lastRecyclerViewniu2);
        // Each side shows five cards.
        assertTrue(waitFor(() -> blue.getChildCount() == 5 && red.getChildCount() == 5, 3000));
        assertEquals(last.getJSONObject("vs").getJSONObject("blue").getJSONArray("pai").toJavaList(String.class), ((BaseQuickAdapter<?, ?>) blue.getAdapter()).getData());
        assertEquals(last.getJSONObject("vs").getJSONObject("red").getJSONArray("pai").toJavaList(String.class), ((BaseQuickAdapter<?, ?>) red.getAdapter()).getData());
        assertNotNull(((ImageView) red.getChildAt(4)).getDrawable());
        assertEquals(last.getJSONObject("vs").getJSONObject("blue").getString("niu"), ((TextView) panel.findViewById(R.id.win_t1)).getText().toString());
        assertEquals(last.getJSONObject("vs").getJSONObject("red").getString("niu"), ((TextView) panel.findViewById(R.id.win_t2)).getText().toString());
        // The winner is read from the first character of open_result_another; exactly one of the
        // two win badges must be shown.
        boolean blueWon = last.getString("open_result_another").startsWith("蓝");
        assertEquals(blueWon, panel.findViewById(R.id.image_win_i1).isShown());
        assertEquals(!blueWon, panel.findViewById(R.id.image_win_i2).isShown());

        panel.findViewById(R.id.tv_last_records2).performClick();
        View history = dialog(room, "LotteryResHistory");
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // More than one row means the history has loaded; the first row is the newest issue, the
        // one in lastResult.
        assertTrue(waitFor(() -> rows.getChildCount() > 1, 10000));
        assertEquals("第" + last.getString("issue") + "期", ((TextView) rows.getChildAt(0).findViewById(R.id.date)).getText().toString());
        RecyclerView cells = rows.getChildAt(0).findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) shown.add(((TextView) cells.getChildAt(i).findViewById(R.id.name)).getText().toString());
        // The first row's cells list open_result split on commas, in order.
        assertEquals(Arrays.asList(last.getString("open_result").split(",")), shown);
    }

    /**
     * 小美's room (快三) → its panel → 游戏中心 → 百家乐 (SubLotteryFragment4, not the room's lottery): its own countdown runs; 10 on
     * 闲胜 and on 庄胜; after the draw the panel has the draw's result and the payout; a bet on the next issue goes through.
     */
    @Test
    public void otherLotteryPanelTwoPeriods() {
        // Runs after the @Before hook, so this 30 s period replaces the 50 s one for this test.
        Backend.lotteryPeriod(30); // sealed the last 5 s
        LiveAudienceActivity room = enter("100");
        icon(room.getWindow().getDecorView()).performClick();
        View panel = panel(room, dialog(room, "SubLotteryFragment3"), "百家乐", "SubLotteryFragment4", "闲胜");
        TextView time = panel.findViewById(R.id.tv_time), money = panel.findViewById(R.id.money);
        assertTrue(waitFor(() -> !time.getText().toString().equals("--"), 3000));
        String shown = time.getText().toString();
        // Waiting first for a real value and then for a different one shows that this game's
        // countdown ticks on its own.
        assertTrue(waitFor(() -> !time.getText().toString().equals(shown), 3000));
        chip(room, panel);

        // With 8 to 25 s to draw on type 28, betting is still open and the draw comes within the
        // 40 s wait below.
        untilToDraw("28", 8, 25);
        // The dialog tagged SubLotteryFragment4 is a SubLotteryFragment3 instance.
        SubLotteryFragment3 bjl = (SubLotteryFragment3) room.getSupportFragmentManager().findFragmentByTag("SubLotteryFragment4");
        JSONObject data = bjl.getData();
        click(panel, "闲胜");
        click(panel, "庄胜");
        panel.findViewById(R.id.btnMyBet).performClick();
        // Both picks take the 10 chip, so 100.00 drops to 80.00.
        assertTrue(waitFor(() -> money.getText().toString().equals("80.00"), 10000));

        // The check is by identity, so it passes once getData returns a different object than the
        // one saved before the bet.
        assertTrue(waitFor(() -> bjl.getData() != data, 40000)); // the draw: the panel's countdown reloads it
        JSONObject[] row = new JSONObject[1];
        HttpUtil.getOpenHistory("28", new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) {
                row[0] = JSON.parseArray(info[0]).getJSONObject(0);
            }
        });
        assertTrue(waitFor(() -> row[0] != null, 10000));
        // The newest history row must be the issue that was bet on.
        assertEquals(data.getString("issue"), row[0].getString("issue"));
        // From 80.00, a 闲胜 result gives 100.00 (20 back) and a 庄胜 result gives 99.50 (19.50 back);
        // any other result leaves 80.00.
        String win = row[0].getString("open_result_zh"), balance = win.equals("闲胜") ? "100.00" : win.equals("庄胜") ? "99.50" : "80.00";
        RecyclerView last = panel.findViewById(R.id.lastRecyclerView);
        List<String> result = Arrays.asList(row[0].getString("open_result").split(","));
        // Both the new balance and the draw's result list must show before this passes.
        assertTrue(waitFor(() -> money.getText().toString().equals(balance) && ((LotteryResultBetAdapter) last.getAdapter()).getList().equals(result), 10000));

        // The two picks stay selected, so pressing bet again stakes 10 on each for the next issue.
        panel.findViewById(R.id.btnMyBet).performClick();
        // For example, 100.00 - 20 gives "80.00"; Locale.ENGLISH keeps a dot as the decimal sign.
        String after = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(balance) - 20);
        assertTrue(waitFor(() -> money.getText().toString().equals(after), 10000));
    }

    /** 极速快三's panel, 大 picked: its row bound to 小 as the list recycles it shows 小 unpicked; the page built again shows 大 picked, and a tap unpicks it. */
    @Test
    public void pickedOptionAfterRecyclingAndRebuildingThePage() {
        LiveAudienceActivity room = enter("100");
        icon(room.getWindow().getDecorView()).performClick();
        View panel = panel(room, dialog(room, "SubLotteryFragment3"), "极速快三", "SubLotteryFragment", "大");
        ViewPager pager = panel.findViewById(R.id.viewpager);
        LotteryOptionPagerAdapter pages = (LotteryOptionPagerAdapter) pager.getAdapter();
        click(pager, "大");
        View row = text(pager, "大");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView options = (RecyclerView) row.getParent();
        // Binding the second adapter's position 1 onto 大's holder rebinds that row as 小, the way
        // recycling would.
        RecyclerView.Adapter adapter = ((ConcatAdapter) options.getAdapter()).getAdapters().get(1);
        adapter.onBindViewHolder(options.getChildViewHolder(row), 1);
        assertEquals("小", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The rebound row must not carry 大's selection.
        assertFalse(row.findViewById(R.id.name).isSelected());
        // the pages destroyed and built again, as ViewPager does with a page swiped far away
        pager.setAdapter(pages);
        // A condition that is never true just waits out the 100 ms while the pager rebuilds its
        // pages.
        waitFor(() -> false, 100);
        // The pick is kept in the pager adapter, so the rebuilt page shows 大 selected again.
        assertTrue(text(pager, "大").isSelected());
        click(pager, "大");
        // The second tap unpicks 大, leaving page 0's picked list empty.
        assertEquals(0, pages.getList(0).size());
    }

    /** A new guest with that coin charged, in 小美's room as the home list enters it. */
    private LiveAudienceActivity enter(String charge) {
        login(charge);
        LiveBean[] bean = new LiveBean[1];
        HttpUtil.getHot(1, "CN", new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) {
                // Takes the entry for uid 10001 from the first hot page.
                for (LiveBean b : JSON.parseArray(JSON.parseObject(info[0]).getString("list"), LiveBean.class)) {
                    if (b.getUid().equals("10001")) bean[0] = b;
                }
            }
        });
        assertTrue(waitFor(() -> bean[0] != null, 10000));
        // A plain Activity gives CheckLivePresenter a context to start the room from.
        Activity home = start(Activity.class, new Intent());
        new CheckLivePresenter(home).watchLive(bean[0], "liveHome", bean[0].getPos());
        // The room is built from the intent the presenter started, so it gets the same extras as
        // when entered from the home list.
        ctl = Robolectric.buildActivity(LiveAudienceActivity.class, nextStarted(home, 10000)).setup();
        LiveAudienceActivity room = ctl.get();
        // The room counts as ready once its socket client exists and the lottery icon is in the
        // view tree.
        assertTrue(waitFor(() -> room.getSocketClient() != null && icon(room.getWindow().getDecorView()) != null, 10000));
        return room;
    }

    /** From the room's own game panel: 游戏中心 → LotteryFragment (getLotteryList) → that game, shown by the dialog of that tag with that option. */
    private static View panel(LiveAudienceActivity room, View k3, String game, String tag, String option) {
        k3.findViewById(R.id.game_center).performClick();
        View list = dialog(room, "LotteryFragment");
        assertTrue(waitFor(() -> text(list, game) != null, 10000));
        click(list, game);
        View panel = dialog(room, tag);
        // Returns the game's dialog view once the given option's text is shown.
        assertTrue(waitFor(() -> text(panel, option) != null, 10000));
        return panel;
    }

    /** The chip picker (ChipSettingFragment): 10. */
    private static void chip(LiveAudienceActivity room, View panel) {
        // iv_go opens the chip picker.
        panel.findViewById(R.id.iv_go).performClick();
        View chips = dialog(room, "ChipSetting");
        assertTrue(waitFor(() -> text(chips, "10") != null, 3000));
        click(chips, "10");
        chips.findViewById(R.id.btn_confirm).performClick();
        // The panel's amount now reads the chosen 10.
        assertEquals("10", ((TextView) panel.findViewById(R.id.tv_amount)).getText().toString());
    }

    /**
     * Seconds to that game's draw (极速快三's period is 25 s, sealed the last 4), asked with the app's getBetViewInfo: the panel's
     * countdown shows the room's own lottery (快三), as LiveRoomViewHolder feeds it.
     */
    private static void untilToDraw(String type, int from, int to) {
        long end = System.currentTimeMillis() + 60000;
        // Polls every 300 ms until the time to draw lies in [from, to], both ends included, and
        // fails after 60 s.
        for (int t = toDraw(type); t < from || t > to; t = toDraw(type)) {
            assertTrue(System.currentTimeMillis() < end);
            waitFor(() -> false, 300);
        }
    }

    private static int toDraw(String type) {
        // Integer.MIN_VALUE means no answer yet.
        int[] time = {Integer.MIN_VALUE};
        HttpUtil.getBetViewInfo(type, "10001", new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) {
                time[0] = JSON.parseObject(info[0]).getIntValue("time");
            }
        });
        assertTrue(waitFor(() -> time[0] != Integer.MIN_VALUE, 10000));
        return time[0];
    }

    private static View icon(View v) {
        // Depth-first search for the view tagged with a lottery IconBean; returns null when there
        // is none.
        if (v.getTag() instanceof IconBean && "lottery".equals(((IconBean) v.getTag()).getType())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = icon(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View dialog(LiveAudienceActivity room, String tag) {
        // The tag serves as the failure message; the dialog window's decor view is returned so its
        // text can be searched.
        assertTrue(tag, waitFor(() -> room.getSupportFragmentManager().findFragmentByTag(tag) != null, 10000));
        return ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }
}
