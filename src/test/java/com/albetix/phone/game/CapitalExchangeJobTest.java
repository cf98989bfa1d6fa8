/*
 * Drives GameCapitalExchangeActivity against the test backend as a new guest with charged coin.
 * open logs in, charges, starts the activity and waits for its three platform rows. convert taps
 * the first row's in or out button and confirms the amount in the dialog that opens. The checks
 * read the wallet total and the first platform's coin from the screen.
 */
package com.albetix.phone.game;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.GameCapitalExchangeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class CapitalExchangeJobTest extends GameTest {
    private GameCapitalExchangeActivity mActivity;
    private RecyclerView mPlats;

    private void open(String charge) {
        login();
        charge(charge);
        mActivity = start(GameCapitalExchangeActivity.class, new Intent());
        mPlats = mActivity.findViewById(R.id.platList);
        assertTrue(waitFor(() -> mPlats.getChildCount() == 3, 30000));
    }

    private String capital() {
        return ((TextView) mActivity.findViewById(R.id.left_capital)).getText().toString();
    }

    private String platCoin() {
        return ((TextView) mPlats.getChildAt(0).findViewById(R.id.coin)).getText().toString();
    }

    /** Taps the first platform's in/out button and confirms the amount in MyAlertInputDialog. */
    private void convert(int button, String amount) {
        // Comparing the latest dialog before and after the tap proves the tap opened a new one
        // rather than being refused.
        Dialog before = ShadowDialog.getLatestDialog();
        mPlats.getChildAt(0).findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame(before, d);
        edit(d.getWindow().getDecorView()).setText(amount);
        tap(d.getWindow().getDecorView(), "确定");
    }

    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        // The search is depth-first, so the first EditText in child order is returned, or null if
        // the tree has none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** getBalanceNew's total and platforms; 30 in, 10 out (after the 5 s throttle), then recycle all. */
    @Test
    public void exchange() {
        open("100");
        assertEquals("100.00 金币", capital());
        assertEquals("qp", ((TextView) mPlats.getChildAt(0).findViewById(R.id.plat)).getText().toString());
        assertEquals("0金币", platCoin());
        convert(R.id.btnIn, "30");
        // 100 - 30 leaves 70 in the wallet, and 0 + 30 puts 30 on the platform.
        assertTrue(waitFor(() -> capital().equals("70.00 金币") && platCoin().equals("30金币"), 20000));
        // The condition is always false, so this only runs the main looper for 5 s, past the
        // throttle between operations.
        waitFor(() -> false, 5000);
        convert(R.id.btnOut, "10");
        // 70 + 10 gives 80 back in the wallet, and 30 - 10 leaves 20 on the platform.
        assertTrue(waitFor(() -> capital().equals("80.00 金币") && platCoin().equals("20金币"), 20000));
        mActivity.findViewById(R.id.recover).performClick();
        assertTrue(waitFor(() -> capital().equals("100.00 金币") && platCoin().equals("0金币"), 20000));
        assertEquals("已回收全部游戏余额", ShadowToast.getTextOfLatestToast());
    }

    /** Not enough coin, an empty amount, then a second operation within 5 s (refused, no dialog); the same for recycle. */
    @Test
    public void throttleAndEmptyAmount() {
        open("10");
        convert(R.id.btnIn, "50");
        // The toast is read at once, without waitFor, so this refusal is shown during the tap
        // itself.
        assertEquals("钱包余额不足", ShadowToast.getTextOfLatestToast());
        // convert still sees a new dialog, so the balance refusal did not start the throttle; this
        // empty amount does, as the refused out tap below shows.
        convert(R.id.btnIn, "");
        assertTrue(waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        Dialog before = ShadowDialog.getLatestDialog();
        mPlats.getChildAt(0).findViewById(R.id.btnOut).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("操作过于频繁"));
        // Recycle has its own throttle: it goes through even though an in attempt happened within
        // the last 5 s.
        mActivity.findViewById(R.id.recover).performClick();
        assertTrue(waitFor(() -> "已回收全部游戏余额".equals(ShadowToast.getTextOfLatestToast()), 20000));
        mActivity.findViewById(R.id.recover).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("操作过于频繁"));
        // No coin ever moved, so the 10 charged stays in the wallet.
        assertEquals("10.00 金币", capital());
    }
}
