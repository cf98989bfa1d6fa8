/*
 * Builds a two-page pager of VIP content for a vertical tab layout, from one JSON object given at
 * construction. Page 0 reads the level fields and up to three upgrade gift entries from that
 * object, fills a progress view, and wires claim buttons. Page 1 shows the parsed "list" entries
 * in a single-column RecyclerView. A claim tap sends the gift's reward_type through HttpUtil, and
 * on success the hosting activity reloads. The same titles array drives both the pager's page
 * count and the tab captions, so the pages and the tabs stay in step.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.WangZheVIPActivity;
import com.albetix.phone.bean.WangzheVIPBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * Serves as both the ViewPager adapter and the TabAdapter, so one object answers for the pages and
 * for the tab strip.
 */
public class WangzheVIPPagerAdapter extends PagerAdapter implements TabAdapter {
    LayoutInflater mInflater;
    /**
     * Filled once in the constructor and shared with the page-1 list adapter; it stays empty if
     * "list" is absent or does not parse.
     */
    private ArrayList<WangzheVIPBean> mDataList;
    private Context mContext;
    private String[] mTitles;
    /**
     * Replaced with a new instance each time page 1 is instantiated.
     */
    private WangzheVIPAdapter mAdapter;
    /**
     * Read again on every instantiateItem call, so assigning a new object here only shows up on
     * pages built afterwards.
     */
    public JSONObject dataModel;

    public WangzheVIPPagerAdapter(Context context, JSONObject dataModel) {
        mDataList = new ArrayList<>();
        mContext = context;
        this.dataModel = dataModel;
        mInflater = LayoutInflater.from(context);
        // Two titles, so getCount returns 2 and positions 0 and 1 are the only pages.
        mTitles = new String[]{WordUtil.getString(R.string.VIPVC_KingRights),WordUtil.getString(R.string.VIPVC_KingDetailRule)};
        // JSON.parseArray can return null, for example when "list" is missing; the null check
        // below keeps mDataList empty in that case.
        List<WangzheVIPBean> lists = JSON.parseArray(dataModel.getString("list"), WangzheVIPBean.class);
        if(lists!=null){
            mDataList.addAll(lists);
        }
    }
    @Override
    public int getCount() { return mTitles.length; }

