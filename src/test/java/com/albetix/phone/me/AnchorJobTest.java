/*
 * Follows an anchor's live from start to a server-side end. A title is entered and start pressed
 * until isStartLive holds, and getLiveInfo for the user's uid must then answer code 0. stopRoom
 * then ends the live on the server. Resetting the room holder's last sync time makes its status
 * check due, which must raise the ended-live alert, and confirming that alert finishes the screen.
 */
package com.albetix.phone.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.views.LiveRoomViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Camera, microphone and push streaming are devices this build has no view for (MDifferenceClass gives no push view). */
public class AnchorJobTest extends MeTest {
    @Test
    public void liveStartsStatusCheckEndsIt() throws Exception {
        String uid = login();
        LiveAnchorActivity a = start(LiveAnchorActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.live_title)).setText("测试直播");
        a.findViewById(R.id.btn_start_live).performClick();
        assertTrue(waitFor(a::isStartLive, 8000));
        // Slot 0 holds the live info result (1 for code 0, -1 otherwise); slot 1 marks that
        // stopRoom answered.
        int[] info = new int[2];
        HttpUtil.getLiveInfo(Integer.parseInt(uid), new HttpCallback() {
            public void onSuccess(int code, String msg, String[] i) { info[0] = code == 0 ? 1 : -1; }
        });
        assertTrue(waitFor(() -> info[0] == 1, 8000));

        // the server ends the live; the status check (every 60 s, made due now) offers to close the room
        HttpUtil.stopRoom("", new HttpCallback() {
            public void onSuccess(int code, String msg, String[] i) { info[1] = 1; }
        });
        assertTrue(waitFor(() -> info[1] == 1, 8000));
        // The field is private, so reflection is needed. Setting it to 0 makes the last sync look
        // long past, so the next check runs without waiting 60 s.
        Field sync = LiveRoomViewHolder.class.getDeclaredField("mLastSyncLiveTime");
        sync.setAccessible(true);
        sync.setLong(a.mLiveRoomViewHolder, 0);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 8000));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("直播已结束", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(a::isFinishing, 8000));
    }
}
