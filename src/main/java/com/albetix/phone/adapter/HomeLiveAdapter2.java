/*
 * Drives a RecyclerView home feed that mixes several kinds of row from one list of
 * HomeLiveDataBean entries. getItemViewType maps each entry's type to an int view type.
 * onCreateViewHolder inflates the matching layout into one of the nested holders, and
 * onBindViewHolder fills it. Some rows take their data from the bean; games, carousel ads and
 * system notices come from the AppConfig singleton instead. Taps on live rows go to the host's
 * OnItemClickListener and country rows forward to the country listener. The small-banner row
 * stores its target URLs in mBannerUrls so OnBannerClick can open them, and two click paths cast
 * the context to MainActivity.
 */
package com.albetix.phone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.HomeLiveDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.loader.GlideImageLoader;
import com.albetix.phone.utils.BannerImageLoader;
import com.albetix.phone.utils.GifCacheUtil;
import com.albetix.phone.utils.WordUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhpan.bannerview.BannerViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements OnBannerListener itself so the small-banner row can register this adapter as its
 * click listener and resolve taps through the shared mBannerUrls list.
 */
public class HomeLiveAdapter2 extends RecyclerView.Adapter implements OnBannerListener {

    /**
     * View type ids. getItemViewType and onCreateViewHolder both switch on these values, so each
     * must stay distinct from the others and from TYPE_HEADER, which is 0.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_RECOMMEND = 2;
    private static final int VIEW_TYPE_GAME = 3;
    private static final int VIEW_TYPE_LIVE = 4;
    private static final int VIEW_TYPE_BANNER = 5;
    private static final int VIEW_TYPE_BANNERSmall = 8;
    private static final int VIEW_TYPE_SYSTEM_MSG = 6;
    private static final int VIEW_TYPE_Country = 7;
    /**
     * Built once from the constructor's context and reused for every inflate call in
     * onCreateViewHolder.
     */
    private LayoutInflater inflater;
    private Context mContext;



    /**
     * The caller's own list, not a copy. Changes the caller makes through its reference appear
     * here once the adapter is notified.
     */
    private ArrayList<HomeLiveDataBean> mDataList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Handed to each country row only at bind time, so setting it later affects only rows bound
     * afterwards.
     */
    private HomeGameAdapter.OnItemCountryClickListener mOnItemCountryClickListener;

    /**
     * Holds the link URLs of the most recently bound small-banner row, in the same order as its
     * images. OnBannerClick indexes into it by slide position.
     */
    private ArrayList<String> mBannerUrls = new ArrayList<>();

