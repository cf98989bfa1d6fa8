package com.albetix.phone.me;

import android.content.Intent;
import android.widget.ImageView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LaunchAdActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import pl.droidsonroids.gif.GifDrawable;

import static org.junit.Assert.*;

/** The ad is a GIF from the stand-in backend; the host's ShadowGifInfoHandle stands in for the GIF library's native decoder. */
public class LaunchAdJobTest extends MeTest {
    @Test
    public void adTapOpensItsPageThenTimesOutToMain() {
        login();
        LaunchAdActivity a = start(LaunchAdActivity.class, new Intent());
        // the ad's GIF comes from the backend and shows while the 3 s timer runs
        waitFor(() -> ((ImageView) a.findViewById(R.id.ad_iv)).getDrawable() != null, 3000);
        a.findViewById(R.id.ad_iv).performClick();
        Intent web = nextStarted(a, 2000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("m=page&id=2"));
        assertTrue(((ImageView) a.findViewById(R.id.ad_iv)).getDrawable() instanceof GifDrawable);
        assertFalse(a.isFinishing());

        Intent main = nextStarted(a, 8000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipOrBackOpensMainOnlyOnce() {
        login();
        // skip before the GIF is there: MainActivity once, the late GIF opens it no second time
        LaunchAdActivity a = Robolectric.buildActivity(LaunchAdActivity.class, new Intent()).create().get();
        a.findViewById(R.id.ad_time_tv).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(a, 2000).getComponent().getClassName());
        assertNull(nextStarted(a, 6000));

        // Back while the ad shows: nothing opens after the screen is gone
        ActivityController<LaunchAdActivity> c = Robolectric.buildActivity(LaunchAdActivity.class, new Intent()).setup();
        assertTrue(waitFor(() -> ((ImageView) c.get().findViewById(R.id.ad_iv)).getDrawable() != null, 3000));
        c.get().onBackPressed();
        c.pause().stop().destroy();
        assertNull(nextStarted(c.get(), 5000));
    }
}
