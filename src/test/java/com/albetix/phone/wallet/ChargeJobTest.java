/*
 * Tests charging through ChargeActivity and the MainActivity charge tab for a guest. page() looks
 * up the method fragment in R.id.fragment, then the page nested in its R.id.container, and open()
 * waits until that page is a RechargeFragment01 with a view. The tests fill the deposit form, step
 * through the tip dialogs and pick pay regions on CountryFilterActivity. They also put edited
 * copies of the pay config's first model back into the page to check how missing sections change
 * it. Coin checks compare against the balance read before each charge.
 */
package com.albetix.phone.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount;
import com.albetix.phone.activity.BindPhoneNumberActivity;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.RechargeResultActivity;
import com.albetix.phone.dialog.RechargeFragment01;
import com.albetix.phone.dialog.RechargeFragment03;
import com.albetix.phone.dialog.RechargeFragment04;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: charge through ChargeActivity, the pay class / method pages and newOrder. */
public class ChargeJobTest extends WalletTest {

    static Fragment page(androidx.fragment.app.FragmentActivity a) {
        // Looks two levels down. It yields null until the method fragment is attached, so waitFor
        // predicates can call page() from the start.
        Fragment method = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return method == null ? null : method.getChildFragmentManager().findFragmentById(R.id.container);
    }

    static ChargeActivity open() {
        ChargeActivity a = start(ChargeActivity.class, new Intent());
        // The page must be RechargeFragment01 and have its view, or the findViewById calls in the
        // tests have nothing to search.
        assertTrue(waitFor(() -> page(a) instanceof RechargeFragment01 && page(a).getView() != null, 30_000));
        waitFor(() -> false, 100); // a frame: the page's lists lay out
        return a;
    }

    /** Clicks the right button of the latest dialog (TipDialog5: go on / bind, TipDialog4: charged). */
    static void dialogButton(int id) {
        // The 300 ms wait after the click lets the next dialog, or the started activity, appear
        // before the caller looks for it.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        waitFor(() -> false, 300);
    }

    @Test
    public void chargeRaisesTheCoinAndOpensTheResult() {
        guest();
        long before = coin();
        ChargeActivity a = open();
        assertEquals("充值即时到账，请核对收款信息", ((TextView) a.findViewById(R.id.textView01)).getText().toString());
        android.view.View v = page(a).getView();
        RecyclerView quick = v.findViewById(R.id.recyclerView);
        // Row 2 of the quick-amount list puts 500 into the amount field.
        row(quick, 2).performClick();
        assertEquals("500", ((EditText) v.findViewById(R.id.editText)).getText().toString());
        ((EditText) v.findViewById(R.id.textView06)).setText("张三");
        ((EditText) v.findViewById(R.id.textView08)).setText("备注");
        // textView11 is the submit button, which leads to the tip dialogs.
        v.findViewById(R.id.textView11).performClick();
        waitFor(() -> false, 300);
        dialogButton(R.id.btn_right); // no phone bound: continue charging
        dialogButton(R.id.btn_right); // transferred, submit the order
        Intent next = nextStarted(a, 30_000);
        assertEquals(RechargeResultActivity.class.getName(), next.getComponent().getClassName());
        // The 500 charged shows up as 5000 more coins.
        assertEquals(before + 5000, coin());
    }

