package com.albetix.phone.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.X5WebViewActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesJobTest extends MeTest {
    @Test
    public void pagesLoadFromTheStandInHost() throws Exception {
        String uid = login();
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_chargerecord) != null, 5000));

        // withdraw record (game page), signed with uid and token
        main.findViewById(R.id.tv_chargerecord).performClick();
        assertTrue(page(load(X5WebViewActivity.class, main)).contains("提现记录"));
        // the privacy page, as the login screen opens it
        X5WebViewActivity.forward(main, HtmlConfig.LOGIN_PRIVCAY + AppConfig.currentLanguageServer, true);
        X5WebViewActivity x5 = start(X5WebViewActivity.class, nextStarted(main, 2000));
        String url = shadowOf((WebView) x5.findViewById(R.id.x5WebView)).getLastLoadedUrl();
        assertTrue(url.contains("uid=" + uid) && page(url).contains("隐私政策"));
        x5.findViewById(R.id.btnBack).performClick();
        assertTrue(x5.isFinishing());

        // customer service (home page), the chat URL with the user's id and name filled in
        main.findViewById(R.id.btn_chat).performClick();
        String chat = load(WebViewActivity.class, main);
        assertTrue(chat.contains("uid=" + uid) && page(chat).contains("在线客服"));
        // and from the title bars of the charge and game tabs
        String name = AppConfig.getInstance().getUserBean().getUserNiceName();
        ViewPager pager = main.findViewById(R.id.viewPager);
        for (int tab : new int[]{1, 2}) {
            ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(tab).performClick();
            View shown = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            shown.findViewById(R.id.titlebar).findViewWithTag("rightButton").performClick();
            String kefu = load(WebViewActivity.class, main);
            assertTrue(kefu.contains("uid=" + uid + "&name=" + name) && page(kefu).contains("在线客服"));
        }
    }

    /** Starts the activity the given one opened; returns the URL its WebView was asked to load. */
    private static String load(Class<? extends Activity> cls, Activity from) {
        Intent next = nextStarted(from, 2000);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        Activity a = start(cls, next);
        WebView web = a.findViewById(cls == WebViewActivity.class ? R.id.webView : R.id.x5WebView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(next.getStringExtra("url"), url);
        return url;
    }

    /** What the WebView would show: the page at the URL, which must be the stand-in backend's. */
    private static String page(String url) throws Exception {
        assertTrue(url, url.startsWith(AppConfig.getHost() + "/"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
