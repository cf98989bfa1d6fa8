/*
 * Binds rows of a recharge-style list where each item has a name and a numeric quota, and offers a
 * helper that passes a string to CommonUtil.copy and then opens one of three external apps by
 * package name. convert fills each row. The quota string is parsed to a double and shortened into
 * ten-thousands, thousands or hundreds with a localized unit suffix. Its sign decides whether the
 * row's text views and three click targets are enabled and which icon set is shown. Clicks on the
 * three child views are registered with the base adapter, while a click on the whole row records
 * its position and rebinds every row. toPayPage is called from outside with a type code of 0, 1 or
 * 2.
 */
package com.albetix.phone.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class ChargeAdapter5 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo, BaseViewHolder> {
    /**
     * Position of the last row tapped, taken from the holder position captured when that row's
     * click listener was created.
     */
    private int mCurPos;
    private onClickListener mOnClickListener;

    /**
     * Callback type carrying a single name string to the host.
     */
    public interface onClickListener {
        void onClick(String name);
    }

    public ChargeAdapter5(int layoutId, List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo item) {
        // Captured once per bind, so the row click below stores the position the row had at this
        // bind.
        int pos = helper.getAdapterPosition();
        // These child clicks go to the base adapter's child-click handling rather than to the
        // whole-row listener set further down.
        helper.addOnClickListener(R.id.item2);
        helper.addOnClickListener(R.id.item3);
        helper.addOnClickListener(R.id.item4);

        helper.setText(R.id.textView01, item.getName());
        // Parse errors are not caught: a null quota throws NullPointerException and a non-numeric
        // one throws NumberFormatException, and both escape convert.
        double quota = Double.parseDouble(item.getQuota());
        // The branches run from the largest unit down, so only the first threshold met applies.
        // Math.floor returns a double, so the number prints with a decimal part: a quota of 25800
        // gives 2.0 followed by the ten-thousand suffix, and 1500 gives 1.0 with the thousand
        // suffix.
        if (quota >= 10000) {   //万位
            String result = Math.floor(quota / 10000) + WordUtil.getString(R.string.PayInsta_tenTh);
            helper.setText(R.id.textView02, new StringBuilder().append(WordUtil.getString(R.string.PayInsteadCell_canPayamount)).append(result).toString());
        } else if (quota >= 1000) {   //千位
            String result = Math.floor(quota / 1000) + WordUtil.getString(R.string.PayInsta_Th);
            helper.setText(R.id.textView02, new StringBuilder().append(WordUtil.getString(R.string.PayInsteadCell_canPayamount)).append(result).toString());
        } else if (quota >= 100) {   //百位
            String result = Math.floor(quota / 100) + WordUtil.getString(R.string.PayInsta_hund);
            helper.setText(R.id.textView02, new StringBuilder().append(WordUtil.getString(R.string.PayInsteadCell_canPayamount)).append(result).toString());
        } else {
            // Below 100 the raw quota string is shown unchanged, so 99.5 stays 99.5 and a negative
            // quota keeps its minus sign.
            helper.setText(R.id.textView02, new StringBuilder().append(WordUtil.getString(R.string.PayInsteadCell_canPayamount)).append(item.getQuota()).toString());
        }

        // Zero counts as usable, so only a negative quota greys out the row, disables the three
        // click targets and swaps in the alternate icons. Both branches set every view, so a
        // recycled holder carries no state from its previous row.
        if (quota >= 0) {
            helper.getView(R.id.textView01).setEnabled(true);
            helper.getView(R.id.textView02).setEnabled(true);
            helper.getView(R.id.textView03).setEnabled(true);
            helper.getView(R.id.textView04).setEnabled(true);
            helper.getView(R.id.textView05).setEnabled(true);
            helper.getView(R.id.item2).setEnabled(true);
            helper.getView(R.id.item3).setEnabled(true);
            helper.getView(R.id.item4).setEnabled(true);
            helper.setImageResource(R.id.image01, R.mipmap.recharge01);
            helper.setImageResource(R.id.image02, R.mipmap.recharge04);
            helper.setImageResource(R.id.image03, R.mipmap.recharge05);

        } else {
            helper.getView(R.id.textView01).setEnabled(false);
            helper.getView(R.id.textView02).setEnabled(false);
            helper.getView(R.id.textView03).setEnabled(false);
            helper.getView(R.id.textView04).setEnabled(false);
            helper.getView(R.id.textView05).setEnabled(false);
            helper.getView(R.id.item2).setEnabled(false);
            helper.getView(R.id.item3).setEnabled(false);
            helper.getView(R.id.item4).setEnabled(false);
            helper.setImageResource(R.id.image01, R.mipmap.recharge02);
            helper.setImageResource(R.id.image02, R.mipmap.recharge03);
            helper.setImageResource(R.id.image03, R.mipmap.recharge06);
        }


        // Rebinding all rows after each tap lets every row redraw against the new mCurPos.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurPos = pos;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 检查手机上是否安装应用
     */
    private boolean checkApkExist(Context context, String packageName) {
        // Null or empty names return false without querying the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which is how absence is detected.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each known type first passes str to CommonUtil.copy and launches the matching app only if it
     * is installed. It then sends a custom-action broadcast and shows a toast in every case,
     * including when the app was launched. Type values other than 0, 1 and 2 do nothing.
     */
    public void toPayPage(int type, String str) {
        if (type == 0) {
            CommonUtil.copy(mContext, str);
            if (checkApkExist(mContext, "com.tencent.mobileqq")) {
                // Type 0 uses the package's own launch intent, while types 1 and 2 build an
                // explicit MAIN/LAUNCHER intent for a named activity with FLAG_ACTIVITY_NEW_TASK.
                PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                mContext.startActivity(intent);
            }
            Intent intent = new Intent();
            intent.setAction("com.tt.gbtz.mobileqq");
            mContext.getApplicationContext().sendBroadcast(intent);
            ToastUtils.show(WordUtil.getString(R.string.PayInsteadCell_installQQ));
        } else if (type == 1) {
            CommonUtil.copy(mContext, str);
            if (checkApkExist(mContext, "com.tencent.mm")) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                mContext.startActivity(intent);
            }
            Intent intent = new Intent();
            intent.setAction("com.tt.gbtz.mm");
            mContext.getApplicationContext().sendBroadcast(intent);
            ToastUtils.show(WordUtil.getString(R.string.PayInsteadCell_installWechat));
        } else if (type == 2) {
            CommonUtil.copy(mContext, str);
            if (checkApkExist(mContext, "com.eg.android.AlipayGphone")) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.eg.android.AlipayGphone",
                        "com.eg.android.AlipayGphone.FastStartActivity");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                mContext.startActivity(intent);
            }
            Intent intent = new Intent();
            intent.setAction("com.tt.gbtz.AlipayGphone");
            mContext.getApplicationContext().sendBroadcast(intent);
            ToastUtils.show(WordUtil.getString(R.string.PayInsteadCell_installAlipay));
        }
    }

    /**
     * Replaces any previous listener; passing null clears it.
     */
    public void setOnClickListener(onClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
