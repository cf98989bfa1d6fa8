/*
 * Exercises the lottery screens against the backend, building on LotteryTest's login, start,
 * waitFor, text, click and nextStarted. Each test first logs in with a coin amount, which the room
 * then shows with two decimals ("100" becomes "100.00"). The tests place bets through the screens
 * or over HTTP, then follow the balance, the draw, the results history and the bet records.
 * Several private helpers share the work. open() waits for a round that is still taking bets,
 * chip() and area() pick a stake and an option, dialog() finds a shown dialog fragment by its tag,
 * and bets() and scrollToEnd() set up and page through many records. The backend's round timing
 * drives most of the waits.
 */
package com.albetix.phone.lottery;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.BetDetailActivity;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryBaseActivity;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.bean.BetRecordBean;
import com.albetix.phone.dialog.LotteryAwardCenterDialog;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.*;

/** Full-screen lottery rooms (job 17), their results history (18) and bet records (19). */
public class CenterLotteryJobTest extends LotteryTest {

    /** Game center → 快三 room: bet 10 on 大 and 10 on 小; the draw pays the winner only (award dialog, moneyChange, records, detail). */
    @Test
    public void betDrawPaysTheWinnerOnly() {
        login("100");
        GameCenterActivity center = start(GameCenterActivity.class, new Intent());
        // The game label appears only after the center's list arrives, so the click must wait for
        // it.
        assertTrue(waitFor(() -> text(center.getWindow().getDecorView(), "快三") != null, 10000));
        click(center.getWindow().getDecorView(), "快三");
        Intent in = nextStarted(center, 3000);
        assertEquals(CenterLotteryActivity1.class.getName(), in.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the room is started from
        // the captured intent.
        CenterLotteryActivity1 a = start(CenterLotteryActivity1.class, in);
        TextView money = a.findViewById(R.id.money);
        assertTrue(waitFor(() -> money.getText().toString().equals("100.00"), 10000));
        // The round must have at least 8 seconds left, so the bets land before it seals.
        open(a);
        chip(a, "10");
        area(a, "大").performClick();
        area(a, "小").performClick();
        a.ivConfirmSure.performClick();
        // Two stakes of 10 are taken from 100, leaving 80.00. The failure message carries the
        // latest toast and the shown balance.
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + money.getText(), waitFor(() -> money.getText().toString().equals("80.00"), 8000));
        assertTrue(ShadowToast.showedToast("投注成功"));

        // the draw: one of 大/小 wins 10 x 1.98
        String[] award = new String[1];
        // The callback is registered before the draw, so it sees the award dialog as soon as that
        // dialog's view exists. The false argument leaves child fragment managers unwatched.
        a.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle b) {
                if (f instanceof LotteryAwardCenterDialog) award[0] = ((TextView) ((DialogFragment) f).getDialog().findViewById(R.id.tv_money)).getText().toString();
            }
        }, false);
        // The wait allows up to 60 seconds, about a full round, for the draw.
        assertTrue(waitFor(() -> award[0] != null, 60000));
        // 10 x 1.98 = 19.80, so exactly one of the two bets paid.
        assertEquals("19.80金币", award[0]);
        assertEquals(a.getHistroyList().get(0).getOpen_result(), ((TextView) a.findViewById(R.id.tvResultTipsNum)).getText().toString());
        // The balance becomes 80.00 plus the 19.80 payout, which is 99.80.
        assertTrue(waitFor(() -> money.getText().toString().equals("99.80"), 8000));

        // bet records: two bets, one won 19.80, one lost; the winner's detail
        a.findViewById(R.id.tv_history_records).performClick();
        View bets = dialog(a, "MyBetFragment");
        RecyclerView list = bets.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 2, 8000));
        // The total stake shows as two bets of 10. The profit shows as the single 19.80 win.
        assertEquals("-20.00", ((TextView) bets.findViewById(R.id.tvBottomBet)).getText().toString());
        assertEquals("+19.80", ((TextView) bets.findViewById(R.id.tvBottomProfit)).getText().toString());
        // The losing bet's row shows "+0.00".
        assertNotNull(text(list, "+0.00"));
        // status filter: won bets only
        ((CompoundButton) bets.findViewById(R.id.cbStatus)).setChecked(true);
        // Checking the status box opens a picker, taken here as the latest dialog.
        View pick = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(waitFor(() -> text(pick, "已中奖") != null, 3000));
        click(pick, "已中奖");
        TextView bet = bets.findViewById(R.id.tvBottomBet);
        // With only won bets shown, one row remains and the total stake drops to -10.00.
        assertTrue(waitFor(() -> bet.getText().toString().equals("-10.00") && list.getChildCount() == 1, 8000));
        click(list, "+19.80");
        Intent d = nextStarted(a, 3000);
        BetDetailActivity detail = start(BetDetailActivity.class, d);
        View root = detail.getWindow().getDecorView();
        // The detail screen gets the tapped record as the serializable "data" extra. Its order id
        // must appear on that screen.
        assertNotNull(text(root, ((BetRecordBean) d.getSerializableExtra("data")).getOrderid()));
        assertNotNull(text(root, a.getHistroyList().get(0).getIssue()));
        assertNotNull(text(root, "19.80"));
        assertNotNull(text(root, "已中奖"));
        assertNotNull(text(root, "99.80"));
    }

    /** Stake over the coin: the code's no-balance text, nothing sent. Confirming after sealing: the backend refuses. */
    @Test
    public void overCoinAndSealedBetsAreRefused() {
        login("100");
        CenterLotteryActivity1 a = start(CenterLotteryActivity1.class, new Intent().putExtra("lottery_type", "26"));
        TextView money = a.findViewById(R.id.money);
        assertTrue(waitFor(() -> money.getText().toString().equals("100.00"), 10000));
        open(a);
        chip(a, "200");
        area(a, "大").performClick();
        a.ivConfirmSure.performClick();
        // A 200 stake against a 100 balance must give this toast.
        assertTrue(ShadowToast.showedToast("余额不足"));
        a.ivConfirmCancel.performClick();

        chip(a, "10");
        area(a, "单").performClick();
        View sure = a.ivConfirmSure;
        // The selection made while the round was open is confirmed only once the round is drawing
        // or drawn. The request therefore reaches the backend for a sealed issue.
        assertTrue(waitFor(() -> a.gameStatus == CenterLotteryBaseActivity.GAMESTATUS_DRAWING || a.gameStatus == CenterLotteryBaseActivity.GAMESTATUS_DRAWED, 60000));
        sure.performClick();
        assertTrue(a.gameStatus + " " + ShadowToast.getTextOfLatestToast(), waitFor(() -> ShadowToast.showedToast("本期已封盘，请投注下一期"), 8000));
        // The refused bet leaves the balance at 100.00.
        assertEquals("100.00", money.getText().toString());
    }

    /** Results history from the room, and another game from the room's game switcher. */
    @Test
    public void historyAndChangeGame() {
        login("10");
        CenterLotteryActivity1 a = start(CenterLotteryActivity1.class, new Intent().putExtra("lottery_type", "26"));
        // Once history has arrived, its first entry's issue must also appear in the history
        // dialog.
        assertTrue(waitFor(() -> !a.getHistroyList().isEmpty(), 10000));
        String issue = a.getHistroyList().get(0).getIssue();
        a.findViewById(R.id.loGameHistorys).performClick();
        View h = dialog(a, "LotteryResHistory");
        RecyclerView rows = h.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getChildCount() > 3, 8000));
        assertNotNull(text(rows, issue));
        // The first history row holds its own inner list of three items.
        RecyclerView dice = ((ViewGroup) rows.getChildAt(0)).findViewById(R.id.recyclerView);
        assertEquals(3, dice.getAdapter().getItemCount());

        a.vChangeGame.performClick();
        View games = dialog(a, "GameCenterLotteryFragment");
        assertTrue(waitFor(() -> text(games, "百家乐") != null, 8000));
        click(games, "百家乐");
        Intent in = nextStarted(a, 3000);
        assertEquals(CenterLotteryActivity2.class.getName(), in.getComponent().getClassName());
        // The switcher starts the other room with type "28" and closes the current one.
        assertEquals("28", in.getStringExtra("lottery_type"));
        assertTrue(a.isFinishing());
    }

    /**
     * Game center → 极速快三, a type without its own room: LotteryActivity; an option → LotteryBetFragment → chip 10 → confirm; then
     * the whole-balance chip (two decimals) bets the 89.80 left.
     */
    @Test
    public void plainLotteryRoomBet() {
        // "99.8" must show as "99.80", with two decimals.
        login("99.8");
        GameCenterActivity center = start(GameCenterActivity.class, new Intent());
        assertTrue(waitFor(() -> text(center.getWindow().getDecorView(), "极速快三") != null, 10000));
        click(center.getWindow().getDecorView(), "极速快三");
        Intent in = nextStarted(center, 3000);
        assertEquals(LotteryActivity.class.getName(), in.getComponent().getClassName());
        LotteryActivity a = start(LotteryActivity.class, in);
        TextView money = a.findViewById(R.id.money), time = a.findViewById(R.id.tv_time);
        assertTrue(waitFor(() -> money.getText().toString().equals("99.80"), 10000));
        // The pattern matches 00:08 through 00:59, so betting starts with 8 to 59 seconds on the
        // clock.
        assertTrue(waitFor(() -> time.getText().toString().matches("00:(0[89]|[1-5]\\d)"), 40000));
        click(a.getWindow().getDecorView(), "大");
        View bet = dialog(a, "LotteryBetFragment");
        // chip2 sets the stake to 10. The confirm dialog's positive button then sends it, and
        // 99.80 - 10 leaves 89.80.
        bet.findViewById(R.id.chip2).performClick();
        assertEquals("10", ((TextView) bet.findViewById(R.id.betMoney)).getText().toString());
        bet.findViewById(R.id.btnBet).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> money.getText().toString().equals("89.80"), 10000));
        assertTrue(ShadowToast.showedToast("投注成功"));

        // chip6 takes the whole balance as "89.80", and betting it brings the balance to 0.00.
        bet.findViewById(R.id.chip6).performClick();
        assertEquals("89.80", ((TextView) bet.findViewById(R.id.betMoney)).getText().toString());
        bet.findViewById(R.id.btnBet).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> money.getText().toString().equals("0.00"), 10000));
    }

    /**
     * Bet records, 45 bets (three pages): a type box tapped before the first answer unchecks again; after a new type filter the
     * list pages on from page 1; refresh after an earlier start day goes back to today.
     */
    @Test
    public void betRecordsFiltersAndPages() {
        login("100");
        // The 45 bets go in over HTTP before the room opens, so the records already hold three
        // pages.
        bets(45);
        LotteryActivity a = start(LotteryActivity.class, new Intent().putExtra("lottery_type", "27"));
        a.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle b) {
                // The box is checked as soon as the sheet's view exists, before any list answer.
                // The assert further down shows it was unchecked again.
                if (f instanceof MyBetFragment) ((CompoundButton) ((DialogFragment) f).getDialog().findViewById(R.id.cbType)).setChecked(true); // before the first answer
            }
        }, false);
        a.findViewById(R.id.btnMyBet).performClick();
        View sheet = dialog(a, "MyBetFragment");
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // At least 20 rows means the first page has arrived.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 20, 8000));
        CompoundButton type = sheet.findViewById(R.id.cbType);
        assertFalse(type.isChecked());
        assertEquals(45, scrollToEnd(list));

        type.setChecked(true);
        View pick = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(waitFor(() -> text(pick, "极速快三") != null, 3000));
        click(pick, "极速快三");
        // The condition is always false, so this simply pauses 1.5 seconds while the filtered list
        // reloads from page 1.
        waitFor(() -> false, 1500); // page 1 again
        assertEquals(45, scrollToEnd(list));

        sheet.findViewById(R.id.tvTimeSelect).performClick();
        View dates = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DatePicker start = dates.findViewById(R.id.datePickerStart);
        // The start date moves back one year, so the range no longer reads today to today.
        start.updateDate(start.getYear() - 1, start.getMonth(), start.getDayOfMonth());
        dates.findViewById(R.id.btn_confirm).performClick();
        TextView range = sheet.findViewById(R.id.tvTime);
        // The date uses the device clock and the default time zone, in the same format the range
        // text uses.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertNotEquals(today + " - " + today, range.getText().toString());
        sheet.findViewById(R.id.tvRefresh).performClick();
        assertEquals(today + " - " + today, range.getText().toString());
    }

    /** n bets of 1 on 极速快三's 大 in the current issue, sent as the app sends them (again after the sealed seconds). */
    private static void bets(int n) {
        // Both arrays hold n entries. For n = 3 they are [1,1,1] and ["大","大","大"], one stake and
        // one option per bet.
        String money = JSON.toJSONString(Collections.nCopies(n, 1)), way = JSON.toJSONString(Collections.nCopies(n, "大"));
        // -1 means no answer yet, and 0 is a success code.
        int[] code = {-1};
        // At most 10 attempts are made, and the loop stops at the first success.
        for (int i = 0; i < 10 && code[0] != 0; i++) {
            // The reset makes the wait below see only this attempt's answer.
            code[0] = -1;
            HttpUtil.getHomeBetViewInfo("27", new HttpCallback() {
                public void onSuccess(int c, String msg, String[] info) {
                    // The issue comes from the view info just fetched, so each attempt bets on the
                    // issue that is current then. The time is sent in whole seconds.
                    HttpUtil.Betting("27", money, way, System.currentTimeMillis() / 1000, JSON.parseObject(info[0]).getString("issue"), "大", "", new HttpCallback() {
                        public void onSuccess(int c2, String msg2, String[] info2) {
                            code[0] = c2;
                        }
                    });
                }
            });
            assertTrue(waitFor(() -> code[0] != -1, 10000));
            // A refused bet, for example one during the sealed seconds, leads to a one-second
            // pause before the next attempt.
            if (code[0] != 0) waitFor(() -> false, 1000);
        }
        // The test fails if all 10 attempts were refused.
        assertEquals(0, code[0]);
    }

    /** Scrolls the list to its last row until no more rows come; returns the count. */
    private static int scrollToEnd(RecyclerView list) {
        int count;
        do {
            // The loop keeps scrolling while the row count grows. With pages of 20, for example,
            // the count goes 20, 40, 45 and then stays at 45, which ends the loop and returns 45.
            count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            // The always-false wait is a one-second pause that lets the next page load.
            waitFor(() -> false, 1000);
        } while (list.getAdapter().getItemCount() > count);
        return count;
    }

    /** Waits until the round is open for at least 8 more seconds. */
    private static void open(CenterLotteryBaseActivity a) {
        TextView count = a.findViewById(R.id.tvStartGameCountDown);
        // The length check comes first, so parseInt never sees empty text. The wait lasts up to 60
        // seconds, about one round.
        assertTrue(waitFor(() -> a.gameStatus == CenterLotteryBaseActivity.GAMESTATUS_PLAYING && count.getText().length() > 0
                && Integer.parseInt(count.getText().toString()) >= 8, 60000));
    }

    /** Picks the chip of that amount (the row's order follows the last stake, kept in SpUtil). */
    private static void chip(CenterLotteryBaseActivity a, String amount) {
        RecyclerView chips = a.findViewById(R.id.recyclerViewChip);
        // Pending adapter updates are applied first, so the laid-out children match the current
        // chip order.
        assertTrue(waitFor(() -> !chips.hasPendingAdapterUpdates(), 3000));
        // Only laid-out children are searched. Every chip with a matching label is tapped.
        for (int i = 0; i < chips.getChildCount(); i++) {
            View c = chips.getChildAt(i);
            if (((TextView) c.findViewById(R.id.tv_amount)).getText().toString().equals(amount)) c.performClick();
        }
    }

    private static View area(CenterLotteryBaseActivity a, String title) {
        View[] found = new View[1];
        find(a.findViewById(R.id.loAreas), title, found);
        return found[0];
    }

    private static void find(View v, String title, View[] found) {
        // The search is depth-first over the tree. A later match replaces an earlier one, and
        // found[0] stays null when nothing matches.
        if (v.getTag() instanceof LotteryOptionBean && title.equals(((LotteryOptionBean) v.getTag()).getTitle())) found[0] = v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), title, found);
    }

    /** The shown dialog fragment's window under the tag. */
    static View dialog(androidx.fragment.app.FragmentActivity a, String tag) {
        // The dialog fragment must be present within 3 seconds. Its dialog's window decor view is
        // returned, so the test can search the shown content.
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null, 3000));
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }
}
