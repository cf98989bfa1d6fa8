/*
 * Covers the invite screen: the reward total after an invited friend's charge, copying the invite
 * link, moving reward into coin, and opening withdrawal with what is left. A second test drives
 * the transfer dialog's input checks. The actions sit in a popup opened by btn_operate and are
 * found by walking its view tree for views with click listeners, so tree order decides which is
 * index 0 and which is 1.
 */
package com.albetix.phone.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.PopularizeActivity;
import com.albetix.phone.activity.WithdrawActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class PopularizeJobTest extends MeTest {
    @Test
    public void inviteRewardCopyTransferWithdraw() {
        // an agent A, and a friend B who enters A's code and charges 1000: A gets 5 + 2% = 25
        String a = login(), aToken = AppConfig.getInstance().getToken();
        login();
        int[] done = new int[1];
        // The charge runs only inside setDistribut's success callback, so B is tied to A before
        // money arrives. A failed charge sets -1, which keeps the wait false and fails the
        // assertion.
        HttpUtil.setDistribut(a, new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) {
                HttpUtil.newOrder("1000", 1, "B", "", new HttpCallback() {
                    public void onSuccess(int code, String msg, String[] info) { done[0] = code == 0 ? 1 : -1; }
                });
            }
        });
        assertTrue(waitFor(() -> done[0] == 1, 8000));
        AppConfig.getInstance().setLoginInfo(a, aToken, true);

        PopularizeActivity p = start(PopularizeActivity.class, new Intent());
        TextView reward = p.findViewById(R.id.tv_total_reward);
        assertTrue(waitFor(() -> reward.getText().toString().equals("25.00"), 8000));
        assertTrue(((TextView) p.findViewById(R.id.tv_invite_count)).getText().toString().contains("1"));
        assertTrue(((TextView) p.findViewById(R.id.tv_rule)).getText().length() > 0);

        p.findViewById(R.id.button_copy_url).performClick();
        ClipboardManager cm = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must end with A's uid as the code parameter.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("code=" + a));

        // transfer 10 into the coin
        action(p, 1);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(d.getWindow().getDecorView()).setText("10");
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Worked example: a reward of 25.00 minus the 10 transferred leaves 15.00.
        assertTrue(waitFor(() -> reward.getText().toString().equals("15.00"), 8000));
        boolean[] coin = new boolean[1];
        HttpUtil.getBaseInfo(u -> coin[0] = "100".equals(u.getCoin()));
        assertTrue(waitFor(() -> coin[0], 8000));

        // withdraw opens WithdrawActivity with the reward left
        action(p, 0);
        Intent w = nextStarted(p, 3000);
        assertEquals(WithdrawActivity.class.getName(), w.getComponent().getClassName());
        // The withdraw intent carries the remaining 15 as the float extra left_coin, compared
        // within 0.01.
        assertEquals(15f, w.getFloatExtra("left_coin", 0), 0.01);
    }

    @Test
    public void transferInputTips() {
        login();
        PopularizeActivity p = start(PopularizeActivity.class, new Intent());
        assertTrue(waitFor(() -> ((TextView) p.findViewById(R.id.tv_total_reward)).getText().toString().equals("0.00"), 8000));
        // empty: the code's tip, the dialog stays; more than the reward: "not enough"; not a number: closes quietly
        String[][] cases = {{"", "请输入转账金额"}, {"5", "金币不足"}, {"abc", null}};
        // A null expected toast also means the dialog must have closed; a toast means it must
        // still be showing.
        for (String[] c : cases) {
            action(p, 1);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            editText(d.getWindow().getDecorView()).setText(c[0]);
            // Toasts are reset before each click, so one case's toast cannot satisfy the next
            // case.
            ShadowToast.reset();
            d.getButton(Dialog.BUTTON_POSITIVE).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(c[1] != null, d.isShowing());
            // The dialog is closed here in every case, so a dialog left open by a rejected input
            // does not linger under the next case's dialog.
            d.dismiss();
        }
    }

    /** Opens the operate popup and clicks its action at index i (0 withdraw, 1 transfer in). */
    private static void action(PopularizeActivity p, int i) {
        p.findViewById(R.id.btn_operate).performClick();
        // The 300 ms waits give the popup time to appear and the clicked action time to run before
        // anything is read.
        waitFor(() -> false, 300);
        View root = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickables(root, new java.util.ArrayList<>()).get(i).performClick();
        waitFor(() -> false, 300);
    }

    /**
     * Collects views depth-first with parents before children, so the list indexes follow layout
     * order.
     */
    private static java.util.List<View> clickables(View v, java.util.List<View> out) {
        if (v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickables(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Returns the first EditText found depth-first under v, or null when there is none.
     */
    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
