/*
 * Takes a guest's nickname through three renames from the main screen's me tab. The first rename
 * is free. A paid rename after a 10-coin charge brings the balance to zero, and a third rename is
 * refused for lack of coin. MainActivity stays a controller so it can be paused under each
 * EditNameActivity and resumed to reload the me page.
 */
package com.albetix.phone.me;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.activity.EditNameActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class NicknameJobTest extends MeTest {
    @Test
    public void renameShownOnMePage() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // me_name has to exist before tab index 3 is clicked, because every reopen taps it.
        assertTrue(waitFor(() -> main.get().findViewById(R.id.me_name) != null, 5000));
        ((android.view.ViewGroup) main.get().findViewById(R.id.tab_group)).getChildAt(3).performClick();
        EditNameActivity e = reopen(main);
        EditText edit = e.findViewById(R.id.edit);
        assertTrue(edit.getText().toString().startsWith("游客"));
        assertEquals("首次修改昵称免费", ((TextView) e.findViewById(R.id.editprice)).getText().toString());

        // A name of only spaces gets the empty-name toast and the screen stays open, so whitespace
        // counts as no name.
        edit.setText("  ");
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());

        // The 1.1 s pause keeps the second save tap from falling inside the click interval that
        // follows the first tap.
        waitFor(() -> false, 1100);
        edit.setText("新昵称");
        e.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(e::isFinishing, 8000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // charged elsewhere meanwhile: back on the me page, the user is loaded again
        boolean[] charged = {false};
        HttpUtil.newOrder("10", 1, "张三", "", new HttpCallback() {
            public void onSuccess(int code, String msg, String[] info) { charged[0] = code == 0; }
        });
        assertTrue(waitFor(() -> charged[0], 8000));
        main.resume();
        // the me page (the ViewPager's page that holds me_name)
        android.view.View me = main.get().findViewById(R.id.me_name);
        while (!(me.getParent() instanceof androidx.viewpager.widget.ViewPager)) me = (android.view.View) me.getParent();
        // me is now the view directly under the ViewPager, so coin and name are looked up within
        // the me page only.
        TextView coin = me.findViewById(R.id.coin);
        // The 10-coin charge made while the rename screen was up shows as 10.00 once resume
        // reloads the user.
        assertTrue(waitFor(() -> "10.00 金币".equals(coin.getText().toString()), 8000));
        assertEquals("新昵称", ((TextView) me.findViewById(R.id.name)).getText().toString());

        // the next change costs 10 coins, taken from the balance
        EditNameActivity e2 = reopen(main);
        assertEquals("修改昵称需要花费10金币", ((TextView) e2.findViewById(R.id.editprice)).getText().toString());
        ((EditText) e2.findViewById(R.id.edit)).setText("再改");
        e2.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(e2::isFinishing, 8000));
        main.resume();
        // Worked example: a balance of 10.00 minus the 10-coin rename fee leaves 0.00.
        assertTrue(waitFor(() -> "0.00 金币".equals(coin.getText().toString()), 8000));
        EditNameActivity e3 = reopen(main);
        ((EditText) e3.findViewById(R.id.edit)).setText("三改");
        e3.findViewById(R.id.btn_save).performClick();
        // With 0 coins the third rename gets the balance toast, and e3 stays open.
        assertTrue(waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(e3.isFinishing());
    }

    /** The me page's nickname entry, tapped once the click interval has passed; the main screen paused under it. */
    private static EditNameActivity reopen(ActivityController<MainActivity> main) {
        // The 600 ms pause lets the click interval since the previous me_name tap pass. The intent
        // is captured before pausing main, as if the new screen covered it.
        waitFor(() -> false, 600);
        main.get().findViewById(R.id.me_name).performClick();
        Intent intent = nextStarted(main.get(), 3000);
        main.pause();
        return start(EditNameActivity.class, intent);
    }
}
