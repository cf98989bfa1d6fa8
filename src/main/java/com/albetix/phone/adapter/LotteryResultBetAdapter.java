/*
 * Renders one row of lottery draw results as small badges, choosing each badge's background, text
 * and size from the result string and a type code. The constructor and setList copy the caller's
 * results into the adapter's own list. For type "8" they also insert an empty string at index 6,
 * so that cell can show a "+" separator. Every bind goes through Vh.setData, which branches on
 * mType, styles the cell and returns; a type with no branch gets a red circle with plain text.
 * setType changes the styling only: the separator is added or left out only when a list is loaded.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LotteryResultBetAdapter extends RecyclerView.Adapter<LotteryResultBetAdapter.Vh> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Owned by the adapter: its contents are replaced on each load rather than the reference being
     * swapped, and getList hands out this same live list.
     */
    private List<String> mList = new ArrayList<>();
    private String mType;

    public LotteryResultBetAdapter(Context context, String type, List<String> list) {
        mContext = context;
        mType = type;
        if (mType != null) {
            if (mType.equals("8")) {
                // Copying first leaves the caller's list untouched by the inserted separator.
                List<String> tempList = new ArrayList<>(list);
                // Needs at least six results, or add(6, ...) throws IndexOutOfBoundsException. For
                // example, seven numbers become eight cells, with "" at index 6 between the sixth
                // and seventh.
                tempList.add(6, "");
                mList.addAll(tempList);
            } else {
                mList.addAll(list);
            }
        } else {
            mList.addAll(list);
        }

        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the displayed list, so for type "8" it includes the inserted "" entry.
     */
    public List<String> getList() {
        return mList;
    }

    public void setList(List<String> list) {
        mList.clear();
        // mType must be non-null here, since equals is called on it directly, unlike in the
        // constructor.
        if (mType.equals("8")) {
            List<String> tempList = new ArrayList<>(list);
            tempList.add(6, "");
            mList.addAll(tempList);
        } else {
            mList.addAll(list);
        }
        // A full refresh, because the item count can grow by one from the separator.
        notifyDataSetChanged();
    }

    public String getType() {
        return mType;
    }

    /**
     * Only stores the code. Existing cells restyle on their next bind, and the type "8" separator
     * is only added by a later setList.
     */
    public void setType(String type) {
        mType = type;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_bet_res, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView mName;
        FrameLayout mainLayout;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.imageView);
            mainLayout = itemView.findViewById(R.id.main);
        }

        void setData(String resultData, int position) {
            // Holders are reused, so text colour and background start from defaults on every bind;
            // mType must be non-null for the equals checks below.
            mName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            int bgColor = R.drawable.circle_red;
            // 根据投注id,设置出现的背景色
            if (mType.equals("other")) {
                // Strings are compared exactly, so any value outside these four falls to icon_sc_4
                // before the length check below.
                switch (resultData) {
                    case "双":
                        bgColor = R.drawable.circle_red;
                        break;
                    case "单":
                        bgColor = R.drawable.circle_green;
                        break;
                    case "大":
                        bgColor = R.drawable.circle_red;
                        break;
                    case "小":
                        bgColor = R.drawable.circle_green;
                        break;
                    default:
                        bgColor = R.drawable.icon_sc_4;
                }
                // This check runs after the switch and overrides its background. Multi-character
                // Chinese text gets icon_sc_10 and 8sp text, other values of three or more
                // characters get 10sp, and shorter ones the layout's 11sp.
                if (StringUtil.isChinese(resultData) && resultData.length() > 1) {
                    bgColor = R.drawable.icon_sc_10;
                    mName.setTextSize(8);
                } else if (resultData.length() >= 3) {
                    mName.setTextSize(10);
                } else {
                    mName.setTextSize(11);
                }
                mName.setText(resultData);
                mName.setBackground(ContextCompat.getDrawable(mContext, bgColor));


                return;
            }
            if (mType.equals("9") || mType.equals("14")) {
                // Values "1" to "10" map to the numbered icon_sc drawables. Anything else, such as
                // "11" or "", keeps the red circle set above.
                switch (resultData) {
                    case "1":
                        bgColor = R.drawable.icon_sc_1;
                        break;
                    case "2":
                        bgColor = R.drawable.icon_sc_2;
                        break;
                    case "3":
                        bgColor = R.drawable.icon_sc_3;
                        break;
                    case "4":
                        bgColor = R.drawable.icon_sc_4;
                        break;
                    case "5":
                        bgColor = R.drawable.icon_sc_5;
                        break;
                    case "6":
                        bgColor = R.drawable.icon_sc_6;
                        break;
                    case "7":
                        bgColor = R.drawable.icon_sc_7;
                        break;
                    case "8":
                        bgColor = R.drawable.icon_sc_8;
                        break;
                    case "9":
                        bgColor = R.drawable.icon_sc_9;
                        break;
                    case "10":
                        bgColor = R.drawable.icon_sc_10;
                        break;
                }
                mName.setBackground(ContextCompat.getDrawable(mContext, bgColor));
                mName.setText(resultData);
                return;
            }
            if (mType.equals("8")) {
                // Ball numbers split into three colour groups and checked green, then blue, then
                // red. The match is on exact strings, so "5" is green but "05" matches nothing and
                // keeps the default red circle.
                String greenStr = "5-6-11-16-17-21-22-27-28-32-33-38-39-43-44-49";
                String blueStr = "3-4-9-10-14-15-20-25-26-31-36-37-41-42-47-48";
                String redStr = "1-2-7-8-12-13-18-19-23-24-29-30-34-35-40-45-46";
                String[] greenStrArr = greenStr.split("-");
                String[] blueStrArr = blueStr.split("-");
                String[] redStrArr = redStr.split("-");

                if (Arrays.asList(greenStrArr).contains(resultData)) {
                    bgColor = R.drawable.circle_green;
                } else if (Arrays.asList(blueStrArr).contains(resultData)) {
                    bgColor = R.drawable.circle_blue;
                } else if (Arrays.asList(redStrArr).contains(resultData)) {
                    bgColor = R.drawable.circle_red;
                }

                mName.setTextColor(Color.WHITE);
                // The size is set explicitly in sp so every cell in this mode gets 11sp.
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                // position 6 is the inserted separator shown as "+"
                if (position == 6) {
                    mName.setText("+");
                    mName.setBackground(null);
                } else {
                    // Pads to two digits, so "7" shows as "07". A non-numeric value throws
                    // NumberFormatException here.
                    mName.setText(String.format("%02d", Integer.parseInt(resultData)));
                    mName.setBackground(ContextCompat.getDrawable(mContext, bgColor));
                }
                return;
            }
            // Values "1" to "6" become dice-face mipmap backgrounds and the text is cleared, so
            // only the image shows. Other values keep the red circle drawable.
            if (mType.equals("26") || mType.equals("27")) {
                switch (resultData) {
                    case "1":
                        bgColor = R.mipmap.kuaisan_bg01;
                        break;
                    case "2":
                        bgColor = R.mipmap.kuaisan_bg02;
                        break;
                    case "3":
                        bgColor = R.mipmap.kuaisan_bg03;
                        break;
                    case "4":
                        bgColor = R.mipmap.kuaisan_bg04;
                        break;
                    case "5":
                        bgColor = R.mipmap.kuaisan_bg05;
                        break;
                    case "6":
                        bgColor = R.mipmap.kuaisan_bg06;
                        break;
                }
                mName.setBackgroundResource(bgColor);
                mName.setText("");
                return;
            }
            if (mType.equals("10")) {
                //兼容开奖号码宽度
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mainLayout.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                mainLayout.setLayoutParams(params);

                mName.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                mName.setText(resultData);
                return;
            } else if (mType.equals("28") | mType.equals("31")) {
                mName.setText(resultData);
                //兼容开奖号码宽度
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mainLayout.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                mainLayout.setLayoutParams(params);
                mName.setBackground(null);
                return;
            } else if (mType.equals("29")) {

                // findViewById returns null when the inflated layout has no R.id.imageView, so
                // both uses of the image view are guarded.
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                mName.setVisibility(View.GONE);

                // Matches by substring in this order. If no player name is found, bgColor is still
                // the red circle drawable and that is what the image view shows.
                if (resultData.contains("玩家一")) {
                    bgColor = R.mipmap.zhajinhua_result_bg01;
                }else if (resultData.contains("玩家二")){
                    bgColor = R.mipmap.zhajinhua_result_bg02;
                }else if (resultData.contains("玩家三")){
                    bgColor = R.mipmap.zhajinhua_result_bg03;
                }
                if (imageView != null) {
                    imageView.setImageResource(bgColor);
                }
                return;
            } else if (mType.equals("30")) {
                //兼容开奖号码宽度
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mainLayout.getLayoutParams();
                // A fixed 22dp square, unlike the wrap-content cells of types "10", "28" and "31".
                params.width = DpUtil.dp2px(22);
                params.height = DpUtil.dp2px(22);
                mainLayout.setLayoutParams(params);

                String greenStr = "0";
                // Roulette colours: "0" is green, and the other two lists split the numbers red
                // and black. A value found in none keeps the default red circle.
                String redStr = "32-4-21-25-34-27-36-30-23-5-16-1-14-9-18-7-12-3";
                String blackStr = "15-19-2-17-6-13-11-8-10-24-33-20-31-22-29-28-35-26";

                String[] greenStrArr = greenStr.split("-");
                String[] redStrArr = redStr.split("-");
                String[] blackStrArr = blackStr.split("-");

                if (Arrays.asList(greenStrArr).contains(resultData)) {
                    bgColor = R.drawable.circle_green;
                } else if (Arrays.asList(redStrArr).contains(resultData)) {
                    bgColor = R.drawable.circle_red;
                } else if (Arrays.asList(blackStrArr).contains(resultData)) {
                    bgColor = R.drawable.circle_black;
                }

                mName.setTextColor(Color.WHITE);
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                // Parsing then formatting with %d drops leading zeros, so "07" shows as "7".
                // Non-numeric text throws NumberFormatException.
                mName.setText(String.format("%d", Integer.parseInt(resultData)));
                mName.setBackground(ContextCompat.getDrawable(mContext, bgColor));
                return;
            }
            // Any other type shows the raw text on the red circle set at the top.
            mName.setText(resultData);
            mName.setBackground(ContextCompat.getDrawable(mContext, bgColor));

        }
    }


    public interface ActionListener {
        void onItemClick();

    }
}
