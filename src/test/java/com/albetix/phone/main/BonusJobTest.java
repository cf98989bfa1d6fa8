package com.albetix.phone.main;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;

import static org.junit.Assert.*;

public class BonusJobTest extends MainTest {

    @Test
    public void claimRaisesCoinOnceADay() {
        MainActivity a = startMain();
        assertTrue(waitFor(() -> a.findViewById(R.id.btn_bonus) != null, 20_000));
        LinearLayout days = a.findViewById(R.id.bonus_group);
        assertEquals(7, days.getChildCount());
        a.findViewById(R.id.btn_bonus).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.btn_bonus) == null, 10_000));
        // the "me" tab shows the coin raised by day 1's bonus (1)
        ((ViewGroup) a.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        assertTrue(waitFor(() -> find(a.findViewById(R.id.coin), "1.00") != null, 10_000));
        // claimed: requestBonus has no day left today, a second claim is refused
        String[] bonus = {null};
        int[] code = {-1};
        HttpUtil.requestBonus(new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                bonus[0] = info[0];
            }
        });
        HttpUtil.getBonus(new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                code[0] = c;
            }
        });
        assertTrue(waitFor(() -> bonus[0] != null && code[0] != -1, 10_000));
        assertEquals(0, JSON.parseObject(bonus[0]).getIntValue("bonus_day"));
        assertNotEquals(0, code[0]);
    }
}
