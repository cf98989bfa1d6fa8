/*
 * Shows bet options in a list that mixes title rows with option rows, and tracks the picked
 * options in a set the caller may supply. A tap flips the row's selected state and asks the
 * ActionListener to accept it. Only accepted changes reach the set, and a rejected tap is undone
 * on the view. randomSelecte clears the set and picks options at random, from either the flat list
 * or each sub-list given to setListArray, and sends every pick through the same listener. Binding
 * reads the set to restore each row's selected look and text colour.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class LotteryOptionAdapter2 extends RecyclerView.Adapter {

    private List<LotteryOptionBean> mList;
    private LayoutInflater mInflater;
    private ActionListener mActionListener;
    /**
     * Picked options. Membership follows the beans' equals and hashCode. setSelectedSet can swap
     * in the caller's own set, which taps and random picks then change in place.
     */
    private Set<LotteryOptionBean> mSelectedOption = new HashSet<>();
    private static final int VIEW_Title = 1;
    private static final int VIEW_BetButton = 2;
    /**
     * Passed unchanged to every onItemClick call, from both taps and random picks.
     */
    private int mSubIndex;
    /**
     * When true, and optionListAll is set, random picks are drawn from each list in optionListAll
     * instead of from mList.
     */
    public boolean isVShow;
    private List<List<LotteryOptionBean>> optionListAll;

    public LotteryOptionAdapter2(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);

    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void  setList(List<LotteryOptionBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list of lists as given. Only randomSelecte reads it.
     */
    public void  setListArray(List<List<LotteryOptionBean>>  ls) {
        optionListAll = ls;
    }

    /**
     * A null set is ignored and the current one kept, so mSelectedOption stays non-null.
     */
    public void setSelectedSet(Set<LotteryOptionBean> set) {
        if (set != null) {
            mSelectedOption = set;
        }
    }

    public void setSubIndex(int sub) {
        mSubIndex = sub;
    }

    public interface ActionListener {
        /**
         * Returns whether the pick is accepted. isRandom is true only for picks made by
         * randomSelecte.
         */
        boolean onItemClick(LotteryOptionBean bean, int sub, boolean isSelected, boolean isRandom);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the bean's title flag, so one list holds both section headers and
        // option rows.
        boolean isTitle = mList.get(position).getIsTitle() ;
        if (isTitle) {
            return VIEW_Title;
        } else {
            return VIEW_BetButton;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_BetButton) {
            holder = new Vh(mInflater.inflate(R.layout.item_lottery_option2, parent, false));
        } else{
            holder = new ViewHolderTitle(mInflater.inflate(R.layout.item_homebet_title, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The type is read again from the bean at this position to pick the cast, so it matches
        // the holder created for that type.
        int holderType = getItemViewType(position);
        switch (holderType) {
            case VIEW_Title:
                Log.i("info", "================title:"+mList.get(position).getTitle());
                ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
                // Title rows show the bean's st text, not the title that is logged.
                viewHolderTitle.title.setText(mList.get(position).getSt());
                break;
            case VIEW_BetButton:
                Vh betItemHolder = (Vh) holder;
                betItemHolder.setData(mList.get(position), position);
           
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView more;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text);
            more = (TextView) itemView.findViewById(R.id.more);

        }
    }

    public class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mRate;
        RelativeLayout mLayout;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mRate = itemView.findViewById(R.id.rate);
            mLayout = itemView.findViewById(R.id.mainLayout);
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text colour follows the state the tap will produce. It is read here,
                    // before mOnClickListener toggles the view, and set again after it, in case
                    // the listener rejected the tap.
                    if (v.isSelected()) {
                        settextColoreSelected(false);
                    } else {
                        settextColoreSelected(true);
                    }
                    mOnClickListener.onClick(v);
                    settextColoreSelected(v.isSelected());
                }
            });

        }



        void setData(LotteryOptionBean bean,int position) {
            mLayout.setTag(position);
            mName.setText(bean.getSt());
            Log.i("info", "================title2:"+mName.getText().toString());
            mRate.setText(bean.getValue());

            // The selected state is cleared before the set is checked. A recycled row that was lit
            // for another bean therefore does not stay lit.
            mLayout.setSelected(false);

            if (mSelectedOption != null) {
                if (mSelectedOption.contains(bean)) {
                    mLayout.setSelected(true);
                    settextColoreSelected(true);
                } else {
                    mLayout.setSelected(false);
                    settextColoreSelected(false);
                }
            }

        }

        /**
         * Picked rows use the highlight colour and others use grey. Only the text colour changes,
         * not the selected state.
         */
        public void settextColoreSelected(Boolean isSelected) {
            if (isSelected){
                mName.setTextColor(Color.parseColor("#FE0B78"));
                 mRate.setTextColor(Color.parseColor("#FE0B78"));
            }else{
                mName.setTextColor(Color.parseColor("#333333"));
                 mRate.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * The tag holds the position stored in setData, so the bean looked up is the row's current
     * one.
     */
    private View.OnClickListener mOnClickListener = v -> {
        Object tag = v.getTag();

        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
        if (null != tag && null != mActionListener) {
            int pos = (int) tag;
            LotteryOptionBean optionBean = mList.get(pos);
            // The listener receives the state after the toggle.
            boolean success = mActionListener.onItemClick(optionBean, mSubIndex, v.isSelected(), false);
            if (success) {
                if (v.isSelected()) {
                    mSelectedOption.add(optionBean);
                } else {
                    mSelectedOption.remove(optionBean);
                }
            } else {
                // On rejection the view goes back to its state before the tap and the set is not
                // changed.
                v.setSelected(!v.isSelected());
            }
        }
    };

    /**
     * The list is redrawn even when the set was already empty, so every row resets its look from
     * the set.
     */
    public void clearAllSelected() {
        if (mSelectedOption != null && mSelectedOption.size() > 0) {
            mSelectedOption.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Earlier picks are dropped from the set without calling the listener for them. A listener
     * must be set first, and every list drawn from must be non-empty, because nextInt throws for a
     * bound of 0. With showNum at most 1 and isVShow false, one option is picked from mList. With
     * isVShow and a list of lists, showNum options are picked from each sub-list. Otherwise
     * showNum distinct options are picked from mList.
     */
    public void randomSelecte(int showNum) {
        if (mSelectedOption != null) {
            mSelectedOption.clear();
            if (showNum <= 1 && !isVShow) { // 如果是单选的话
                Random rand = new Random();
                int randomInt = rand.nextInt(mList.size());
                LotteryOptionBean optionBean = mList.get(randomInt + 1 - 1);
                // The pick counts only if the listener accepts it. The rows are then redrawn so
                // the view matches the set.
                boolean success = mActionListener.onItemClick(optionBean, mSubIndex, true, true);
                if (success) {
                    mSelectedOption.add(optionBean);
                }
                notifyDataSetChanged();
            } else {
                // With isVShow set but no optionListAll, control falls to the flat-list branch
                // below.
                if (isVShow && optionListAll != null) {
                    for (List<LotteryOptionBean> ls : optionListAll) {
                        // 如果是连选并且是单块，那么就随机从数组中选择一个
                        if (showNum <= 1) {
                            Random rand = new Random();
                            int r = rand.nextInt(ls.size());
                            LotteryOptionBean optionBean = ls.get(r + 1 - 1);
                            boolean success = mActionListener.onItemClick(optionBean, mSubIndex, true, true);
                            if (success) {
                                mSelectedOption.add(optionBean);
                            }
                        } else {
                            // 不是单块时需要去随机不重复的选块
                            int[] radomArr = getNumber(ls.size());
                            // showNum must not exceed ls.size(), which is the length of radomArr.
                            for (int i = 0; i < showNum; i++) {
                                // The shuffled index array gives distinct positions. For example,
                                // showNum 2 over 5 options with a permutation of [3, 0, 4, 1, 2]
                                // picks options 3 and 0.
                                int randomInt = radomArr[i];
                                LotteryOptionBean optionBean = ls.get(randomInt);
                                boolean success = mActionListener.onItemClick(optionBean, mSubIndex, true, true);
                                if (success) {
                                    mSelectedOption.add(optionBean);
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    int[] radomArr = getNumber(mList.size());
                    // showNum must not exceed mList.size(), which is the length of radomArr.
                    for (int i = 0; i < showNum; i++) {
                        int randomInt = radomArr[i];
                        LotteryOptionBean optionBean = mList.get(randomInt);
                        boolean success = mActionListener.onItemClick(optionBean, mSubIndex, true, true);
                        if (success) {
                            mSelectedOption.add(optionBean);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Returns 0 to max − 1 in random order by drawing from a shrinking pool. Each draw takes a
     * random slot among the first end + 1 and moves the last live value into it. For max 3,
     * drawing slot 1 from [0, 1, 2] gives 1 and leaves [0, 2]. Drawing slot 0 gives 0 and leaves
     * [2], and the last draw gives 2, so the result is [1, 0, 2]. A max of 0 returns an empty
     * array.
     */
    public static int[] getNumber(int max) {
        int number[] = new int[max];
        int result[] = new int[max];
        for (int i = 0; i < max; i++) {
            number[i] = i;
        }

        //从数组中随机抽取数字并不重复
        int end = max - 1;
        for (int i = 0; i < max; i++) {
            // end + 1 is the count of values not yet drawn, so inside the loop nextInt never
            // receives a bound of 0.
            int num = new Random().nextInt(end + 1);
            result[i] = number[num];
            number[num] = number[end];
            end--;
        }
        return result;
    }
}
