package com.albetix.phone.main;

import android.app.Dialog;

import com.albetix.phone.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.*;

public class NoticeVersionJobTest extends MainTest {

    @Test
    public void noticesMaintainAndUpdateDialogs() {
        Backend.setSwitches(1, "今晚系统维护", "99.0", "[{\"title\":\"公告一\",\"content\":\"<b>欢迎</b>\"}]");
        try {
            MainActivity a = startMain();
            assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("HomeNoticesDialogFragment") != null
                    && dialogWith("公告一") && dialogWith("今晚系统维护") && dialogWith("新版本 99.0"), 20_000));
        } finally {
            Backend.setSwitches(0, "", null, "[]");
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        // switches off, no notices: none of the three
        MainActivity b = startMain();
        waitFor(() -> false, 3_000);
        assertNull(b.getSupportFragmentManager().findFragmentByTag("HomeNoticesDialogFragment"));
        assertFalse(dialogWith("今晚系统维护") || dialogWith("新版本"));
    }
}