    @Test
    public void chargeTabLoadsThePayConfig() {
        guest();
        MainActivity main = start(MainActivity.class, new Intent().putExtra("showInvite", false));
        ((android.view.ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(1).performClick();
        assertTrue(waitFor(() -> page(main) instanceof RechargeFragment01 && page(main).getView() != null, 30_000));
        View tab = main.findViewById(R.id.charge_list).getRootView();
        // Both the notice and the pay-instead class must be shown, so the default region's full
        // config has loaded.
        assertTrue(waitFor(() -> text(tab, "充值即时到账，请核对收款信息") != null && text(tab, "代付") != null, 30_000));
        pickRegion(main, (View) main.findViewById(R.id.countryname).getParent(), "Việt Nam", "VND");
    }

    /** Picks the pay region on CountryFilterActivity (page 3), opened by the view: the label and the pay classes follow it. */
    static void pickRegion(android.app.Activity a, View opener, String name, String currency) {
        // The opener must start CountryFilterActivity with page 3.
        opener.performClick();
        Intent region = nextStarted(a, 30_000);
        assertEquals(CountryFilterActivity.class.getName(), region.getComponent().getClassName());
        assertEquals(3, region.getIntExtra("page", 0));
        CountryFilterActivity f = start(CountryFilterActivity.class, region);
        assertTrue(waitFor(() -> text(f.findViewById(R.id.xRecyclerView), name) != null, 30_000));
        click(f.findViewById(R.id.xRecyclerView), name);
        // A pick finishes the region screen at once, so finishing is checked right away.
        assertTrue(f.isFinishing());
        View classes = a.findViewById(R.id.charge_list);
        // After the pick, the class list must reload to that region's transfer class without the
        // pay-instead class.
        assertTrue(waitFor(() -> text(classes, currency + " 转账充值") != null && text(classes, "代付") == null, 30_000));
        assertEquals(name, ((TextView) a.findViewById(R.id.countryname)).getText().toString());
    }

    @Test
    public void amountsOutOfRangeOtherPagesRegionAndBindPhone() {
        guest();
        long before = coin();
        ChargeActivity a = open();
        android.view.View v = page(a).getView();
        EditText amount = v.findViewById(R.id.editText);
        ((EditText) v.findViewById(R.id.textView06)).setText("张三");
        // The toast text for an amount outside the range of 10.00 to 50000.00 with the yuan sign.
        // Both 5 and 60000 must show it.
        String range = a.getString(R.string.RechargeFragment01ChargeRange, "10.00", "50000.00", "¥");
        amount.setText("");
        // With an empty amount the submit button is disabled rather than showing a toast.
        assertFalse(v.findViewById(R.id.textView11).isEnabled());
        amount.setText("5");
        v.findViewById(R.id.textView11).performClick();
        assertEquals(range, toast());
        // 1100 ms lets the click throttle pass before the next submit.
        waitFor(() -> false, 1100);
        amount.setText("60000");
        v.findViewById(R.id.textView11).performClick();
        assertEquals(range, toast());
        // Neither refused amount changed the balance.
        assertEquals(before, coin());
        // no phone bound: the tip leads to binding
        waitFor(() -> false, 1100);
        amount.setText("100");
        v.findViewById(R.id.textView11).performClick();
        waitFor(() -> false, 300);
        // The left button of the no-phone tip goes to binding instead of charging.
        dialogButton(R.id.btn_left);
        assertEquals(BindPhoneNumberActivity.class.getName(), nextStarted(a, 30_000).getComponent().getClassName());
        // the second method of the class: the instructions page
        Fragment method = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Row 1 of the method grid swaps the nested page for the instructions page.
        row(method.getView().findViewById(R.id.chanel_list), 1).performClick();
        assertTrue(waitFor(() -> page(a) instanceof RechargeFragment03, 30_000));
        assertTrue(waitFor(() -> text(page(a).getView(), "扫码付款后联系客服上分") != null, 30_000));
        // the pay-instead class: the user's id to copy and the payers
        row(a.findViewById(R.id.charge_list), 1).performClick();
        assertTrue(waitFor(() -> page(a) instanceof RechargeFragment04 && page(a).getView() != null, 30_000));
        // The pay-instead page shows the user's own id, so it can be copied.
        assertNotNull(text(page(a).getView(), com.albetix.phone.AppConfig.getInstance().getUid()));
        assertTrue(waitFor(() -> text(page(a).getView(), "代付小王") != null, 30_000));
        // region: each pick reloads that region's pay config
        pickRegion(a, a.findViewById(R.id.payRegion), "Việt Nam", "VND");
        waitFor(() -> false, 300);
        // A second pick, to another region, must reload the classes again with that currency.
        pickRegion(a, a.findViewById(R.id.payRegion), "ไทย", "THB");
    }

    /** The region's first pay class (bank transfer), read as ChargeActivity reads the pay config. */
    static com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean payClass() {
        // Holds the parsed config filled in by the callback.
        com.albetix.phone.bean.ChargeConfigBean[] cfg = {null};
        com.albetix.phone.http.HttpUtil.getPayConfig(new com.albetix.phone.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The config is parsed into ChargeConfigBean the way ChargeActivity reads it, so
                // the edited models match what the app builds.
                cfg[0] = com.alibaba.fastjson.JSON.toJavaObject(com.alibaba.fastjson.JSON.parseObject(info[0]), com.albetix.phone.bean.ChargeConfigBean.class);
            }
        });
        assertTrue(waitFor(() -> cfg[0] != null, 30_000));
        // The config is fetched again on every call, so edits to one copy never carry over to the
        // next.
        return cfg[0].getData().getChargeClass().get(0);
    }

    /** The method page shows the bank transfer model less the sections of the given types; returns the page's view. */
    static View depositPage(ChargeActivity a, String... leftOut) {
        com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean m = payClass().getModels().get(0);
        // Sections are removed by their type string, and the types not listed stay in their order.
        m.getSubContent().removeIf(s -> java.util.Arrays.asList(leftOut).contains(s.getType()));
        Fragment method = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The commit runs at once, so page(a) returns the new page right after the short wait.
        method.getChildFragmentManager().beginTransaction().replace(R.id.container, RechargeFragment01.newInstance(m)).commitNow();
        waitFor(() -> false, 100);
        return page(a).getView();
    }

