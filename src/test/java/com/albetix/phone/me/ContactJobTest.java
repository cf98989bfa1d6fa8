package com.albetix.phone.me;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.EditContactActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;

import static org.junit.Assert.*;

public class ContactJobTest extends MeTest {
    @Test
    public void savesEachEditedContactAndCloses() {
        String uid = login();
        EditContactActivity a = start(EditContactActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.xRecyclerView);
        assertTrue(shows(list, "Telegram"));
        // WeChat and Telegram typed, QQ left as it was
        editIn(list, "微信").setText("wx_me");
        editIn(list, "Telegram").setText("@me");
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(a::isFinishing, 8000));

        String[] got = new String[1];
        HttpUtil.getLiveContact(uid, new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) { got[0] = String.join(",", info); }
        });
        assertTrue(waitFor(() -> got[0] != null, 8000));
        assertTrue(got[0].contains("wx_me") && got[0].contains("@me") && !got[0].contains("QQ"));
    }

    private static EditText editIn(RecyclerView list, String app) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), app)) return list.getChildAt(i).findViewById(R.id.edit);
        }
        throw new AssertionError(app);
    }
}
