/*
 * Holds the lottery options a user has picked for one bet, each with its own stake, plus one
 * multiplier applied to all of them. setList() stamps each option with the default stake stored
 * under "current_amount" and a sequential tag. Rows let the user remove an option by tag or edit
 * its stake through an input dialog. Every change to the list, a stake or the multiplier ends in
 * notifyDataSetChanged() and a call to the registered refreshListener, so the owner can re-read
 * the totals from getAmount(), getCostMoney() and getMultiple(). getList() returns the live list,
 * not a copy.
 */
package com.albetix.phone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.utils.CodeUtils;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BettingAdapter extends RecyclerView.Adapter<BettingAdapter.Vh>{
    private Context mContext;
    private List<LotteryOptionBean> mList;
    private LayoutInflater mInflater;
    private String mTitle;//title
    private refreshListener listener;
    private int currentPos;
    /**
     * Default stake per option, read from SpUtil in the constructor, with 2 when nothing is
     * stored.
     */
    private int amount=0;//默认投注金额
    private int multiple=1;//倍数 默认乘1
    public BettingAdapter(Context mContext) {
        this.mContext=mContext;
        mList=new ArrayList<>();
        mInflater=LayoutInflater.from(mContext);
        amount=SpUtil.getInstance().getIntValue("current_amount",2);
    }

    /**
     * Tags run 0, 1, 2 and so on in the order given, and they identify options for delete() after
     * positions shift; each option's stake is also reset to the default.
     */
    public void setList(List<LotteryOptionBean> dataList) {
        int tag = 0;
        for (LotteryOptionBean optionBean : dataList) {//重新  赋值投注金额
            optionBean.setAmount(amount);
            optionBean.setTag(tag);
            tag++;
        }
        mList.clear();
        mList.addAll(dataList);
        notifyDataSetChanged();
        if(listener!=null){
            listener.refresh();
        }
    }
    public void setTitle(String title){
        mTitle=title;
    }

    /***
     * @Description 修改倍数数量
     */
    public void changeMultiple(int newMultiple) {
        // Only the displayed stake-times-multiple text and the totals change; the stored
        // per-option stakes stay as they are.
        multiple=newMultiple;
        notifyDataSetChanged();
        if(listener!=null){
            listener.refresh();
        }
    }

    public void setListener(refreshListener listener) {
        this.listener = listener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_betting_menu,parent,false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView tv_tag,tv_tips,tv_delete,tv_dec;
        RelativeLayout rlItem;
        public Vh(View itemView) {
            super(itemView);
            rlItem=itemView.findViewById(R.id.item_betting);
            tv_tag=itemView.findViewById(R.id.tv_tag);
            tv_tips=itemView.findViewById(R.id.tv_tips);
            tv_delete=itemView.findViewById(R.id.tv_delete);
            tv_dec=itemView.findViewById(R.id.tv_dec);
        }

        void setData(LotteryOptionBean bean,int pos){
            tv_tag.setText(bean.getSt());
            // Shows stake and multiplier separately, e.g. "5X3" for a stake of 5 at multiple 3.
            tv_dec.setText(bean.getAmount()+"X"+multiple);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At least one option must remain, so the last one cannot be deleted and a tip
                    // is shown instead.
                    if(mList.size()>1)
                        delete(bean.getTag());
                    else
                        ToastUtils.show(WordUtil.getString(R.string.LobbyBet_DeleteTip));
                }
            });
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pos is the position at bind time; every list change calls
                    // notifyDataSetChanged(), which rebinds the rows and refreshes it.
                    showAmountDialog(bean.getAmount()+"",pos);
                }
            });

            // Built from mTitle, so setTitle() must run before binding, or the text starts with
            // "null".
            tv_tips.setText(getTips());
        }
    }

    /***
     * 删除选择
     */
    private void delete(int pos) {
        // Removes every option whose tag matches; setList() makes the tags unique, so this
        // normally removes one.
        Iterator iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (pos == ((LotteryOptionBean) iterator.next()).getTag())
                iterator.remove();
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.refresh();
        }
    }


    private Spanned getTips() {
        // The multiplier is wrapped by CodeUtils.getRedStr() and the whole string is parsed as
        // HTML.
        return Html.fromHtml(mTitle + "  " + WordUtil.getString(R.string.BetCell_doubleX, CodeUtils.getRedStr(
                "" + multiple)));
    }

    public Spanned getAmount(){
        // Same sum as getCostMoney(), shown with the option count: stakes 2 and 5 at multiple 3
        // give 2 options and a total of 21.
        int amount=0;
        for (int i=0;i<mList.size();i++){
            amount+=mList.get(i).getAmount()*multiple;
        }
        String total=CodeUtils.getRedStr(mList.size()+"")+ WordUtil.getString(R.string.LobbyBetCell_Unit_Count)+"   "+
                WordUtil.getString(R.string.LobbyBetCell_Unit_total)+
                CodeUtils.getRedStr(amount+"")+ AppConfig.getInstance().getCoinName();
        return Html.fromHtml(total);
    }

    /**
     * Amount to be charged: each stake times the multiplier, summed; an empty list gives 0.
     */
    public int getCostMoney(){
        int amount=0;
        for (int i=0;i<mList.size();i++){
            amount+=mList.get(i).getAmount()*multiple;
        }
        return amount;
    }


    public int getMultiple(){
        return multiple;
    }

    /***
     * 展示自选金额
     */
    public void showAmountDialog(String amountActually,int pos){
        DialogUitl.showBetInputDialog(mContext, WordUtil.getString(R.string.chip_signle_tips), amountActually,
                WordUtil.getString(R.string.chip_input_range), 1, 5, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            int newValue = Integer.parseInt(content);
                            // Accepted stakes run from 2 to 50000; 1 or anything above 50000 only
                            // shows a tip. The dialog closes either way, and empty input changes
                            // nothing.
                            if (newValue > 50000 || newValue <= 1) {
                                ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                            } else {
                                modifyChip(pos,newValue);
                            }
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Changes the stake of this one option only; the other options keep theirs.
     */
    private void modifyChip(int pos,int amount) {
        mList.get(pos).setAmount(amount);
        notifyDataSetChanged();
        if (listener != null) {
            listener.refresh();
        }
    }

    /***
     * 获取传递的待投注选项列表
     */
    public List<LotteryOptionBean> getList(){
        return mList;
    }

    /***
     * 刷新
     */
    public interface refreshListener{
        void refresh();
    }
}
