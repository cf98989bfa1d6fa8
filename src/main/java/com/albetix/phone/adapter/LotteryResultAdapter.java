/*
 * Draws each value of one draw result as a single cell, styled by a type code as a coloured
 * circle, a numbered icon, a dice face, a flag image or plain text. The list is fixed at
 * construction or replaced by setList, which also notifies the adapter. For type "8", both paths
 * insert a blank at index 6 that binding shows as a "+" sign. onBindViewHolder may first rewrite a
 * three-item list, then setData styles the holder's views for the type.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName LotteryResultAdapter
 * Describe 游戏结果数据适配器
 */
public class LotteryResultAdapter extends RecyclerView.Adapter<LotteryResultAdapter.Vh> {
    private Context mContext;
    /**
     * Type code that selects a branch in setData; it must not be null because every check calls
     * equals on it.
     */
    private String mType;
    /**
     * For types other than "8" this is the caller's own list object, so changes made here and in
     * onBindViewHolder are seen by the caller.
     */
    private List<String> mList;
    private LayoutInflater mInflater;

    public LotteryResultAdapter(Context context, String type, List<String> list) {
        mContext = context;
        mType = type;
        // Type "8" needs at least six items, because add at index 6 throws
        // IndexOutOfBoundsException otherwise. With seven numbers the list becomes eight items:
        // the blank at position 6 and the seventh number at position 7.
        if (type.equals("8")) {
            List data = new ArrayList(list);
            data.add(6, "");
            mList = data;
        } else {
            mList = list;
        }
        mInflater = LayoutInflater.from(context);
    }

    public List<String> getList() {
        return mList;
    }

