/*
 * Shows a user's promotion earnings and lets them copy an invite link, withdraw, or move earnings
 * into their account. main binds the views and calls loadData, which requests the summary and
 * fills every figure from the JSON in the first info entry. loadData also keeps the parsed object
 * in mInviteData and the link in mShareUrl, which the click handlers read later. The operate
 * button opens a two-entry popup: withdraw passes values from mInviteData to WithdrawActivity, and
 * transfer opens an input dialog that posts the amount through chargeInto and then reloads.
 * onRestart reloads so the figures are current after returning from another screen.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Locale;

import me.leefeng.promptlibrary.PromptDialog;

public class PopularizeActivity extends AbsActivity implements View.OnClickListener {

    private TextView mTitle;//标题

    private TextView mTotalReward;//总收益
    private TextView mRule;
    private TextView  mInviteCount;
    private TextView mInviteGot;
    private TextView mTotalCharge;
    private TextView mTotalChargeGot;
    private TextView mChargeIntoCount;
    private TextView mWithdrawCount;
    private TextView mWithdrawing;
    private Button mBtnCopyUrl;

    private QMUIPopup mNormalPopup;
    /**
     * Filled from "invite_url" by loadData and stays null until the first successful load.
     */
    private String mShareUrl;

    PromptDialog mPromptDialog;
    private TextView mBtnOperate;

    /**
     * Last summary parsed in full; the withdraw action does nothing while this is still null.
     */
    private JSONObject  mInviteData;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, PopularizeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_popularize2;
    }

    @Override
    protected void main() {

        mTotalReward = findViewById(R.id.tv_total_reward);
        mTitle = findViewById(R.id.left_title);
        // Title is the promotion label with the configured coin name appended.
        mTitle.setText(WordUtil.getString(R.string.myRechargeCoinVC_Promotion)+AppConfig.getInstance().getCoinName());
        mInviteCount = findViewById(R.id.tv_invite_count);
        mInviteGot = findViewById(R.id.tv_invite_got);
        mTotalCharge = findViewById(R.id.tv_charge);
        mTotalChargeGot = findViewById(R.id.tv_charge_got);
        mChargeIntoCount = findViewById(R.id.tv_charge_into_cost);
        mWithdrawCount = findViewById(R.id.tv_withdraw_cost);
        mWithdrawing = findViewById(R.id.tv_withdrawing_cost);


        mRule = findViewById(R.id.tv_rule);
        mBtnOperate = findViewById(R.id.btn_operate);
        mBtnCopyUrl = findViewById(R.id.button_copy_url);
        mBtnCopyUrl.setOnClickListener(this);
        mBtnOperate.setOnClickListener(this);
        mPromptDialog = new PromptDialog(this);

        ((CommonTitleBar) findViewById(R.id.titlebar)).setListener((view, action, extra) -> {
            if (action == 1) {
                onBackPressed();
            }
        });

        loadData();
    }

    @Override
    protected void setTitle(String title) {
        // Looked up on each call and written only when the layout contains titleView.
        TextView titleView = (TextView) findViewById(R.id.titleView);
        if(titleView!=null){

            titleView.setText(title);
        }
    }

    private void loadData() {
        HttpUtil.getPopularizeInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Needs both code 0 and at least one info entry; otherwise no view changes and no
                // message is shown.
                if (code == 0 && info.length > 0) {
                    try {
                        // A parse error or a missing key is caught and logged below, and any
                        // fields already set keep their new values.
                        JSONObject object = JSON.parseObject(info[0]);
                        mTotalReward.setText(object.getString("left_coin"));
                        mInviteCount.setText(String.format(Locale.ENGLISH, WordUtil.getString(R.string.activity_popularize2_invite_0_new_people, String.format("%s", object.getString("invite_count"))) + ""));
                        // Earnings lines get a "+ " prefix and deductions a "- " prefix, so
                        // invite_coin "12.5" shows as "+ 12.5".
                        mInviteGot.setText(String.format(Locale.ENGLISH, "+ %s",object.getString("invite_coin")));
                        // The total recharge text is the formatted resource string followed by the
                        // coin name.
                        mTotalCharge.setText(WordUtil.getString(R.string.activity_popularize2_recharge_0, String.format(Locale.ENGLISH, "%s",object.getString("total_charge"))) + AppConfig.getInstance().getCoinName());
                        mTotalChargeGot.setText(String.format(Locale.ENGLISH,"+ %s", object.getString("charge_coin")));
                        mWithdrawCount.setText(String.format(Locale.ENGLISH,"- %s", object.getString("withdrawed_coin")));
                        mWithdrawing.setText(String.format(Locale.ENGLISH,"- %s", object.getString("withdrawing_coin")));
                        mChargeIntoCount.setText(String.format(Locale.ENGLISH,"- %s", object.getString("charge_into_coin")));
                        mShareUrl = object.getString("invite_url");
                        String rule = object.getString("invite_rule");
                        mRule.setText(rule);
                        // Assigned only after every view is set, so a failure part way keeps the
                        // previous mInviteData for the withdraw action.
                        mInviteData = object;
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference, not by view id.
        if (v == mBtnOperate) {
            showSelect();
        }else if (v == mBtnCopyUrl) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies mShareUrl as it stands when tapped, so the link only matches the server after
            // a load has finished.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", mShareUrl));
            mPromptDialog.showSuccess(WordUtil.getString(R.string.publictool_copy_success));
        }
    }

    /**
     * Builds a quick-action popup anchored to the operate button, with 56dp items, a shadow and
     * 20dp edge protection, holding withdraw and transfer entries.
     */
    public void showSelect() {
        QMUIQuickAction action = QMUIPopups.quickAction(this,
                QMUIDisplayHelper.dp2px(this, 56),
                QMUIDisplayHelper.dp2px(this, 56));

        action.shadow(true)
                .skinManager(QMUISkinManager.defaultInstance(this))
                .edgeProtection(QMUIDisplayHelper.dp2px(this, 20))
                .addAction(
                        new QMUIQuickAction.Action()
                                .icon(R.drawable.icon_tixian)
                                .text(WordUtil.getString(R.string.publictool_WithDraw))
                                .onClick(new QMUIQuickAction.OnClickListener() {
                                    @Override
                                    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int position) {
                                        // Guards against tapping before the summary has loaded;
                                        // the popup stays open in that case.
                                        if(quickAction!=null && mInviteData!=null){
                                            quickAction.dismiss();
                                            // Hands over the balance, rate and limit exactly as
                                            // the server last reported them in mInviteData.
                                            WithdrawActivity.forward(
                                                    mContext,
                                                    mInviteData.getFloat("left_coin"),
                                                    mInviteData.getFloat("withdraw_rate"),
                                                    mInviteData.getInteger("withdraw_limit")
                                            );
                                        }

                                    }
                                }))
                .addAction(
                        new QMUIQuickAction.Action()
                                .icon(R.drawable.icon_zhuanru)
                                .text(WordUtil.getString(R.string.TranforInComing))
                                .onClick(new QMUIQuickAction.OnClickListener() {
                                    @Override
                                    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int position) {
                                        // The popup is closed before the amount dialog opens, so
                                        // the two never show together.
                                        quickAction.dismiss();
                                        showTextDialog();
                                    }
                                })).show(mBtnOperate);
    }
    private void showTextDialog() {

        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.TranforToMyAccount), WordUtil.getString(R.string.TranforToMyAccount_input), InputType.TYPE_CLASS_TEXT, 50, new DialogUitl.SimpleCallback() {

            @Override
            public void onConfirmClick(Dialog dialog, String text) {
                // Empty input shows a prompt and returns without dismissing, so the user can type
                // again.
                if (text.length() > 0) {
                    try {
                        // Text that is not a number throws here and is caught below, which closes
                        // the dialog without any message.
                        float amount = Float.parseFloat(text);
                        // Checks against the balance text on screen, not against mInviteData;
                        // typing 30 while the view shows "25" gives the not-enough toast and keeps
                        // the dialog open.
                        if(amount > Float.parseFloat(mTotalReward.getText().toString())){
                            Toast.makeText(mContext, WordUtil.getString(R.string.Popularize_notEnough, AppConfig.getInstance().getCoinName()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The request is only sent; the dialog is dismissed right after this call
                        // without waiting for the server's reply.
                        HttpUtil.chargeInto(
                                amount,
                                new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {

                                        // On success the new left_coin is shown at once and
                                        // loadData then refreshes every other figure; otherwise
                                        // the server's message is shown.
                                        if (code == 0 && info.length > 0) {
                                            try {
                                                JSONObject object = JSON.parseObject(info[0]);
                                                mTotalReward.setText(object.getString("left_coin"));
                                                Toast.makeText(mContext, WordUtil.getString(R.string.TranforToMyAccountSuccess), Toast.LENGTH_SHORT).show();
                                                loadData();
                                            } catch (Exception e) {

                                            }
                                        }else{
                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                        );
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }

                }
                else{
                    Toast.makeText(mContext, WordUtil.getString(R.string.InputTranforAmount), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the figures when the screen returns to the foreground, for example after a
        // withdrawal made in WithdrawActivity.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
