package com.albetix.phone.wallet;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.dialog.AbsDialogFragment;
import com.albetix.phone.AppTest;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;

import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Charge, withdraw, accounts and bills: each test signs in a new guest through the app's own login. */
abstract class WalletTest extends AppTest {

    /** getConfig, HttpUtil.guestlogin then getBaseInfo, as the launcher does; returns the new uid. */
    static String guest() {
        // no pay region picked yet (SpUtil keeps its preferences from test to test)
        SpUtil.getInstance().setStringValue("SElECTEDPAY_RegionCode", "");
        CountryFilterActivity.setSelectedPayRegion(null);
        boolean[] done = {false};
        HttpUtil.getConfig(true, c -> HttpUtil.guestlogin(null, false, ok -> HttpUtil.getBaseInfo(u -> done[0] = true)));
        assertTrue(waitFor(() -> done[0], 30_000));
        return AppConfig.getInstance().getUid();
    }

    /** The user's coin (tenths) after a fresh getBaseInfo. */
    static long coin() {
        boolean[] done = {false};
        HttpUtil.getBaseInfo(u -> done[0] = true);
        waitFor(() -> done[0], 30_000);
        return Long.parseLong(AppConfig.getInstance().getUserBean().getCoin());
    }

    /** Waits for an HttpUtil call's answer: run(cb) starts it, cb gets (code, msg). */
    static int call(java.util.function.Consumer<HttpCallback> run) {
        int[] code = {-1};
        run.accept(new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                code[0] = c;
            }
        });
        assertTrue(waitFor(() -> code[0] != -1, 30_000));
        return code[0];
    }

    /** Binds a phone as BindPhoneNumberActivity does: SMS code, bindphonenumber, then the user info again. */
    static void bindPhone(String phone) {
        call(cb -> HttpUtil.getRegisterCode(phone, "86", cb));
        assertEquals(0, call(cb -> HttpUtil.bindphonenumber(phone, Backend.lastCode(phone), cb)));
        coin();
        assertTrue(AppConfig.getInstance().getIsBindMobile());
    }

    /** The RecyclerView R.id.recyclerView of the dialog fragment shown under tag, once it has rows rows. */
    static RecyclerView dialogList(FragmentActivity a, String tag, int rows) {
        RecyclerView[] list = {null};
        assertTrue(waitFor(() -> {
            AbsDialogFragment d = (AbsDialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
            list[0] = d == null || d.mRootView == null ? null : d.mRootView.findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= rows;
        }, 30_000));
        return list[0];
    }

    /** Row i of a list, scrolled into view and laid out. */
    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(i) != null, 30_000));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Opens SelectBankFragment with the screen's account view and picks a row. */
    static void pickAccount(FragmentActivity a, int opener, int row) {
        a.findViewById(opener).performClick();
        row(dialogList(a, "SelectBankFragment", row + 1), row).findViewById(R.id.bankselected).performClick();
    }

    /** Clicks the shown text s under root, or the first parent of it that listens for clicks. */
    static void click(View root, String s) {
        View v = text(root, s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** MainActivity as the launcher opens it, then a click on one of its views (its "me" page's entries among them). */
    static Intent fromMain(int view) {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("showInvite", false));
        waitFor(() -> false, 600); // the views' click interval
        main.findViewById(view).performClick();
        return nextStarted(main, 30_000);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown TextView under root whose text contains s. */
    static TextView text(View root, String s) {
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().contains(s)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }
}