    @Test
    public void depositPageWithASectionLeftOut() {
        guest();
        ChargeActivity a = open();
        // rich text with no payer form before it: the announcement, in its web view
        View v = depositPage(a, "reqClass");
        assertNotNull(v.findViewById(R.id.webView));
        // no rich text at all
        v = depositPage(a, "reqClass", "richtextClass");
        // With no rich text the page still fills in the default amount of 100.
        assertEquals("100", ((EditText) v.findViewById(R.id.editText)).getText().toString());
        // no channel: the yuan sign and no bonus
        v = depositPage(a, "channelClass");
        assertEquals("¥", ((TextView) v.findViewById(R.id.textView01)).getText().toString());
        // The bonus row is hidden when there is no channel section.
        assertEquals(View.GONE, v.findViewById(R.id.relative_layout).getVisibility());
        // no transfer section: no account to pay to, so the order is refused
        v = depositPage(a, "transferClass");
        ((EditText) v.findViewById(R.id.textView06)).setText("张三");
        v.findViewById(R.id.textView11).performClick();
        // With no account to pay to, submitting shows the select-account toast instead of placing
        // an order.
        assertEquals(a.getString(R.string.WithdrawActivitySelectBankAccount), toast());
    }

    @Test
    public void methodGridOpensTheModelOfItsRow() {
        guest();
        ChargeActivity a = open();
        com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean bank = payClass();
        // a first model with no channel: left out of the grid
        bank.getModels().add(0, com.alibaba.fastjson.JSON.parseObject("{\"subContent\":[{\"type\":\"richtextClass\",\"content\":{\"viewString\":\"说明\"}}]}",
                com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.class));
        // The method fragment is replaced with one built from the edited class, and it must still
        // open the deposit page first.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, com.albetix.phone.dialog.RechargeMethodFragment.newInstance(bank)).commitNow();
        assertTrue(waitFor(() -> page(a) instanceof RechargeFragment01 && page(a).getView() != null, 30_000));
        assertEquals("100", ((EditText) page(a).getView().findViewById(R.id.editText)).getText().toString());
        Fragment method = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Row 1 must still open the instructions page, so the grid's rows follow the models it
        // shows, not the raw model list.
        row(method.getView().findViewById(R.id.chanel_list), 1).performClick();
        assertTrue(waitFor(() -> page(a) instanceof RechargeFragment03 && text(page(a).getView(), "扫码付款后联系客服上分") != null, 30_000));
    }

    /** Takes the fragment's view away and makes it again, as leaving and coming back through the back stack does. */
    static void comeBack(Fragment f) {
        // Detaching and attaching again destroys and rebuilds the view while keeping the same
        // fragment instance.
        f.getParentFragmentManager().beginTransaction().detach(f).commitNow();
        f.getParentFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor(() -> false, 100);
    }

    @Test
    public void pagesComeBackWhole() {
        guest();
        ChargeActivity a = open();
        // the rich text after the payer form stays in its place; the announcement line stays hidden
        Fragment deposit = page(a);
        comeBack(deposit);
        // The announcement line stays hidden after the rebuild.
        assertEquals(View.GONE, deposit.getView().findViewById(R.id.textView10_1).getVisibility());
        Fragment method = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        comeBack(method);
        // The channel grid is visible again after its view is rebuilt.
        assertEquals(View.VISIBLE, method.getView().findViewById(R.id.chanel).getVisibility());
        // Rebuilding the method fragment creates a new deposit page, a different instance from the
        // one held before.
        assertTrue(waitFor(() -> page(a) instanceof RechargeFragment01 && page(a) != deposit && page(a).getView() != null, 30_000));
        row(a.findViewById(R.id.charge_list), 1).performClick();
        assertTrue(waitFor(() -> page(a) instanceof RechargeFragment04 && text(page(a).getView(), "代付小王") != null, 30_000));
        Fragment instead = page(a);
        comeBack(instead);
        // The rebuilt pay-instead page must fill its payer list again within 5 s.
        assertTrue(waitFor(() -> text(instead.getView(), "代付小王") != null, 5_000));
    }

    /** A quick-amount row that was centred (no subtitle) and is bound again to an amount with one: the centring goes. */
    @Test
    public void recycledQuickAmountWithASubtitleIsNotCentred() {
        guest();
        ChargeActivity a = open();
        RecyclerView quick = page(a).getView().findViewById(R.id.recyclerView);
        ChargeAdapter3 adapter = (ChargeAdapter3) quick.getAdapter();
        // An amount with a subtitle is added at the end of the adapter's data.
        adapter.getData().add(JSON.parseObject("{\"title\":\"900\",\"subTitle\":\"送10\"}", QuickAmount.class));
        // One holder is reused by hand: bound first to row 0, then to the new last row, as a
        // recycled view would be.
        BaseViewHolder holder = adapter.onCreateViewHolder(quick, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, adapter.getItemCount() - 1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.textView02).getLayoutParams();
        // getRule returns 0 for an absent rule, so the centring from the first bind must be
        // cleared while horizontal centring stays.
        assertEquals(0, lp.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.CENTER_HORIZONTAL));
    }
}
