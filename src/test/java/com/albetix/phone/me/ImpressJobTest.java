/*
 * Checks impression picking for user 10001. Rows 0 and 2 of the four are tapped until shown as
 * selected, and saving must finish the screen with RESULT_OK. A second screen for the same user
 * must show exactly those two selected.
 */
package com.albetix.phone.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAddImpressActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ImpressJobTest extends MeTest {
    @Test
    public void pickedImpressionsAreSavedForTheUser() {
        login();
        Intent intent = new Intent().putExtra("toUid", "10001");
        LiveAddImpressActivity a = start(LiveAddImpressActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 4, 8000));
        // Each tap is awaited before the next, so the second pick never races the first.
        for (int i : new int[]{0, 2}) {
            list.getChildAt(i).performClick();
            assertTrue(waitFor(() -> selected(list, i), 3000));
        }
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(a::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // opened again, the two are selected (coloured)
        LiveAddImpressActivity b = start(LiveAddImpressActivity.class, intent);
        RecyclerView list2 = b.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list2.getChildCount() == 4, 8000));
        for (int i = 0; i < 4; i++) assertEquals(i == 0 || i == 2, selected(list2, i));
    }

    private static boolean selected(RecyclerView list, int i) {
        // A row counts as selected when its background colour is non-zero. A background that is
        // not a ColorDrawable fails the cast.
        return ((ColorDrawable) list.getChildAt(i).getBackground()).getColor() != 0;
    }
}
