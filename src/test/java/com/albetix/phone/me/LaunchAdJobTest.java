package com.albetix.phone.me;

import android.content.Intent;
import android.widget.ImageView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LaunchAdActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;

import org.junit.Test;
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
}
