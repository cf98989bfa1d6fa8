/*
 * Drives the withdrawal of popularize profit through WithdrawActivity against the test backend.
 * agentWithProfit sets up an agent with a bound phone and 15 of profit. open reaches the screen
 * from MainActivity through PopularizeActivity's operate menu. submit types an amount and presses
 * withdraw. Results are read from the toast and from the remaining-profit text on the screen.
 */
package com.albetix.phone.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.PopularizeActivity;
import com.albetix.phone.activity.WithdrawActivity;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: withdraw the popularize profit, opened from PopularizeActivity's operate menu. */
public class ProfitWithdrawJobTest extends WalletTest {

    /** An agent with 15 of profit: a guest invites another (5), who charges 500 (2%). */
    static void agentWithProfit(String phone) {
        String agent = guest();
        // The agent's token is saved before the second guest() replaces the login, so that
        // setLoginInfo below can switch back to the agent.
        String token = AppConfig.getInstance().getToken();
        guest();
        // Runs as the invitee, who gives the agent's uid as the invite code.
        call(cb -> HttpUtil.setDistribut(agent, cb));
        call(cb -> HttpUtil.newOrder("500", 1, "李四", "", cb));
        AppConfig.getInstance().setLoginInfo(agent, token, true);
        // Binds the phone to the agent, who is signed in again at this point.
        bindPhone(phone);
    }

    static WithdrawActivity open() {
        PopularizeActivity p = start(PopularizeActivity.class, fromMain(R.id.btnShare));
        assertTrue(waitFor(() -> "15.00".equals(((TextView) p.findViewById(R.id.tv_total_reward)).getText().toString()), 30_000));
        p.findViewById(R.id.btn_operate).performClick();
        // Plain 300 ms wait for the popup menu to show.
        waitFor(() -> false, 300);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu, p.getString(R.string.publictool_WithDraw));
        Intent next = nextStarted(p, 2000);
        // The screen receives the profit as the float extra left_coin, 15 here.
        assertEquals(15f, next.getFloatExtra("left_coin", 0), 0);
        return start(WithdrawActivity.class, next);
    }

    static void submit(WithdrawActivity w, String amount) {
        ((EditText) w.findViewById(R.id.ed_need_charge)).setText(amount);
        w.findViewById(R.id.btn_withdraw).performClick();
    }

    @Test
    public void withdrawLowersTheLeftCoin() {
        agentWithProfit("13800000022");
        call(cb -> HttpUtil.addCashAccount(3, "建设银行", "6227000012344321", "王五", cb));
        WithdrawActivity w = open();
        pickAccount(w, R.id.withdraw_bank_account, 0);
        submit(w, "12");
        TextView left = w.findViewById(R.id.tv_total_reward);
        // 15 of profit minus 12 withdrawn leaves 3.00.
        assertTrue(waitFor(() -> "3.00".equals(left.getText().toString()), 30_000));
        assertEquals(w.getString(R.string.WithDrawActivityApplyWithdrawSuccess), toast());
    }

    @Test
    public void emptyTooMuchTooLittleAndNoAccountAreRefused() {
        agentWithProfit("13800000023");
        WithdrawActivity w = open();
        submit(w, "");
        assertEquals(w.getString(R.string.WithdrawActivityInputWithdrawValue), toast());
        // Amounts are checked before the account: 20 is over the 15 of profit and 5 is under the
        // minimum of 10. Only the valid 12 gets as far as the missing-account toast.
        submit(w, "20");
        assertEquals("金币" + w.getString(R.string.WithdrawActivityNotEnough), toast());
        submit(w, "5");
        assertEquals(w.getString(R.string.WithdrawActivityMinWithdrawLimit, 10f, "金币"), toast());
        submit(w, "12");
        assertEquals(w.getString(R.string.WithdrawActivitySelectAccount), toast());
        // No profit was taken; this screen shows it as 15.0, not the 15.00 of PopularizeActivity.
        assertEquals("15.0", ((TextView) w.findViewById(R.id.tv_total_reward)).getText().toString());
    }
}
