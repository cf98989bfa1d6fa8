/*
 * Runs the withdrawal-account flow for a guest, from MyProfitActivity through SelectBankFragment.
 * add() opens the dialog, taps its add entry, picks a type from the alert list and starts the add
 * screen from the captured intent. forResult() plays a screen started for a result and hands its
 * result back by hand. The test adds three accounts of different kinds, then checks their order in
 * the list, deletes the second and selects the first.
 */
package com.albetix.phone.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.AddBankAccountActivity;
import com.albetix.phone.activity.AddOtherAccountActivity;
import com.albetix.phone.activity.AddUSDTAccountActivity;
import com.albetix.phone.activity.BankSearchListActivity;
import com.albetix.phone.activity.MyProfitActivity;
import com.albetix.phone.activity.RegionsExchangeRateChooseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: withdrawal accounts in SelectBankFragment, from MyProfitActivity (the "me" page's account entry). */
public class AccountsJobTest extends WalletTest {

    /** SelectBankFragment's add → the type list's row → the add screen it starts. */
    static <T extends Activity> T add(MyProfitActivity p, int typeRow, Class<T> cls) {
        p.findViewById(R.id.withdraw_bank).performClick();
        // The dialog has no accounts yet, so zero rows are expected here.
        dialogList(p, "SelectBankFragment", 0);
        // Runs the pending fragment commits, so findFragmentByTag below finds the dialog that was
        // just shown.
        p.getSupportFragmentManager().executePendingTransactions();
        ((com.albetix.phone.dialog.AbsDialogFragment) p.getSupportFragmentManager().findFragmentByTag("SelectBankFragment"))
                .mRootView.findViewById(R.id.addbank_account).performClick();
        // typeRow indexes the type chooser, and the test relies on 0 starting
        // AddBankAccountActivity, 1 AddUSDTAccountActivity and 2 AddOtherAccountActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(typeRow);
        Intent next = nextStarted(p, 5000);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The add screen is built from the captured intent, so any extras the dialog put on it
        // reach the activity under test.
        return start(cls, next);
    }

    static void save(AddOtherAccountActivity a, String account, String name) {
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        a.findViewById(R.id.btn_save).performClick();
    }

    /** Starts what a started for a result, lets pick() choose, and hands the result back to a. */
    static <T extends Activity> void forResult(Activity a, Class<T> cls, java.util.function.Consumer<T> pick) {
        // This is the intent that a sent when it started the other screen for a result; it is
        // passed back below so the request code still matches.
        Intent sent = nextStarted(a, 5000);
        assertEquals(cls.getName(), sent.getComponent().getClassName());
        T b = start(cls, sent);
        pick.accept(b);
        // pick must end with a tap that finishes b, or this wait fails after 30 s.
        assertTrue(waitFor(b::isFinishing, 30_000));
        // The result code and data are read from b's shadow and delivered to a's onActivityResult,
        // as the framework would after b finishes.
        shadowOf(a).receiveResult(sent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    static void clickRow(Activity a, int row) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waits until the requested row is bound, so row() never gets a missing child.
        assertTrue(waitFor(() -> list.getChildCount() > row, 30_000));
        row(list, row).performClick();
    }

    @Test
    public void addThreeKindsThenDeleteOne() {
        guest();
        MyProfitActivity p = start(MyProfitActivity.class, fromMain(R.id.me_account));
        // A filled coin view shows the profile has loaded before the account dialog is opened.
        assertTrue(waitFor(() -> ((TextView) p.findViewById(R.id.coin)).length() > 0, 30_000));

        AddBankAccountActivity bank = add(p, 0, AddBankAccountActivity.class);
        bank.findViewById(R.id.tv_bank).performClick();
        // Choosing a bank before a region is refused with a prompt, so the region must be picked
        // first.
        assertEquals(bank.getString(R.string.add_account_choose_region), toast());
        bank.findViewById(R.id.tv_region).performClick();
        forResult(bank, RegionsExchangeRateChooseActivity.class, r -> {
            // This extra puts the region screen in its mode for picking a bank's region.
            assertTrue(r.getIntent().getBooleanExtra("isAddBankRegion", false));
            assertTrue(waitFor(() -> text(r.findViewById(R.id.recyclerView), "China") != null, 30_000));
            click(r.findViewById(R.id.recyclerView), "China");
        });
        assertEquals("China", ((TextView) bank.findViewById(R.id.tv_region)).getText().toString());
        // Gives the chosen region's bank list time to load before the bank search opens.
        waitFor(() -> false, 1000); // the region's bank list
        bank.findViewById(R.id.tv_bank).performClick();
        forResult(bank, BankSearchListActivity.class, s -> {
            ((EditText) s.findViewById(R.id.etSearch)).setText("jianshe");
            RecyclerView list = s.findViewById(R.id.recyclerView);
            assertTrue(waitFor(() -> list.getChildCount() == 1, 30_000));
            clickRow(s, 0);
        });
        assertEquals("建设银行", ((TextView) bank.findViewById(R.id.tv_bank)).getText().toString());
        // An empty account number is refused with the empty-form toast.
        save(bank, "", "张三");
        assertEquals(bank.getString(R.string.add_account_empty), toast());
        // 1100 ms lets the click throttle pass before the save is retried with a number.
        waitFor(() -> false, 1100);
        save(bank, "6227000012345678", "张三");
        assertTrue(waitFor(bank::isFinishing, 30_000));

        AddUSDTAccountActivity usdt = add(p, 1, AddUSDTAccountActivity.class);
        save(usdt, "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE", "张三");
        assertTrue(waitFor(usdt::isFinishing, 30_000));
        AddOtherAccountActivity other = add(p, 2, AddOtherAccountActivity.class);
        // The third type opens the shared other-account screen with tag 7.
        assertEquals(7, other.getIntent().getIntExtra("tag", 0));
        save(other, "zhangsan@alipay", "张三");
        assertTrue(waitFor(other::isFinishing, 30_000));

        p.findViewById(R.id.withdraw_bank).performClick();
        // The list now holds three rows, in the order they were added.
        RecyclerView list = dialogList(p, "SelectBankFragment", 3);
        assertEquals("建设银行", ((TextView) row(list, 0).findViewById(R.id.bankName)).getText().toString());
        assertEquals("USDT", ((TextView) row(list, 1).findViewById(R.id.bankName)).getText().toString());
        assertEquals("支付宝", ((TextView) row(list, 2).findViewById(R.id.bankName)).getText().toString());
        row(list, 1).findViewById(R.id.bankDelecte).performClick();
        // Deleting asks for confirmation in an alert, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 30_000));
        assertEquals("删除成功", toast());
        assertEquals("支付宝", ((TextView) row(list, 1).findViewById(R.id.bankName)).getText().toString());
        row(list, 0).findViewById(R.id.bankselected).performClick();
        // The chosen account shows as its bank name and the last four digits of its number:
        // 6227000012345678 gives ****5678.
        assertEquals("建设银行(****5678)", ((TextView) p.findViewById(R.id.withdraw_bank)).getText().toString());
    }
}