    /**
     * Refills the same list object in place and redraws every row; the type "8" blank is inserted
     * again, so the given list must hold at least six items.
     */
    public void setList(List<String> list) {
        mList.clear();
        if (mType.equals("8")) {
            List data = new ArrayList(list);
            data.add(6, "");
            mList.addAll(data);
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_res, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int i) {
        // A three-item list whose last two items are empty becomes three copies of the first. For
        // example "4","","" becomes "4","4","4","","" after both adds, and the two removes of ""
        // drop the empty strings, leaving "4","4","4". Any exception is printed and the bind goes
        // on with the list as it stands.
        if (mList.size() == 3) {
            try {
                if (mList.get(1).length() == 0 && mList.get(2).length() == 0) {
                    mList.add(1, mList.get(0));
                    mList.add(2, mList.get(0));
                    mList.remove("");
                    mList.remove("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        vh.setData(mList.get(i), i);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView mImageView;
        FrameLayout mainLayout;


        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mImageView = itemView.findViewById(R.id.image);
            mainLayout = itemView.findViewById(R.id.main);
        }

        void setData(String name, int position) {
            // Text colour is reset to white first because a recycled holder may still carry black
            // from types "10", "28" or "31"; resId starts as the red circle, the fallback for any
            // value a branch does not match.
            mName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            int resId = R.drawable.circle_red;
            // "大" and "双" get a red circle, "小" and "单" a green one, and anything else the
            // icon_sc_4 drawable. A Chinese string longer than one character then switches to the
            // icon_sc_10 drawable with 8 sp text, and any other value of three or more characters
            // gets 10 sp text.
            if (mType.equals("other")) {
                int res = resId;
                switch (name) {
                    case "大":
                        res = R.drawable.circle_red;
                        break;
                    case "小":
                        res = R.drawable.circle_green;
                        break;
                    case "单":
                        res = R.drawable.circle_green;
                        break;
                    case "双":
                        res = R.drawable.circle_red;
                        break;
                    default:
                        res = R.drawable.icon_sc_4;
                        break;
                }
                //判断是否为中文，需调整字号
                if (StringUtil.isChinese(name) && name.length() > 1) {
                    res = R.drawable.icon_sc_10;
                    mName.setTextSize(8);
                } else if (name.length() >= 3) {
                    mName.setTextSize(10);
                }
                mName.setText(name);
                mName.setBackground(ContextCompat.getDrawable(mContext, res));
            } else if (mType.equals("9") || mType.equals("14")) {//赛车
                switch (name) {
                    case "1":
                        resId = R.drawable.icon_sc_1;
                        break;
                    case "2":
                        resId = R.drawable.icon_sc_2;
                        break;
                    case "3":
                        resId = R.drawable.icon_sc_3;
                        break;
                    case "4":
                        resId = R.drawable.icon_sc_4;
                        break;
                    case "5":
                        resId = R.drawable.icon_sc_5;
                        break;
                    case "6":
                        resId = R.drawable.icon_sc_6;
                        break;
                    case "7":
                        resId = R.drawable.icon_sc_7;
                        break;
                    case "8":
                        resId = R.drawable.icon_sc_8;
                        break;
                    case "9":
                        resId = R.drawable.icon_sc_9;
                        break;
                    case "10":
                        resId = R.drawable.icon_sc_10;
                        break;
                    default:
                        break;
                }
                mName.setBackground(ContextCompat.getDrawable(mContext, resId));
                mName.setText(name);
            } else if (mType.equals("8")) {
                //六合
                //红波：01 02 07 08 12 13 18 19 23 24 29 30 34 35 40 45 46
                //蓝波：03 04 09 10 14 15 20 25 26 31 36 37 41 42 47 48
                //绿波：05 06 11 16 17 21 22 27 28 32 33 38 39 43 44 49
                String green = "5-6-11-16-17-21-22-27-28-32-33-38-39-43-44-49";
                String blue = "3-4-9-10-14-15-20-25-26-31-36-37-41-42-47-48";
                String red = "1-2-7-8-12-13-18-19-23-24-29-30-34-35-40-45-46";
                String[] greenList = green.split("-");
                String[] blueList = blue.split("-");
                String[] redList = red.split("-");
                int res = R.drawable.circle_red;
                if (Arrays.asList(greenList).contains(name)) {
                    res = R.drawable.circle_green;
                } else if (Arrays.asList(blueList).contains(name)) {
                    res = R.drawable.circle_blue;
                } else if (Arrays.asList(redList).contains(name)) {
                    res = R.drawable.circle_red;
                }
                mName.setTextColor(Color.WHITE);
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // Position 6 is the blank inserted for type "8"; it shows a larger "+" with no
                // background.
                if (position == 6) {
                    mName.setText("+");
                    mName.setTextSize(18);
                    mName.setBackground(null);
                } else {
                    mName.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(name)));
                    mName.setBackground(ContextCompat.getDrawable(mContext, res));
                }

            } else if (mType.equals("26") || mType.equals("27")) {//快三
                // The dice image is the only content, so the text is cleared; values outside "1"
                // to "6" keep the red circle as background.
                switch (name) {
                    case "1":
                        resId = R.mipmap.kuaisan_bg01;
                        break;
                    case "2":
                        resId = R.mipmap.kuaisan_bg02;
                        break;
                    case "3":
                        resId = R.mipmap.kuaisan_bg03;
                        break;
                    case "4":
                        resId = R.mipmap.kuaisan_bg04;
                        break;
                    case "5":
                        resId = R.mipmap.kuaisan_bg05;
                        break;
                    case "6":
                        resId = R.mipmap.kuaisan_bg06;
                        break;
                    default:
                        break;
                }
                mName.setBackgroundResource(resId);
                mName.setText("");
            } else if (mType.equals("29")) {//扎金花
                // Picks a flag by which of the three names the value contains, then hides the text
                // view and shows the image view instead. When none of the names matches, the red
                // circle drawable goes on the image view.
                if (name.contains("玩家一")) {
                    resId = R.mipmap.ic_flag_zhajinhua1;
                } else if (name.contains("玩家二")) {
                    resId = R.mipmap.ic_flag_zhajinhua2;
                } else if (name.contains("玩家三")) {
                    resId = R.mipmap.ic_flag_zhajinhua3;
                }

                mName.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(resId);
            } else if (mType.equals("10")) {
                // The cell width is set to wrap its content, with black1 text; this branch sets no
                // background, so whatever the view already has stays.
                RecyclerView.LayoutParams mainParams =
                        (RecyclerView.LayoutParams) mainLayout.getLayoutParams();
                mainParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                mainLayout.setLayoutParams(mainParams);
                mName.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                mName.setText(name);
            } else if ((mType.equals("28")) | (mType.equals("31"))) {
                RecyclerView.LayoutParams mainParams =
                        (RecyclerView.LayoutParams) mainLayout.getLayoutParams();
                mainParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                mainLayout.setLayoutParams(mainParams);
                mName.setText(name);
                mName.setTextColor(Color.BLACK);
                mName.setBackground(null);
            } else if (mType.equals("30")) {
                //绿：0 红：32 4 21 25 34 27 36 30 23 5 16 1 14 9 18 7 12 3 黑：15 19 2 17 6 13 11 8 10 24 33 20 31 22 29 28 35 26
                String green = "0";
                String red = "32-4-21-25-34-27-36-30-23-5-16-1-14-9-18-7-12-3";
                String black = "15-19-2-17-6-13-11-8-10-24-33-20-31-22-29-28-35-26";
                String[] greenList = green.split("-");
                String[] redList = red.split("-");
                String[] blackList = black.split("-");
                int res = R.drawable.circle_red;
                if (Arrays.asList(greenList).contains(name)) {
                    res = R.drawable.circle_green;
                } else if (Arrays.asList(redList).contains(name)) {
                    res = R.drawable.circle_red;
                } else if (Arrays.asList(blackList).contains(name)) {
                    res = R.drawable.circle_black;
                }
                mName.setTextColor(Color.WHITE);
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mName.setText(String.format(Locale.ENGLISH, "%d", Integer.parseInt(name)));
                mName.setBackground(ContextCompat.getDrawable(mContext, res));
            } else {
                // Any other type shows the value as text on the red circle.
                mName.setText(name);
                mName.setBackground(ContextCompat.getDrawable(mContext, resId));
            }
        }
    }

}
