/*
 * Builds the cells of one draw result straight from a JSON object. The constructor splits its
 * open_result string on commas and copies its spare_2 array, and for type "8" puts a blank at
 * index 6 of both lists. setData then chooses an image for the icon view and text for the name
 * view by type code, loading some images through ImgLoader. setList refills the value list in
 * place and notifies the adapter.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName LotteryResultAdapter2
 * Describe 游戏结果数据适配器
 */
public class LotteryResultAdapter2 extends RecyclerView.Adapter<LotteryResultAdapter2.Vh> {
    private String mType;
    private List<String> mList = new ArrayList<>();
    /**
     * Strings copied from spare_2; stays null when spare_2 is absent.
     */
    private List<String> mListSX;
    private LayoutInflater mInflater;

    public LotteryResultAdapter2(Context context, String type, JSONObject jsonObject) {
        mType = type;
        mInflater = LayoutInflater.from(context);
        // Any failure only shows a toast: a missing open_result, a non-string in spare_2, fewer
        // than six values, or type "8" without spare_2. mList stays empty if the failure comes
        // before it is assigned, and getItemCount then returns 0.
        try {
            String openResult = jsonObject.getString("open_result");
            JSONArray spare2 = jsonObject.getJSONArray("spare_2");
            // The split is wrapped in a new ArrayList so the list can grow, as the type "8" insert
            // and setList need; for example "1,2,3" gives three items.
            mList = new ArrayList<>(Arrays.asList(openResult.split(",")));
            if (spare2 != null) {
                mListSX = new ArrayList<>();
                for (Object da : spare2) {
                    mListSX.add((String) da);
                }
            }
            // Both lists are copied before the blank is inserted at index 6.
            if (mType.equals("8")) {
                List data = new ArrayList(mList);
                data.add(6, "");
                mList = data;
                List data2 = new ArrayList(mListSX);
                data2.add(6, "");
                mListSX = data2;
            }
        } catch (Exception e) {
            ToastUtils.show(WordUtil.getString(R.string.web_load_fail));
        }

    }

    public List<String> getList() {
        return mList;
    }

    public void setList(List<String> list) {
        // The type "8" blank is inserted again, so the new list needs at least six items; mListSX
        // is not touched here.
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
        return new Vh(mInflater.inflate(R.layout.item_lottery_res2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int i) {
        // When the position lies beyond the list, the holder is left as it was.
        if (mList != null && i < mList.size()) {
            vh.setData(mList.get(i), i);
        }

    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
        }

        void setData(String name, int position) {
            // resId starts as the red ball image, the fallback when a branch finds no match.
            int resId = R.mipmap.redball;
            if (mType.equals("9") || mType.equals("14")) {//赛车
                // Values "1" to "10" choose the matching numbered icon, and the value is also
                // shown as text; other values keep the red ball.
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
                mIcon.setImageResource(resId);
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
                // The colour lists hold values without leading zeros: "5" gives the green circle
                // and shows as "05", while a value missing from all three lists keeps the red ball
                // image.
                int res = resId;
                if (Arrays.asList(greenList).contains(name)) {
                    res = R.drawable.circle_green;
                } else if (Arrays.asList(blueList).contains(name)) {
                    res = R.drawable.circle_blue;
                } else if (Arrays.asList(redList).contains(name)) {
                    res = R.drawable.circle_red;
                }
                mName.setTextColor(Color.WHITE);
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // Position 6 is the inserted blank: the icon is hidden and a larger "+" is shown,
                // so Integer.parseInt never runs on the empty string. The icon image is still set
                // below but stays hidden.
                if (position == 6) {
                    mName.setText("+");
                    mName.setTextSize(18);
                    mIcon.setVisibility(View.GONE);
                } else {
                    mIcon.setVisibility(View.VISIBLE);
                    // A non-integer value makes Integer.parseInt throw here, since this call sits
                    // outside any try.
                    mName.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(name)));
                }
                mIcon.setImageResource(res);

            } else if (mType.equals("26") || mType.equals("27")) {//快三
                // Values "1" to "6" pick a dice image, loaded through ImgLoader, and the text is
                // cleared; other values load the red ball.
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
                ImgLoader.display(resId, mIcon);
                mName.setText("");
            } else {
                // Any other type shows the value as text next to the red ball image.
                mName.setText(name);
                ImgLoader.display(resId, mIcon);
            }
        }
    }

}
