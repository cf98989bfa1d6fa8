/*
 * Drives the game-wallet withdraw screen end to end against the test backend. Each test signs in a
 * new guest and seeds charges and cash accounts through HttpUtil. It then reaches
 * GameWithdrawActivity through MainActivity's task dialog and types amounts into it. openFromTasks
 * walks the clicks and returns the started activity, and submit fills the amount field and presses
 * withdraw; both need a guest from guest() first. Outcomes are read from the latest toast, the
 * balance on screen and coin(), which refetches the user so changes made on the server show.
 */
package com.albetix.phone.wallet;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 21: withdraw from the game wallet, opened from the task list's withdraw task. */
public class GameWithdrawJobTest extends WalletTest {

    /** MainActivity's treasure box → TaskDialogFragment → the withdraw task's "go" → GameWithdrawActivity. */
    static GameWithdrawActivity openFromTasks() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("showInvite", false));
        main.findViewById(R.id.btn_start).performClick();
        RecyclerView tasks = dialogList(main, "TaskDialogFragment", 3);
        // The condition is never true, so this is a plain 600 ms wait that puts the next click
        // outside ClickUtil's interval.
        waitFor(() -> false, 600); // ClickUtil's interval
        // Row 2 is the third of the three rows dialogList waited for, the withdraw task; its
        // button starts the next activity.
        row(tasks, 2).findViewById(R.id.button).performClick();
        Intent next = nextStarted(main, 30_000);
        assertEquals(GameWithdrawActivity.class.getName(), next.getComponent().getClassName());
        // Under Robolectric a click only records the started intent, so the screen is started here
        // from that intent.
        return start(GameWithdrawActivity.class, next);
    }

    static void submit(GameWithdrawActivity g, String amount) {
        ((EditText) g.findViewById(R.id.withdraw_value)).setText(amount);
        g.findViewById(R.id.btn_withdraw).performClick();
    }

    @Test
    public void withdrawLowersTheCoin() {
        guest();
        bindPhone("13800000021");
        call(cb -> HttpUtil.newOrder("500", 1, "张三", "", cb));
        call(cb -> HttpUtil.addCashAccount(3, "工商银行", "6222000011118888", "张三", cb));
        GameWithdrawActivity g = openFromTasks();
        // Waits for the 500 charged above to show as the withdrawable balance before an account is
        // picked.
        assertTrue(waitFor(() -> "500.00".equals(((TextView) g.findViewById(R.id.can_moneyshow)).getText().toString()), 30_000));
        pickAccount(g, R.id.withdraw_bank, 0);
        assertEquals("工商银行(****8888)", ((TextView) g.findViewById(R.id.withdraw_bank)).getText().toString());
        submit(g, "200");
        String ok = g.getString(R.string.WithDrawActivityApplyWithdrawSuccess);
        assertTrue(waitFor(() -> ok.equals(toast()), 30_000));
        assertTrue(g.isFinishing());
        // coin() counts tenths: 500 charged minus 200 withdrawn leaves 300, read as 3000.
        assertEquals(3000, coin());
    }

    @Test
    public void tooLittleNoAccountNoAmountAndNoPhoneAreRefused() {
        guest();
        GameWithdrawActivity g = openFromTasks();
        // The new guest has no coin, so 200 is refused as not enough before any account or amount
        // rule comes into play.
        submit(g, "200");
        assertEquals(g.getString(R.string.WithdrawActivityNotEnough1), toast());

        call(cb -> HttpUtil.newOrder("150", 1, "张三", "", cb));
        call(cb -> HttpUtil.addCashAccount(6, "USDT", "TXyz0001", "张三", cb));
        // Reopened so the screen loads the 150 and the USDT account added after the first open.
        g = openFromTasks();
        // No account is picked on this fresh screen, so even a valid 120 is refused for that.
        submit(g, "120");
        assertEquals(g.getString(R.string.profit_choose_account), toast());
        pickAccount(g, R.id.withdraw_bank, 0);
        submit(g, "");
        assertEquals(g.getString(R.string.WithdrawActivityInputWithdrawValue), toast());
        // 50 is under the minimum of 100, and the 200 below is over the 150 balance.
        submit(g, "50");
        assertEquals(g.getString(R.string.ApplywithdrawLimit100, "金币"), toast());
        submit(g, "200");
        assertEquals(g.getString(R.string.ApplywithdrawNotEnough), toast());
        // no phone bound: the tip's right button leads to binding, nothing is sent
        submit(g, "120");
        // Plain 300 ms wait for the tip dialog to show.
        waitFor(() -> false, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(BindPhoneNumberActivity.class.getName(), nextStarted(g, 2000).getComponent().getClassName());
        // 1500 tenths is the 150 charge untouched, so no withdraw reached the server.
        assertEquals(1500, coin());
    }

    @Test
    public void aLonePointIsRefusedAndAFailedRefreshUnblocks() throws Exception {
        guest();
        call(cb -> HttpUtil.newOrder("150", 1, "张三", "", cb));
        call(cb -> HttpUtil.addCashAccount(6, "USDT", "TXyz0002", "张三", cb));
        GameWithdrawActivity g = openFromTasks();
        pickAccount(g, R.id.withdraw_bank, 0);
        // A lone point counts as no amount, so it gets the same toast as an empty field.
        submit(g, ".");
        assertEquals(g.getString(R.string.WithdrawActivityInputWithdrawValue), toast());
        // the balance refreshed with the backend down: the error tip, and the loading dialog closes
        try (ServerSocket dead = new ServerSocket(0)) {
            // Port 0 takes a free port, and the socket closes when this block ends, so the host
            // then points at a port nobody listens on and requests fail.
            AppConfig.setHost("http://127.0.0.1:" + dead.getLocalPort());
        }
        // btn_sx refreshes the balance and withdraw info, which now fails.
        g.findViewById(R.id.btn_sx).performClick();
        assertTrue(waitFor(() -> String.valueOf(toast()).endsWith("1refreshCoint+getWithdraw"), 30_000));
        // The loading dialog is the latest dialog and must already be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
