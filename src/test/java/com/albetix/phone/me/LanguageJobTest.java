/*
 * Checks that picking English in the language list switches the default locale and the server
 * language code from "zh-cn" to "en". It also checks that this restarts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TASK set.
 */
package com.albetix.phone.me;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LanguageActivity;
import com.albetix.phone.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.*;

/** The device starts in Simplified Chinese. */
@Config(qualifiers = "+zh-rCN")
public class LanguageJobTest extends MeTest {
    @After
    public void chinese() {
        AppConfig.getInstance().resetlanguage(Locale.SIMPLIFIED_CHINESE);
    }

    @Test
    public void englishSwitchesLocaleAndRestartsMain() {
        login();
        LanguageActivity a = start(LanguageActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(AppConfig.languagesArray().size(), list.getAdapter().getItemCount());
        assertTrue(has(list, "简体中文") && has(list, "English"));

        assertEquals("zh-cn", AppConfig.currentLanguageServer);
        // The row is picked by English's index in languagesArray, which assumes the rows follow
        // that array's order.
        list.getChildAt(AppConfig.languagesArray().indexOf(Locale.ENGLISH)).performClick();
        Intent main = nextStarted(a, 8000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(Locale.ENGLISH, Locale.getDefault());
        assertEquals("en", AppConfig.currentLanguageServer);
    }
}
