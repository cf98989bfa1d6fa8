/*
 * Lists the user's saved bank accounts, each row showing the bank name and the account number with
 * the holder's name in full-width parentheses. Each row has two clickable views, a select area and
 * a delete button. Each is served by one listener built in the constructor, which reads the row's
 * position from the view tag set during binding and hands the matching CashAccountBean to the
 * ActionListener registered through setActionListener() or setDelectedListener(). setList()
 * replaces the data, and removeItem() drops one row and rebinds the rest so their tags stay
 * current.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.Vh> {

    private List<CashAccountBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnDelectedClickListener;
    private ActionListener mActionListener;
    private ActionListener mDeletedListener;


    public BankAccountAdapter(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // Built once and shared by every row; the row comes from the view tag, so a click with no
        // tag or no listener set does nothing.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mActionListener != null) {
                    int position = (int) tag;
                    CashAccountBean account = mList.get(position);
                    mActionListener.onItemClick(account, position);
                }
            }
        };

        mOnDelectedClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mDeletedListener != null) {
                    int position = (int) tag;
                    CashAccountBean account = mList.get(position);
                    mDeletedListener.onItemClick(account, position);
                }
            }
        };
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_bank_account, parent, false));
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, which is where
     * setData() runs.
     */
    @Override
    public void onBindViewHolder(Vh holder, int position) {

    }

    /**
     * Runs on every bind, with or without payloads, so the position tags are rewritten each time.
     */
    @Override
    public void onBindViewHolder(Vh holder, int position, List<Object> payloads) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 删除
     */
    public void removeItem(int position){
        this.mList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up by one; rebinding them with a payload rewrites their
        // position tags, otherwise a later click would read the old index and pick the wrong
        // account.
        notifyItemRangeChanged(position,mList.size(),"payload");
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mBankName;
        TextView mAccount;
        TextView mdelete;
        View mbankselected;

        public Vh(View itemView) {
            super(itemView);
            mBankName = itemView.findViewById(R.id.bankName);
            mAccount = itemView.findViewById(R.id.bankAccount);
            mdelete=itemView.findViewById(R.id.bankDelecte);
            mdelete.setOnClickListener(mOnDelectedClickListener);
            mbankselected=itemView.findViewById(R.id.bankselected);
            mbankselected.setOnClickListener(mOnClickListener);
        }

        void setData(CashAccountBean bean, int position) {
            itemView.setTag(position);
            mdelete.setTag(position);
            mbankselected.setTag(position);
            mBankName.setText(bean.getBankName());
            String account = String.format(Locale.ENGLISH, "%s（%s）", bean.getAccount(), bean.getUserName());
            mAccount.setText(account);

        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setDelectedListener(ActionListener delecListener){
        mDeletedListener=delecListener;
    }

    public interface ActionListener {
        void onItemClick(CashAccountBean bean, int position);
    }

    /**
     * Copies the entries into the adapter's own list, so later additions or removals on the passed
     * list do not show here.
     */
    public void setList(List<CashAccountBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