    /**
     * Any position other than 0 builds the rules list page. Each page view is added to the
     * container and returned as its own key, which isViewFromObject relies on.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view ;
        if(position == 0){
            view = mInflater.inflate(R.layout.view_wangzhevip, null);
            TextView titleVip1 =view.findViewById(R.id.titlevip1);
            TextView titleVip2 =view.findViewById(R.id.titlevip2);
            TextView titleVip3 =view.findViewById(R.id.titlevip3);
            ProgressBar processBar = view.findViewById(R.id.processProgress);
            TextView levelText1 = view.findViewById(R.id.leveTex1);
            TextView levelText2 = view.findViewById(R.id.leveTex2);

            TextView subtitleLeft = view.findViewById(R.id.subtitleleft);
            TextView subtitleV = view.findViewById(R.id.subtitleV);

            JSONObject con = dataModel;
            if(con!=null){
                String level =  con.getString("level");//当前 VIP 等级

                String levelCurrent =  con.getString("leve_c_cur");//当前玩币数
                String levelStart =  con.getString("leve_c_start");//当前等级区间起点
                String levelEnd =  con.getString("leve_c_end");//当前等级区间终点
                titleVip1.setText(WordUtil.getString(R.string.view_wangzhevip_king_v1,String.format(Locale.ENGLISH, "%s", level )));
                titleVip2.setText(WordUtil.getString(R.string.view_wangzhevip_current_king_levelking_v1,String.format(Locale.ENGLISH, "%s", level )));
                // Amount still needed to reach the next level. For example, end 500 and current
                // 250 give 250, shown rounded together with level+1 as the next level.
                Double cha = (Double.parseDouble(levelEnd) - Double.parseDouble(levelCurrent));
                titleVip3.setText(WordUtil.getString(R.string.VIPVC_Charge_UpKingLeve,String.format(Locale.ENGLISH, "%s", Math.round(cha) ),
                        String.format(Locale.ENGLISH, "%s", Integer.parseInt(level)+1 )));

                // The bar covers only the current level band. With start 100, end 500 and current
                // 250, max is 400 and progress is 150. The level fields must be numeric strings,
                // or parseDouble and parseInt throw.
                Double pv = Double.parseDouble(levelEnd) - Double.parseDouble(levelStart);
                processBar.setMax((int)Math.round(pv));
                processBar.setProgress((int)Math.round(Double.parseDouble(levelCurrent) - Double.parseDouble(levelStart)));
                levelText1.setText("V"+level);
                levelText2.setText("V"+(Integer.parseInt(level)+1));
                subtitleLeft.setText(WordUtil.getString(R.string.view_wangzhevip_king_v1,String.format(Locale.ENGLISH, "%s", level )));
                subtitleV.setText(WordUtil.getString(R.string.VIPVC_KingLeve_Rights,String.format(Locale.ENGLISH, "%s", level )));

                // Entries 0, 1 and 2 map onto the fixed gift views 1, 2 and 3; those views are
                // only made visible when an entry exists.
                JSONArray reward_list =  con.getJSONArray("reward_list");//升级礼包
                for (int i = 0; i < reward_list.size(); i++) {
                    TextView gift1MoneyV =null;
                    TextView gift1TitleV=null;
                    TextView textLingqu1=null;
                    RelativeLayout giftbgView1=null;
                    JSONObject itemRewards = reward_list.getJSONObject(i);

                    if (i == 0) {
                        giftbgView1 =view.findViewById(R.id.giftbgView1);
                        gift1MoneyV =view.findViewById(R.id.gift1MoneyV);
                        gift1TitleV =view.findViewById(R.id.gift1TitleV);
                        textLingqu1 =view.findViewById(R.id.textLingqu1);

                        // The listener reads the entry again by its fixed index from the captured
                        // array when tapped, rather than using the loop variable.
                        textLingqu1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JSONObject itemRewards = reward_list.getJSONObject(0);
                                getReward(itemRewards);
                            }
                        });
                    } else if (i == 1) {
                        giftbgView1 =view.findViewById(R.id.giftbgView2);
                        gift1MoneyV =view.findViewById(R.id.gift2MoneyV);
                        gift1TitleV =view.findViewById(R.id.gift2TitleV);
                        textLingqu1 =view.findViewById(R.id.textLingqu2);
                        textLingqu1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JSONObject itemRewards = reward_list.getJSONObject(1);
                                getReward(itemRewards);
                            }
                        });
                    }else if (i == 2) {
                        giftbgView1 =view.findViewById(R.id.giftbgView3);
                        gift1MoneyV =view.findViewById(R.id.gift3MoneyV);
                        gift1TitleV =view.findViewById(R.id.gift3TitleV);
                        textLingqu1 =view.findViewById(R.id.textLingqu3);
                        textLingqu1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JSONObject itemRewards = reward_list.getJSONObject(2);
                                getReward(itemRewards);
                            }
                        });
                    }
                    // Shared steps for whichever gift slot the branch above selected.
                    giftbgView1.setVisibility(View.VISIBLE);
                    String reward_money =itemRewards.getString("reward_money");
                    String reward_title =itemRewards.getString("reward_title");
                    gift1MoneyV.setText(reward_money);
                    gift1TitleV.setText(reward_title);

                    // getInteger is used here so that a missing field stays null. In that case the
                    // button keeps its layout look and any listener set above.
                    Integer reward_can_get  =itemRewards.getInteger("reward_can_get");//0--不能领取，1--可以领取，其他--已领取
                    int reward_type  =itemRewards.getIntValue("reward_type");   //1表示显示下次领取时间
                    // The server gives seconds; the value is multiplied by 1000 below because Date
                    // expects milliseconds.
                    long reward_next_time  =itemRewards.getIntValue("reward_next_time");  //（时间戳 秒）下次领取时间
                    if(reward_can_get!=null){
                        if(reward_can_get==1){
                            textLingqu1.setBackgroundResource(R.mipmap.kingv_button_bgs2);
                            textLingqu1.setText(WordUtil.getString(R.string.tasktoget));
                        }else{
                            // Only state 1 keeps the click listener; every other state removes it,
                            // so the greyed button cannot send a claim.
                            textLingqu1.setOnClickListener(null);
                            textLingqu1.setBackgroundResource(R.mipmap.kingv_button_bg2);
                            if(reward_can_get==0){
                                textLingqu1.setText(WordUtil.getString(R.string.VIPVC_CantGet));
                            }else{
                                // For any state other than 0 or 1, reward_type 1 shows the next
                                // claim time in month-day hour:minute form, and other types show
                                // the already-claimed text.
                                if(reward_type==1){ //下次领取时间
                                    textLingqu1.setText(WordUtil.getString(R.string.VIPVC_NextTime, getDate2String(reward_next_time*1000, "MM-dd HH:mm")));
                                }else{  //已领取
                                    textLingqu1.setText(WordUtil.getString(R.string.redDetails_already_got));
                                }
                            }

                        }
                    }

                }

            }
        }else {

            // The rules page lists mDataList with a one-column grid.
            view = mInflater.inflate(R.layout.view_wangzhevipdes, null);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            mAdapter = new WangzheVIPAdapter(mDataList, mContext);
            recyclerView.setAdapter(mAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
            recyclerView.setLayoutManager(layoutManager);

        }
        container.addView(view);
        return view;
    }

    /**
     * Does nothing when the entry has no reward_type. The success path casts mContext to
     * WangZheVIPActivity, so this adapter must be built with that activity as its context.
     */
    private void getReward(JSONObject itemRewards) {
        String reward_type = itemRewards.getString("reward_type"); // 礼包类型
        if (reward_type != null) {
            HttpUtil.getFengLuVIPReward(reward_type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Shows the server's message, then reloads the activity, which rebuilds the
                    // pages with the new claim states. Errors are ignored, and the button stays as
                    // it was.
                    ToastUtils.show(msg);
                    ((WangZheVIPActivity) mContext).reloadData();
                }
                @Override
                public void onError() {

                }
            });
        }
    }


    /**
     * Formats an epoch time in milliseconds with the device's default locale and time zone.
     */
    public static String getDate2String(long dateL,String pattern) {

        Date date=new Date(dateL);
        SimpleDateFormat formater = new SimpleDateFormat(pattern, Locale.getDefault());
        return formater.format(date);
    }


    /**
     * Each page view is its own key object, as returned by instantiateItem.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getBackground(int position) {
        return 0;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
    /**
     * Tab captions use the same mTitles as getPageTitle, in size 13 text with a white and a black
     * color for the tab's two states.
     */
    @Override
    public ITabView.TabTitle getTitle(int position) {
        return new ITabView.TabTitle.Builder()
                .setContent(mTitles[position])
                .setTextSize(13)
                .setTextColor(Color.parseColor("#ffffff"), Color.parseColor("#000000"))
                .build();
    }
    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }

    @Override
    public ITabView.TabBadge getBadge(int posistion) {
        return null;
    }

    /**
     * Left empty; selecting a tab triggers no extra work in this adapter.
     */
    public void onTabSelected(int position) {

    }
}