    public HomeLiveAdapter2(ArrayList<HomeLiveDataBean> dataBeans, Context context) {
        mDataList = dataBeans;
        mContext = context;
        // The inflater and mContext both come from this context. The web-fragment and game "more"
        // paths later cast it to MainActivity, so it is expected to be that activity.
        inflater = LayoutInflater.from(context);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemCountryClickListener(HomeGameAdapter.OnItemCountryClickListener listener) {
        mOnItemCountryClickListener = listener;
    }


    /**
     * Compares the entry's type against each HomeLiveDataBean.Type in turn. TypeHeader and any
     * type with no branch of its own both yield TYPE_HEADER.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeHeader) {
            return TYPE_HEADER;
        }else if(mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeTitle){
            return VIEW_TYPE_TITLE;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeRecommend) {
            return VIEW_TYPE_RECOMMEND;
        } else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeGame) {
            return VIEW_TYPE_GAME;
        } else if(mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeLive){
            return VIEW_TYPE_LIVE;
        } else if(mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeBanner){
            return VIEW_TYPE_BANNER;
        }else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeBannerSmall){
            return VIEW_TYPE_BANNERSmall;
        } else if(mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeSystemMsg){
            return VIEW_TYPE_SYSTEM_MSG;
        }else if (mDataList.get(position).getType() == HomeLiveDataBean.Type.TypeCountry){
            return VIEW_TYPE_Country;
        }
        return TYPE_HEADER;
    }

    /**
     * Single view supplied by the host for header rows; onCreateViewHolder wraps it instead of
     * inflating a layout.
     */
    private View mHeaderView;
    public static final int TYPE_HEADER = 0;
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type with no case, and for TYPE_HEADER when setHeaderView has not
        // yet supplied a view.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_TITLE:
                viewHolder = new ViewHolderTitle(inflater.inflate(R.layout.item_home_title, parent, false));
                break;
            case VIEW_TYPE_RECOMMEND:
                viewHolder = new ViewHolderRecommend(inflater.inflate(R.layout.item_home_recommend, parent, false));
                break;
            case VIEW_TYPE_GAME:
                viewHolder = new ViewHolderGame(inflater.inflate(R.layout.view_main_home_live_games, parent, false));

                break;
            case VIEW_TYPE_LIVE:
                viewHolder = new ViewHolderLive(inflater.inflate(R.layout.item_main_home_live, parent, false));
                break;
            case VIEW_TYPE_BANNER:
                viewHolder = new ViewHolderBanner(inflater.inflate(R.layout.home_live_banner, parent, false));

                break;
            case VIEW_TYPE_SYSTEM_MSG:
                viewHolder = new ViewSystemMsgHolder(inflater.inflate(R.layout.home_live_system_msg, parent, false));
                break;
            case VIEW_TYPE_Country:
                // The country row reuses the holder class defined in HomeGameAdapter, together
                // with its data, selection and listener setters.
                viewHolder = new HomeGameAdapter.ViewHolderCountry(inflater.inflate(R.layout.item_home_countryselect, parent, false));
                break;
            case VIEW_TYPE_BANNERSmall:
                viewHolder = new ViewHolderBannerSmall(inflater.inflate(R.layout.home_live_banner_small, parent, false));

                break;
            case TYPE_HEADER:
                if (mHeaderView != null) {
                    viewHolder = new HomeLiveAdapter2.ViewHeaderHolder(mHeaderView);
                    break;
                }
        }
        return viewHolder;
    }
    /**
     * The position is the slide index from the small banner. mBannerUrls was filled in the same
     * order as that banner's images, so index n is the link of image n.
     */
    @Override
    public void OnBannerClick(int position) {
        if (mBannerUrls != null) {

            String url = mBannerUrls.get(position);
            // An empty URL means the slide has no link, and the tap is ignored.
            if (!url.equals("")) {
                // Any URL containing "http" (which includes https) opens in a WebFragment dialog.
                // One containing the custom scheme marker instead opens YYKJActivity. A URL
                // matching neither does nothing.
                if (url.contains("http")) {
                    WebFragment fragment = new WebFragment();
                    Bundle args = new Bundle();
                    args.putString("web_url", url);
                    args.putBoolean("web_LanguageSupportDisable", true);
                    fragment.setArguments(args);
                    if (mContext != null){
                        // Showing the fragment needs MainActivity's support fragment manager, so
                        // this path depends on the context being a MainActivity.
                        fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "WebFragment");
                    }
                } else if (url.contains("fuckactivity://")) {
                    YYKJActivity.forward(mContext);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The view type is recomputed from the entry at this position rather than read from the
        // holder, so it matches what onCreateViewHolder was given for the same entry.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                ViewHolderTitle titleHolder = (ViewHolderTitle) viewHolder;

                titleHolder.title.setText(mDataList.get(position).getTitle());
                mDataList.get(position).getMore();
                break;
            case VIEW_TYPE_RECOMMEND:
                AdConfigBean recommend = mDataList.get(position).getRecommend();
                ViewHolderRecommend recommendHolder = (ViewHolderRecommend) viewHolder;
                recommendHolder.title.setText(recommend.getDesc());
                GifImageView gifImageView = recommendHolder.gif;
                // The bean is tagged on the view so the asynchronous GIF callback can tell whether
                // the holder has since been rebound to another entry.
                gifImageView.setTag(recommend);
                // The cache key is "gif_recommend_" plus the bean name, so two recommend entries
                // with the same name share one cached file.
                GifCacheUtil.getFile("gif_recommend_" + recommend.getName(), recommend.getSrc(), new CommonCallback<File>() {
                    @Override
                    public void callback(File file) {
                        // The tag is compared by identity. If the holder was recycled for another
                        // recommend bean before the file arrived, the stale file is dropped.
                        if (file != null && gifImageView.getTag() == recommend) {
                            try {
                                GifDrawable gifDrawable = new GifDrawable(file);
                                // In android-gif-drawable a loop count of 0 means the animation
                                // repeats endlessly.
                                gifDrawable.setLoopCount(0);
                                gifImageView.setImageDrawable(gifDrawable);
                                // The click handler is attached only after the GIF loads, so taps
                                // before then do nothing. A tap opens the bean's dump URL through
                                // WebViewActivity.forward3.
                                gifImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebViewActivity.forward3(mContext, recommend.getDump_url());
                                    }
                                });
                            } catch (Exception e) {
                                // A file that cannot be decoded is only printed; the view keeps
                                // whatever it showed before.
                                System.out.println(e.getMessage());
                            }
                        }
                    }
                });
                break;
            case VIEW_TYPE_GAME:
                ViewHolderGame holder = (ViewHolderGame) viewHolder;
                RecyclerView gameRecyclerView = holder.gameRecyclerView;
                TextView tvMore =   holder.tvMore;
                // A new horizontal layout manager and a new GameAdapter are created on every bind,
                // replacing whatever a recycled holder had.
                gameRecyclerView.setHasFixedSize(true);
                gameRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                // The game list comes from AppConfig under the "game" key, not from the data bean.
                List<AdConfigBean> adGameConfig = AppConfig.getInstance().getAdAllConfig("game");
                // When the list is null or empty, neither the adapter nor the "more" link is
                // touched, so the holder keeps its previous state.
                if (adGameConfig != null && adGameConfig.size() > 0) {
                    GameAdapter adapter = new GameAdapter(mContext, adGameConfig);
                    gameRecyclerView.setAdapter(adapter);
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The "more" link switches MainActivity to its game pager, which again
                            // requires the context to be that activity.
                            if (mContext != null){
                                ((MainActivity) mContext).switchGamePager();
                            }
                        }
                    });
                }
                break;

            case VIEW_TYPE_BANNER:
                ViewHolderBanner holderBanner = (ViewHolderBanner) viewHolder;
                BannerViewPager<AdBean> mViewPager = holderBanner.mViewPager;
                // The pager is fully reconfigured on every bind: indicator colours and radii, 5000
                // ms auto-scroll, page margin and reveal width taken from dimension resources, and
                // a fresh ViewBindingSampleAdapter.
                mViewPager.setIndicatorSlideMode(4)
                        .setIndicatorSliderColor(mContext.getResources()
                                .getColor(R.color.red_normal_color), mContext.getResources()
                                .getColor(R.color.red_checked_color)
                        )
                        .setIndicatorSliderRadius(
                                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5)
                        )
                        .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                            @Override
                            public void onPageClick(View clickedView, int position) {
                                // Tapping a page other than the current one scrolls to it with
                                // animation; tapping the current page does nothing.
                                if (position != mViewPager.getCurrentItem()) {
                                    mViewPager.setCurrentItem(position, true);
                                }
                            }
                        })
                        .setAdapter(new ViewBindingSampleAdapter(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8)))
                        .setInterval(5000)
                        .setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15))
                        .setRevealWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                        .setPageStyle(8);
                // Carousel ads come from AppConfig's ad list for position 2. create is called only
                // when that list has items, so an empty list leaves the pager without pages.
                List<AdBean> adList= AppConfig.getInstance().getAdListByPos(2);
                if (adList != null && adList.size() > 0) {
                    mViewPager.create(adList);
                }
                break;
            case VIEW_TYPE_SYSTEM_MSG:
                ViewSystemMsgHolder msgHolder = (ViewSystemMsgHolder) viewHolder;
                TextView systemMsg = msgHolder.mSystemMsg;
                List<String> systemMsgBeans = AppConfig.getInstance().getSystemMsg();
                // With no notices the text view is hidden. The return ends the bind exactly as the
                // break would.
                if (systemMsgBeans == null || systemMsgBeans.size()==0){
                    systemMsg.setVisibility(View.GONE);
                    return;
                }
                // Each notice is prefixed with a newline, so ["A", "B"] becomes "\nA\nB" and the
                // text opens with an empty line.
                StringBuilder builder = new StringBuilder();
                for (String sm : systemMsgBeans) {
                    builder.append("\n").append(sm);
                }
                systemMsg.setText(builder.toString());
                systemMsg.setVisibility(View.VISIBLE);
                // The dialog shows the same joined text under the notice title string, and its
                // button simply dismisses it.
                systemMsg.setOnClickListener(view -> {
                    new TipDialog2(mContext, WordUtil.getString(R.string.publictool_notice),builder.toString())
                            .setTipOnClickListener(Dialog::dismiss).show();
                });
                // Making the view focusable on every bind keeps it reachable for focus after a
                // previous bind hid it.
                systemMsg.setFocusable(true);
                break;
            case VIEW_TYPE_Country:
                HomeGameAdapter.ViewHolderCountry country = (HomeGameAdapter.ViewHolderCountry) viewHolder;
                // The page counter is reset to 1 on each bind, so a recycled country holder starts
                // again from its first page.
                country.pageNum = 1;
                country.setCountryData(mDataList.get(position).getCountryDataBeans());
                country.setSelectedCountry(mDataList.get(position).getCountryDataBeansSelected());
                country.setOnItemCountryClickListener(mOnItemCountryClickListener);
                break;
            case VIEW_TYPE_BANNERSmall:
                ArrayList<AdBean> bannerImages = mDataList.get(position).getBannerImages();
                ArrayList<String> images = new ArrayList<>();
                // The shared URL list is cleared and refilled alongside images, one entry per
                // AdBean, which keeps slide indexes and URLs aligned for OnBannerClick.
                mBannerUrls.clear();
                for (AdBean bannerImage : bannerImages) {
                    images.add(bannerImage.getImage());
                    mBannerUrls.add(bannerImage.getUrl());
                }

                Banner bannerSmall  =((ViewHolderBannerSmall)viewHolder).mViewPager;
                // With no banner entries the whole banner is hidden but still configured and
                // started below.
                bannerSmall.setVisibility(mBannerUrls.isEmpty() ? View.GONE : View.VISIBLE);
                // Slides auto-advance every 5000 ms with a centred circle indicator, and taps are
                // reported to this adapter's OnBannerClick.
                bannerSmall.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        .setImageLoader(new GlideImageLoader())
                        .setImages(images)
                        .setBannerAnimation(Transformer.Default)
                        .isAutoPlay(true)
                        .setDelayTime(5000)
                        .setIndicatorGravity(BannerConfig.CENTER)
                        .setOnBannerListener(this)
                        .setImageLoader(new BannerImageLoader())
                        .start();
                break;
            case VIEW_TYPE_LIVE:
                // An entry of live type without a LiveBean returns without touching the holder.
                LiveBean item = mDataList.get(position).getLive();
                if (item == null) {
                    return;
                }
                ViewHolderLive mliveHolder = (ViewHolderLive) viewHolder;
                // The region icon is shown only when its URL is non-empty. The surrounding region
                // layout is hidden only when both the icon URL and the region text are empty.
                mliveHolder.tvRegion.setText(item.getLive_region());
                if (!TextUtils.isEmpty(item.getLive_region_icon())) {

                    mliveHolder.ivRegion.setVisibility(View.VISIBLE);
                    ImgLoader.display(item.getLive_region_icon(), mliveHolder.ivRegion);
                } else {
                    mliveHolder.ivRegion.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(item.getLive_region_icon())
                        && TextUtils.isEmpty(item.getLive_region())) {
                    mliveHolder.loRegion.setVisibility(View.GONE);
                } else {
                    mliveHolder.loRegion.setVisibility(View.VISIBLE);
                }

                ImgLoader.displayAvatar(item.getThumb(), mliveHolder.mCover);
                mliveHolder.mName.setText(item.getUserNiceName());
                // An empty stream title falls back to the host's nickname, so the title line is
                // never left blank by a missing title.
                if (TextUtils.isEmpty(item.getTitle())) {
                    mliveHolder.mTitle.setText(item.getUserNiceName());
                } else {
                    mliveHolder.mTitle.setText(item.getTitle());
                }
                mliveHolder.mOnline.setText(item.getNums());
                // The red-packet icon shows only when the bean reports an envelope. Otherwise it
                // is hidden, since a recycled holder may still have it visible.
                if (item.isHave_red_envelope()) {
                    mliveHolder.mRedPacket.setVisibility(View.VISIBLE);
                } else if (mliveHolder.mRedPacket.getVisibility() == View.VISIBLE) {
                    mliveHolder.mRedPacket.setVisibility(View.GONE);
                }

                // Type 0 hides the badge. Types 3, 2 and 1 each set their own label string and
                // background colour. Any other nonzero type shows the badge with whatever text and
                // colour it last had.
                if (item.getType() == 0) {
                    if (mliveHolder.mType.getVisibility() == View.VISIBLE) {
                        mliveHolder.mType.setVisibility(View.GONE);
                    }
                } else {
                    if (mliveHolder.mType.getVisibility() != View.VISIBLE) {
                        mliveHolder.mType.setVisibility(View.VISIBLE);
                    }
                    if (item.getType() == 3) {
                        mliveHolder.mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                        mliveHolder.mType.setBackgroundColor(Color.parseColor("#2979FF"));
                    } else if (item.getType() == 2) {
                        mliveHolder.mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                        mliveHolder.mType.setBackgroundColor(Color.parseColor("#FF9100"));
                    } else if (item.getType() == 1) {
                        mliveHolder.mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                        mliveHolder.mType.setBackgroundColor(Color.parseColor("#FF1744"));
                    }
                }

                // A null or empty lottery name hides the label, and any other value is shown as
                // is.
                if (item.getLottery_name() == null || item.getLottery_name().equals("")) {
                    mliveHolder.mLotteryName.setVisibility(View.GONE);
                } else {
                    mliveHolder.mLotteryName.setVisibility(View.VISIBLE);
                    mliveHolder.mLotteryName.setText(item.getLottery_name());
                }
                // ignore repeated taps within 900 ms
                long[] clickTime = {0};
                // A one-element array lets the lambda update the last accepted tap time. It is
                // created anew on each bind, so the first tap always passes. Example: taps at
                // 10000 and 10500 ms, and the second is ignored because 500 is not above 900. A
                // tap at 11000 passes because 11000 minus 10000 is 1000.
                viewHolder.itemView.setOnClickListener(v -> {
                    if (System.currentTimeMillis() - clickTime[0] > 900) {
                        clickTime[0] = System.currentTimeMillis();
                        // The listener receives the bean's own getPos value, not the adapter
                        // position, and setOnItemClickListener must have been called before any
                        // live row is tapped.
                        mOnItemClickListener.onItemClick(item, item.getPos());
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // One row per entry in the shared list, header entries included; there is no extra header
        // slot.
        return mDataList.size();
    }

    /**
     * Holds the section title text and the "more" view found in item_home_title.
     */
    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView more;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
            more = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Holds the recommend caption and the GifImageView whose animation and tap target are set once
     * the cached file arrives.
     */
    public static class ViewHolderRecommend extends RecyclerView.ViewHolder {

        private TextView title;
        private GifImageView gif;

        public ViewHolderRecommend(View itemView) {
            super(itemView);
            gif = itemView.findViewById(R.id.img_ad);
            title = itemView.findViewById(R.id.tv_ad);
        }
    }

    /**
     * Holds the nested horizontal game list and its "more" link.
     */
    public static class ViewHolderGame extends RecyclerView.ViewHolder {

        private RecyclerView gameRecyclerView;
        private TextView tvMore;
        public ViewHolderGame(View itemView) {
            super(itemView);
            gameRecyclerView = itemView.findViewById(R.id.gameRecyclerView);
            tvMore = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Caches every view a live row updates, so onBindViewHolder sets text and visibility without
     * repeated lookups.
     */
    public static class ViewHolderLive extends RecyclerView.ViewHolder {
        private ImageView mCover;
        private ImageView ivRegion;
        private View loRegion;
        private TextView tvRegion;
        private TextView mName;
        private TextView mTitle;
        private TextView mType;
        private TextView mOnline;
        private TextView mLotteryName;
        private ImageView mRedPacket;

        public ViewHolderLive(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mName = itemView.findViewById(R.id.name);
            mTitle = itemView.findViewById(R.id.title);
            mType = itemView.findViewById(R.id.type);
            mOnline = itemView.findViewById(R.id.online);
            mLotteryName = itemView.findViewById(R.id.lotteryName);
            mRedPacket = itemView.findViewById(R.id.redpack);
            loRegion = itemView.findViewById(R.id.loRegion);
            ivRegion = itemView.findViewById(R.id.ivRegion);
            tvRegion = itemView.findViewById(R.id.tvRegion);
        }
    }

    /**
     * Wraps the zhpan BannerViewPager typed to AdBean, which the carousel row configures and fills
     * on bind.
     */
    public static class ViewHolderBanner extends RecyclerView.ViewHolder {
        private BannerViewPager<AdBean> mViewPager;

        public ViewHolderBanner(View itemView) {
            super(itemView);
            mViewPager = itemView.findViewById(R.id.banner_view);
        }
    }
    /**
     * Wraps the youth Banner used by the small-banner row, whose clicks route back through
     * OnBannerClick.
     */
    public static class ViewHolderBannerSmall extends RecyclerView.ViewHolder {
        private Banner mViewPager;

        public ViewHolderBannerSmall(View itemView) {
            super(itemView);
            mViewPager = itemView.findViewById(R.id.banner);
        }
    }


    /**
     * Holds the single text view that shows all system notices joined together.
     */
    public static class ViewSystemMsgHolder extends RecyclerView.ViewHolder {

        private TextView mSystemMsg;

        public ViewSystemMsgHolder(View itemView) {
            super(itemView);
            mSystemMsg = itemView.findViewById(R.id.systemMsg);

        }
    }

    /**
     * Implemented by the host to react to taps on live rows.
     */
    public interface OnItemClickListener {

        void onItemClick(LiveBean bean, int position);
    }

    /**
     * Carries no views of its own; it only wraps the header view passed to setHeaderView.
     */
    class ViewHeaderHolder extends RecyclerView.ViewHolder {

        public ViewHeaderHolder(View itemView) {
            super(itemView);
        }
    }

}
