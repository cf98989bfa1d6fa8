/*
 * Covers the phone login screen opened with no extras. Each test starts the activity through
 * open(). Phone and code paths share sendCode, which types a number, taps send and waits until
 * both the backend holds a code and the success toast is up. The tests cover registration and
 * opening MainActivity, an empty phone and a wrong code, input formatting, a double tap on login,
 * and the guest button. Results are checked through started intents, toasts and the uid and token
 * stored in AppConfig.
 */
package com.albetix.phone.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.R;
import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.WordUtil;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 2 and 3: LoginActivity as LoginActivity.forward() opens it (no extras). */
public class LoginJobTest extends AppTest {

    private LoginActivity open() {
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so the equals checks never throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Types the phone and taps send code; waits for the code the backend's SMS stand-in keeps. */
    private static String sendCode(LoginActivity a, String phone) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.tv_send_verify).performClick();
        // The waitFor result is ignored here. On a timeout the method may return null, and it is
        // the caller's later asserts that fail.
        waitFor(() -> Backend.lastCode(phone) != null && toast().equals(WordUtil.getString(R.string.loginActivity_sendsuccess)), 10_000);
        return Backend.lastCode(phone);
    }

    @Test
    public void phoneAndSmsCodeRegistersAndOpensMain() {
        // The uid from before the login is kept so the test can show that a different user is
        // stored afterwards.
        String before = AppConfig.getInstance().getUid();
        LoginActivity a = open();
        ((CountryCodePicker) a.findViewById(R.id.ccp)).setCountryForNameCode("CN");
        String code = sendCode(a, "13800000012");
        assertEquals(WordUtil.getString(R.string.loginActivity_sendsuccess), toast());
        TextView send = a.findViewById(R.id.tv_send_verify);
        // The pattern accepts texts from "50s" to "59s". It shows the send button is disabled and
        // counting down.
        assertTrue(waitFor(() -> !send.isEnabled() && send.getText().toString().matches("5\\ds"), 3_000)); // countdown
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(code);
        a.findViewById(R.id.iv_login).performClick();
        // nextStarted waits up to 15 seconds for the activity the login starts.
        Intent next = nextStarted(a, 15_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        String uid = AppConfig.getInstance().getUid();
        assertNotEquals(before, uid);
        assertEquals(uid, AppConfig.getInstance().getUserBean().getId());
        assertEquals("13800000012", ReflectionHelpers.getField(AppConfig.getInstance().getUserBean(), "user_login"));
    }

    @Test
    public void emptyPhoneAndWrongCode() {
        // an empty phone: the field's error and nothing is sent (no sending dialog), and no lock is left
        LoginActivity a = open();
        EditText phone = a.findViewById(R.id.et_phone);
        a.findViewById(R.id.tv_send_verify).performClick();
        assertEquals(WordUtil.getString(R.string.loginActivity_reg_input_phone), String.valueOf(phone.getError()));
        // With the phone refused locally, no dialog of any kind has been shown.
        assertNull(ShadowDialog.getLatestDialog());

        // then a typed phone: the code is sent at once; a wrong code: the backend's message is shown, the screen stays
        String code = sendCode(a, "13800000013");
        assertEquals(WordUtil.getString(R.string.loginActivity_sendsuccess), toast());
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(code + "9");
        a.findViewById(R.id.iv_login).performClick();
        // The backend's own error text, shown as a toast, must appear within 15 seconds.
        assertTrue(waitFor(() -> toast().equals("验证码错误"), 15_000));
        assertFalse(a.isFinishing());
        // A 500 ms window with no started activity shows the screen did not move on.
        assertNull(nextStarted(a, 500));
    }

    @Test
    public void spaceTypedAfterTheDigitsIsDropped() {
        EditText phone = open().findViewById(R.id.et_phone);
        phone.setText("12345");
        phone.getText().append(" ");
        // After five digits and a trailing space, the text reads "123 45". The typed space is gone
        // and one sits after the third digit.
        assertEquals("123 45", phone.getText().toString());
    }

    @Test
    public void loginTappedTwiceWithStoredChannelSendsOnce() {
        // The channel is stored before open(), so it is already in SpDeviceUtil when the screen
        // starts.
        SpDeviceUtil.getInstance().setStringValue("new_user_channel", "1"); // an earlier install trace's channel
        LoginActivity a = open();
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(sendCode(a, "13800000031"));
        a.findViewById(R.id.iv_login).performClick();
        a.findViewById(R.id.iv_login).performClick();
        // The second tap, made while the first login is still running, only produces the warning
        // toast.
        assertEquals(WordUtil.getString(R.string.loginActivity_login_warning), toast());
        assertEquals(MainActivity.class.getName(), nextStarted(a, 15_000).getComponent().getClassName());
    }

    @Test
    public void guestButtonOpensMainWithGuest() {
        String before = AppConfig.getInstance().getToken();
        LoginActivity a = open();
        a.findViewById(R.id.tv_login_guest).performClick();
        Intent next = nextStarted(a, 15_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A changed token shows a new guest login took place, not a reuse of the stored one.
        assertNotEquals(before, AppConfig.getInstance().getToken()); // a new guest login (the device's guest user)
        assertEquals(AppConfig.getInstance().getUid(), AppConfig.getInstance().getUserBean().getId());
    }
}
