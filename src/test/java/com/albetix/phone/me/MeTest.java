package com.albetix.phone.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.http.HttpUtil;

import static org.junit.Assert.assertTrue;

/** The "me" page's jobs: each test logs in a new guest through the app's own HttpUtil.guestlogin. */
public abstract class MeTest extends AppTest {
    /** A new guest (the test device has no id, so each login makes a new user) with config and user info loaded; returns its uid. */
    protected static String login() {
        boolean[] ok = new boolean[3];
        HttpUtil.guestlogin(null, false, r -> ok[0] = r);
        assertTrue(waitFor(() -> ok[0], 30000));
        HttpUtil.getConfig(true, c -> ok[1] = c != null);
        HttpUtil.getBaseInfo(u -> ok[2] = u != null);
        assertTrue(waitFor(() -> ok[1] && ok[2], 30000));
        return AppConfig.getInstance().getUid();
    }

    /** Waits until a shown TextView under v holds the text. */
    protected static boolean shows(View v, String text) {
        return waitFor(() -> has(v, text), 8000);
    }

    protected static boolean has(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
