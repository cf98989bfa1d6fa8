/*
 * Drives the task dialog for a logged-in account from MainActivity's start button. openTasks polls
 * the fragment manager until the dialog's list shows three rows. The test then taps each row's go
 * button and checks which activity it starts. After that it charges, reopens the dialog and claims
 * the first task's reward, checking the label, the toast and the coin balance. The 600 ms waits
 * before taps keep each tap clear of the app's click throttle, which would otherwise drop it
 * without any sign.
 */
package com.albetix.phone.task;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.dialog.TaskDialogFragment;
import com.albetix.phone.game.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class TaskJobTest extends GameTest {
    private MainActivity mMain;

    /** MainActivity's start button → MDifferenceClass.showStartDialog → TaskDialogFragment with the three tasks. */
    private RecyclerView openTasks() {
        mMain.findViewById(R.id.btn_start).performClick();
        // The lambda cannot assign a local variable, so the list found on the last poll is kept in
        // this one-element array.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(waitFor(() -> {
            TaskDialogFragment f = (TaskDialogFragment) mMain.getSupportFragmentManager().findFragmentByTag("TaskDialogFragment");
            // Until the dialog is attached and its view exists, this yields null, and the poll
            // simply tries again instead of throwing.
            list[0] = f == null || f.getDialog() == null ? null : f.getDialog().findViewById(R.id.recyclerView);
            // The poll waits for exactly three bound child views, so the calls to button(list,
            // row) below always find a row.
            return list[0] != null && list[0].getChildCount() == 3;
        }, 30000));
        return list[0];
    }

    private static Button button(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.button);
    }

    /** Go buttons route by condition type (1 charge, 2 game center, 3 game withdraw); a finished task is claimed once, and its button then does nothing. */
    @Test
    public void tasks() {
        login();
        mMain = start(MainActivity.class, new Intent());
        RecyclerView list = openTasks();
        // Indexed by row, so row 0 must start ChargeActivity, row 1 GameCenterActivity and row 2
        // GameWithdrawActivity.
        Class<?>[] go = {ChargeActivity.class, GameCenterActivity.class, GameWithdrawActivity.class};
        for (int row = 0; row < 3; row++) {
            assertEquals("去完成", button(list, row).getText().toString());
            waitFor(() -> false, 600); // ClickUtil: one tap every 500 ms
            button(list, row).performClick();
            // Up to 20 s is allowed because the withdraw row makes two requests before it starts
            // its activity.
            Intent next = nextStarted(mMain, 20000);
            assertEquals(go[row].getName(), next.getComponent().getClassName());
            assertEquals(row == 2, next.hasExtra("totalCapital")); // withdraw: getWithdraw + getCashAccountList first
        }

        charge("100");
        // The old list still holds the rows as they were bound before the charge, so the dialog is
        // closed and opened again to get fresh rows.
        tap(list.getRootView(), "关闭");
        RecyclerView tasks = openTasks();
        Button claim = button(tasks, 0);
        assertEquals("领取", claim.getText().toString());
        waitFor(() -> false, 600);
        claim.performClick();
        // The claim goes through a request, so the test polls for the finished label instead of
        // waiting a fixed time.
        assertTrue(waitFor(() -> "已完成".equals(button(tasks, 0).getText().toString()), 20000));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1100, balance().getIntValue("coin"));
        waitFor(() -> false, 600);
        // The toast count is taken before the second tap, so any toast from a repeated claim would
        // make the later comparison fail.
        int toasts = ShadowToast.shownToastCount();
        button(tasks, 0).performClick(); // a finished task: nothing is claimed again
        // Two seconds give a reply to a second claim time to show up before the count and the
        // balance are checked again.
        waitFor(() -> false, 2000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(1100, balance().getIntValue("coin"));
    }
}
