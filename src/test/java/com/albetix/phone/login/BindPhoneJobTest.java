/*
 * Drives the phone-binding screen end to end against the backend. A guest login and a base-info
 * fetch run first, so a user is stored before the screen opens. The test then types a phone
 * number, sends a code, reads that code from the backend and submits it. It checks that AppConfig
 * now marks the user as bound and holds the phone as its login.
 */
package com.albetix.phone.login;

import android.content.Intent;
import android.widget.EditText;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.R;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 38: BindPhoneNumberActivity, opened as the withdraw / recharge / me prompts open it. */
public class BindPhoneJobTest extends AppTest {

    @Test
    public void sendCodeAndBind() {
        // a user, made by the app's guest login
        boolean[] done = new boolean[1];
        // The flag is a one-element array because the lambda cannot assign a local variable. It
        // turns true only after both chained requests have answered.
        HttpUtil.guestlogin(null, false, ok -> HttpUtil.getBaseInfo(u -> done[0] = true));
        assertTrue(waitFor(() -> done[0], 10_000));

        String phone = "13900000038";
        BindPhoneNumberActivity a = start(BindPhoneNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumberActivity.class));
        ((EditText) a.findViewById(R.id.tv_phone)).setText(phone);
        a.findViewById(R.id.tv_send_verify).performClick();
        // A non-null code from Backend shows the send request reached the backend. The toast check
        // that follows confirms the app also handled the answer.
        assertTrue(waitFor(() -> Backend.lastCode(phone) != null, 10_000));
        assertTrue(waitFor(() -> WordUtil.getString(R.string.loginActivity_sendsuccess).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 3_000));
        ((EditText) a.findViewById(R.id.tv_code_verify)).setText(Backend.lastCode(phone));
        a.findViewById(R.id.tv_verify).performClick();
        assertTrue(waitFor(a::isFinishing, 10_000));
        assertTrue(AppConfig.getInstance().getIsBindMobile());
        // The user bean's user_login field is read by name through reflection.
        assertEquals(phone, ReflectionHelpers.getField(AppConfig.getInstance().getUserBean(), "user_login"));
        assertNull(Backend.lastCode(phone)); // the backend took the code
    }
}
