/*
 * Sets up a day of wallet activity through direct HttpUtil calls: a charge, a bet, a bank account
 * and a withdrawal. It then checks BillActivity's expense and income lists, the subtitle's day
 * total and the date picker. bet() reads the open issue and bets only when more than 2 s remain
 * before sealing. Otherwise it waits for the next issue and tries again, up to three times.
 * pickDate() opens the dialog, sets its DatePicker and presses either confirm or cancel.
 */
package com.albetix.phone.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.activity.BillActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: BillActivity (the "me" page's bill entry) lists the day's income and expense. */
public class BillJobTest extends WalletTest {

    /** A bet of money on 快三 "大" in the open issue, as the bet dialogs send it. */
    static void bet(String money) {
        for (int i = 0; i < 3; i++) {
            // Holds the issue info read in the callback, since the lambda cannot assign a local
            // variable.
            JSONObject[] v = {null};
            assertEquals(0, call(cb -> HttpUtil.getHomeBetViewInfo("26", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    v[0] = JSON.parseObject(info[0]);
                    cb.onSuccess(code, msg, info);
                }
            })));
            // Seconds left to bet, found as the issue's time less its sealing time. With time 30
            // and sealingTim 10, 20 s remain and the bet is placed.
            long left = v[0].getLongValue("time") - v[0].getLongValue("sealingTim");
            if (left > 2) {
                assertEquals(0, call(cb -> HttpUtil.Betting("26", "[" + money + "]", "[\"两面_大\"]",
                        System.currentTimeMillis() / 1000, v[0].getString("issue"), "大", "", cb)));
                return;
            }
            // Waits until the current issue's time has run out, plus one second. If all three
            // tries find the issue sealed, no bet is made and the bill checks below fail.
            waitFor(() -> false, (v[0].getLongValue("time") + 1) * 1000);
        }
    }

    static void pickDate(BillActivity b, Calendar day, int button) {
        b.findViewById(R.id.dateView).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.findViewById(button).performClick();
    }

    @Test
    public void billsOfTheDayFromChargesBetsAndWithdrawals() {
        guest();
        bindPhone("13800000024");
        call(cb -> HttpUtil.newOrder("500", 1, "张三", "", cb));
        bet("20");
        call(cb -> HttpUtil.addCashAccount(3, "工商银行", "6222000011117777", "张三", cb));
        String[] id = {null};
        call(cb -> HttpUtil.getCashAccountList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Takes the id of the single account just added, parsed from the first info
                // element.
                id[0] = JSON.parseObject(info[0]).getString("id");
                cb.onSuccess(code, msg, info);
            }
        }));
        // This withdrawal must succeed to put the withdrawal request in the expense list.
        assertEquals(0, call(cb -> HttpUtil.gameWithdraw(1000, id[0], cb)));
        BillActivity b = start(BillActivity.class, fromMain(R.id.me_bill));
        View list = b.findViewById(R.id.xRecyclerView);
        TextView sub = b.findViewById(R.id.subTitleView);
        // The page opens on expenses, so the bet and the withdrawal are listed but not the charge.
        assertTrue(waitFor(() -> text(list, "投注 快三") != null, 30_000));
        assertEquals("今日支出：120.0金币", sub.getText().toString());
        assertNotNull(text(list, "提现申请"));
        assertNull(text(list, "充值"));
        assertEquals("支出明细", ((TextView) b.findViewById(R.id.titleView)).getText().toString());

        b.findViewById(R.id.titleView).performClick();
        // Item 0 of the title's chooser switches the list to income, which reloads it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(waitFor(() -> text(list, "充值") != null, 30_000));
        // the bet may have been drawn and won meanwhile: 20 × 1.98
        assertEquals("今日收入：" + (text(list, "中奖") == null ? "500.0" : "539.6") + "金币", sub.getText().toString());
        assertEquals("收入明细", ((TextView) b.findViewById(R.id.titleView)).getText().toString());

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday had none of these records, so the income list empties and the total drops to
        // 0.
        pickDate(b, day, R.id.btn_confirm);
        assertTrue(waitFor(() -> text(list, "充值") == null, 30_000));
        assertEquals("今日收入：0.0金币", sub.getText().toString());
        // a later day than today: the picker stops at today (its max date), today's bills again
        day.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(b, day, R.id.btn_confirm);
        assertTrue(waitFor(() -> text(list, "充值") != null, 30_000));
        // The date view shows today's date, confirming the later pick was clamped to today.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) b.findViewById(R.id.dateView)).getText().toString());
    }

    @Test
    public void aCancelledPickKeepsTheShownDay() {
        guest();
        call(cb -> HttpUtil.newOrder("500", 1, "张三", "", cb));
        BillActivity b = start(BillActivity.class, fromMain(R.id.me_bill));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // A cancelled pick must leave the shown day at today.
        pickDate(b, day, R.id.btn_cancel);
        // the switch to income reloads the day still shown: today's charge
        b.findViewById(R.id.titleView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Finding today's charge shows the reload used the day still shown, not the cancelled
        // pick.
        assertTrue(waitFor(() -> text(b.findViewById(R.id.xRecyclerView), "充值") != null, 10_000));
    }
}
