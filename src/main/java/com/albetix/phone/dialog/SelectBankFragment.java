/*
 * Bottom-sheet dialog that lists the user's cash accounts for withdrawal and lets the user add,
 * pick or delete one. onActivityCreated wires the add button, which offers the account types in
 * GameWithdrawActivity.supportWithdrawTypeBeanList, and then loads the list through refreshData.
 * Picking a row stores it in the static cashBean and passes it to UpdateSelectBank on whichever of
 * three host activities mContext is. Deleting asks for confirmation, calls the server and removes
 * the row. If the deleted account was the selected one, the host's selection is cleared and the
 * saved account keys are removed.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.AddBankAccountActivity;
import com.albetix.phone.activity.AddOtherAccountActivity;
import com.albetix.phone.activity.AddUSDTAccountActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MyProfitActivity;
import com.albetix.phone.activity.WithdrawActivity;
import com.albetix.phone.adapter.BankAccountAdapter;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectBankFragment extends AbsDialogFragment {

    private RecyclerView mRecyclerView;
    /**
     * Static, so the last picked account is shared by every instance and outlives this dialog; the
     * delete handler compares against it.
     */
    static CashAccountBean cashBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_bank;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);

        mRootView.findViewById(R.id.addbank_account).setOnClickListener(v -> {

            // When the type list is null no picker appears, but the dialog below still closes.
            if (GameWithdrawActivity.supportWithdrawTypeBeanList != null) {
                DialogUitl.showCashTypeDialog(mContext, GameWithdrawActivity.supportWithdrawTypeBeanList, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String type, int tag) {
                        // Tag 3 opens AddBankAccountActivity and tag 6 opens
                        // AddUSDTAccountActivity. Any other tag opens AddOtherAccountActivity with
                        // the type and tag passed as extras.
                        if (tag == 3) {
                            Intent intent = new Intent(mContext, AddBankAccountActivity.class);
                            mContext.startActivity(intent);
                        } else if (tag == 6) {
                            Intent intent = new Intent(mContext, AddUSDTAccountActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, AddOtherAccountActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("tag", tag);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

            // Runs right after the type dialog is requested; that dialog is built on mContext, not
            // on this dialog.
            dismiss();

        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(mDividerItemDecoration);

        refreshData();
    }

    /**
     * Each call builds a new adapter and list and replaces the RecyclerView's adapter, so it can
     * be called again to reload from the server.
     */
    public void refreshData() {
        HttpUtil.getCashAccountList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Arrays.toString joins the info strings as "[a, b]", which is parsed as a JSON
                // array. For example, two JSON objects become "[{...}, {...}]", and an empty info
                // array gives "[]" and an empty list.
                List<CashAccountBean> parsedList = JSON.parseArray(Arrays.toString(info), CashAccountBean.class);
                // A separate list is kept so the delete handler can remove the same index from it
                // and from the adapter.
                List<CashAccountBean> accountList = new ArrayList<>();
                int size = parsedList.size();
                for (int i = 0; i < size; i++) {
                    accountList.add(parsedList.get(i));
                }
                BankAccountAdapter adapter = new BankAccountAdapter(mContext);
                adapter.setActionListener((bean, position) -> {

                    // Set before the host checks, so it is recorded even when mContext matches
                    // none of the three activities.
                    cashBean = bean;
                    // Each host type is tested separately; a context that matches none gets no
                    // callback, but the dialog still closes.
                    if (mContext instanceof GameWithdrawActivity) {
                        ((GameWithdrawActivity) mContext).UpdateSelectBank(bean);
                    }

                    if (mContext instanceof WithdrawActivity) {
                        ((WithdrawActivity) mContext).UpdateSelectBank(bean);
                    }
                    if (mContext instanceof MyProfitActivity) {
                        ((MyProfitActivity) mContext).UpdateSelectBank(bean);
                    }
                    dismiss();
                });
                adapter.setDelectedListener((bean, position) -> {
                    DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.CashActivity_cash_delete), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            HttpUtil.deleteCashAccount(bean.getId(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    // Only code 0 changes any state; the server message is shown
                                    // as a toast whatever the code.
                                    if (code == 0) {
                                        if (cashBean != null && bean.getId().equals(cashBean.getId())) {
                                            if (mContext instanceof GameWithdrawActivity) {
                                                ((GameWithdrawActivity) mContext).UpdateSelectBank(null);
                                            }
                                            if (mContext instanceof WithdrawActivity) {
                                                ((WithdrawActivity) mContext).UpdateSelectBank(null);
                                            }
                                            if (mContext instanceof MyProfitActivity) {
                                                ((MyProfitActivity) mContext).UpdateSelectBank(null);
                                            }
                                            // Clears the three saved account keys so the deleted
                                            // account is not restored as the selection.
                                            SpUtil.getInstance().removeValue("cashAccountID", "cashAccount", "cashAccountType");
                                        }
                                        // The row is found again now: an earlier delete may
                                        // have moved it since delete was tapped.
                                        int index = accountList.indexOf(bean);
                                        if (adapter != null && index >= 0) {
                                            accountList.remove(index);
                                            adapter.removeItem(index);
                                        }
                                    }
                                    ToastUtils.show(msg);
                                }
                            });
                        }
                    });

                });
                adapter.setList(accountList);
                mRecyclerView.setAdapter(adapter);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Cancels HTTP requests under the tag GetUserAccountList when the dialog is destroyed.
        HttpUtil.cancel("GetUserAccountList");
        super.onDestroy();
    }
}
