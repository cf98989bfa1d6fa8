/*
 * Checks the contact editor in three cases. Edited entries are saved to the server and come back
 * after a fresh launch. A save the server refuses leaves both the screen and the stored list
 * untouched. A recycled row keeps each entry's own typed text. Rows are located by the app name
 * they show, and editIn returns that row's edit field. Saved values are read back through
 * getLiveContact, whose info array is joined into one string for the checks.
 */
package com.albetix.phone.me;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.EditContactActivity;
import com.albetix.phone.activity.LaunchAdActivity;
import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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
        // Finishing is the sign the save succeeded; the refused-save test asserts the opposite.
        assertTrue(waitFor(a::isFinishing, 8000));

        String[] got = new String[1];
        HttpUtil.getLiveContact(uid, new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) { got[0] = String.join(",", info); }
        });
        assertTrue(waitFor(() -> got[0] != null, 8000));
        // The unedited QQ entry must not show up in the saved info.
        assertTrue(got[0].contains("wx_me") && got[0].contains("@me") && !got[0].contains("QQ"));

        // the app started again with the stored user: the launcher's getConfig brings them back
        AppConfig.getInstance().setLoginInfo("", "", false);
        Context app = RuntimeEnvironment.getApplication();
        LauncherActivity l = start(LauncherActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(LaunchAdActivity.class.getName(), nextStarted(l, 40_000).getComponent().getClassName());
        RecyclerView again = start(EditContactActivity.class, new Intent()).findViewById(R.id.xRecyclerView);
        assertTrue(shows(again, "Telegram"));
        assertEquals("wx_me", editIn(again, "微信").getText().toString());
        assertEquals("@me", editIn(again, "Telegram").getText().toString());
    }

    @Test
    public void aRefusedSaveKeepsTheOldValueAndTheScreen() {
        String uid = login();
        EditContactActivity a = start(EditContactActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.xRecyclerView);
        assertTrue(shows(list, "Telegram"));
        // signed in elsewhere meanwhile: the server refuses the save
        AppConfig.getInstance().setLoginInfo(uid, "expired", false);
        editIn(list, "Telegram").setText("@gone");
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(() -> "登录已过期，请重新登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        assertFalse(a.isFinishing());
        // The stored app list must not take the refused value, so a failed save leaves the local
        // copy as it was.
        assertTrue(AppConfig.getInstance().getAppListItemList().stream().noneMatch(b -> "@gone".equals(b.getInfo())));
    }

    /** A row's holder bound to 微信 and typed in, then to QQ as the list recycles it and typed in, then to 微信 again: each keeps its own typed text. */
    @Test
    public void recycledRowsKeepTheirOwnTypedText() {
        login();
        EditContactActivity a = start(EditContactActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.xRecyclerView);
        assertTrue(shows(list, "Telegram"));
        List<APPListBean> apps = AppConfig.getInstance().getAppListItemList();
        // Index 1 of the ConcatAdapter is the contact rows' adapter. Creating and binding one
        // holder by hand forces the recycle case without any scrolling.
        RecyclerView.Adapter adapter = ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        EditText edit = holder.itemView.findViewById(R.id.edit);
        adapter.onBindViewHolder(holder, 0);
        edit.setText("wx_typed");
        adapter.onBindViewHolder(holder, 1);
        edit.setText("qq_typed");
        // Typing is written back to each bean, so rows 0 and 1 each keep their own value although
        // one EditText served both.
        assertEquals("wx_typed", apps.get(0).getContentEdit());
        assertEquals("qq_typed", apps.get(1).getContentEdit());
        adapter.onBindViewHolder(holder, 0);
        // Rebinding to row 0 must restore its own text, not leave the QQ text, and must not write
        // the QQ text into bean 0.
        assertEquals("wx_typed", edit.getText().toString());
        assertEquals("wx_typed", apps.get(0).getContentEdit());
    }

    private static EditText editIn(RecyclerView list, String app) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), app)) return list.getChildAt(i).findViewById(R.id.edit);
        }
        // Throws with the app name, so a missing row fails with that name as its message.
        throw new AssertionError(app);
    }
}
