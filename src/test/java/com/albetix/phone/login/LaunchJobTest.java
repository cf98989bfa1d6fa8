package com.albetix.phone.login;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.R;
import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.LaunchAdActivity;
import com.albetix.phone.utils.SpDeviceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the app's start, as Android launches LauncherActivity. */
public class LaunchJobTest extends AppTest {

    /** The launcher intent of a new process: only what SharedPreferences keep (with no user, if noUser). */
    private static Intent launch(boolean noUser) {
        AppConfig.getInstance().setLoginInfo("", "", noUser);
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static String nextName(LauncherActivity a) {
        Intent next = nextStarted(a, 40_000);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A host on 127.0.0.1 where nothing listens. */
    private static String deadHost() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    @Test
    public void startMakesGuestThenReusesStoredUser() throws IOException {
        // the domain test must pick the live host of the setting, not the first one
        String dead = deadHost();
        System.setProperty("albetix.hosts", dead + "," + System.getProperty("albetix.hosts"));
        AppConfig.setHost(dead);
        LauncherActivity a = start(LauncherActivity.class, launch(true));
        assertEquals(LaunchAdActivity.class.getName(), nextName(a));
        assertEquals(26, ((ProgressBar) a.findViewById(R.id.processProgress)).getProgress());
        assertTrue(a.isFinishing());
        String uid = AppConfig.getInstance().getUid();
        String token = AppConfig.getInstance().getToken();
        assertTrue(uid.length() > 4);
        assertEquals(uid, AppConfig.getInstance().getUserBean().getId());

        // second start: the stored uid and token are used (getBaseInfo), no new login
        a = start(LauncherActivity.class, launch(false));
        assertEquals(LaunchAdActivity.class.getName(), nextName(a));
        assertEquals(uid, AppConfig.getInstance().getUid());
        assertEquals(token, AppConfig.getInstance().getToken());
        assertEquals(uid, AppConfig.getInstance().getUserBean().getId());

        // a start by another app with its own user, token and device id extras: the stored user stays
        String device = AppConfig.getInstance().getPhoneDeviceId();
        a = start(LauncherActivity.class, launch(false).putExtra("uidUser", "100001").putExtra("tokenUser", "stale").putExtra("uuid", "other"));
        assertEquals(LaunchAdActivity.class.getName(), nextName(a));
        assertEquals(uid, AppConfig.getInstance().getUid());
        assertEquals(token, AppConfig.getInstance().getToken());
        assertEquals(device, AppConfig.getInstance().getPhoneDeviceId());
    }

    @Test
    public void backendDownOrStaleUserEndsOnLogin() throws IOException {
        // the backend down (every host the app knows, the last good one too): the guest login fails
        String live = System.getProperty("albetix.hosts"), dead = deadHost();
        System.setProperty("albetix.hosts", dead);
        AppConfig.setHost(dead);
        SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.CUR_HOST, dead);
        LauncherActivity a = start(LauncherActivity.class, launch(true));
        assertEquals(LoginActivity.class.getName(), nextName(a));

        // the backend up, a stored user whose token it does not know: getBaseInfo fails
        System.setProperty("albetix.hosts", live);
        AppConfig.getInstance().setLoginInfo("100001", "stale", true);
        a = start(LauncherActivity.class, launch(false));
        assertEquals(LoginActivity.class.getName(), nextName(a));
    }

    @Test
    public void customerServiceDuringStartReturnsToIt() {
        LauncherActivity a = start(LauncherActivity.class, launch(true));
        waitFor(() -> a.findViewById(R.id.tv_customer) != null, 5_000); // its layout is set once the device id is known
        a.findViewById(R.id.tv_customer).performClick();
        ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, page.requestCode);
        String url = page.intent.getStringExtra("url");
        assertTrue(url, url.startsWith(AppConfig.getHost() + "/index.php?") && url.contains("m=kefu") && !url.contains("{uid}"));

        // the start goes on behind the page; Back from the page returns OK and the launcher moves on
        waitFor(() -> ((ProgressBar) a.findViewById(R.id.processProgress)).getProgress() >= 25, 7_000);
        assertFalse(a.isFinishing());
        WebViewActivity web = start(WebViewActivity.class, page.intent);
        web.onBackPressed();
        assertTrue(web.isFinishing());
        shadowOf(a).receiveResult(page.intent, shadowOf(web).getResultCode(), null);
        assertEquals(LaunchAdActivity.class.getName(), nextName(a));
    }
}
