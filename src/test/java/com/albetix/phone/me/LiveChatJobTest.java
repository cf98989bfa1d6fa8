/*
 * Checks the live-chat screen for a freshly logged-in guest. The embedded chat window must be
 * visible and show the uid, and the title bar's right text must start the add-bank-account screen.
 * Tapping the window's close mark must finish the activity.
 */
package com.albetix.phone.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.activity.AddBankAccountActivity;
import com.albetix.phone.activity.LiveChatActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class LiveChatJobTest extends MeTest {
    @Test
    public void chatWindowOpensForTheUserAndClosesTheScreen() {
        String uid = login();
        LiveChatActivity a = start(LiveChatActivity.class, new Intent());
        View chat = a.findViewById(R.id.embedded_chat_window);
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertTrue(shows(chat, uid));

        // The right text is found by its "rightText" tag rather than an id, and nextStarted waits
        // up to 2 s for the intent it starts.
        a.findViewById(R.id.titlebar).findViewWithTag("rightText").performClick();
        assertEquals(AddBankAccountActivity.class.getName(), nextStarted(a, 2000).getComponent().getClassName());

        // the window's close mark hides it, which closes the screen
        ViewGroup g = (ViewGroup) chat;
        g.getChildAt(g.getChildCount() - 1).performClick();
        assertTrue(a.isFinishing());
    }
}
