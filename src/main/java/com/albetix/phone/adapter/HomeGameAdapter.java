/*
 * Shows the home feed as one RecyclerView list of mixed rows: section titles, an empty-state row,
 * game banners, live-room cards and a country picker. Each HomeGameDataBean's type picks a view
 * type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it
 * from the bean's title, game, live or country data. Taps leave through three listeners set by the
 * owner (live cards, lottery games and country picks), while other games open GameWebActivity
 * directly. The country listener is copied into each country holder when it is created, so it has
 * to be set before those rows are laid out.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeGameDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.GifCacheUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Extends the raw RecyclerView.Adapter, so each bind casts the holder to the class that
 * onCreateViewHolder made for the same view type.
 */
public class HomeGameAdapter extends RecyclerView.Adapter {
    /**
     * View type codes from getItemViewType; each one maps to a single holder class and layout in
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_NODATA = 2;
    private static final int VIEW_TYPE_GAME = 3;
    private static final int VIEW_TYPE_LIVE = 4;
    private static final int VIEW_TYPE_Country = 5;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list is kept as given, not copied, so edits to it change what getItemCount and
     * binding see and need a notify call on this adapter.
     */
    private ArrayList<HomeGameDataBean> mDataList;
    private OnItemCountryClickListener mOnItemCountryClickListener;
    /**
     * Receives the kind ID of games whose platform is lottery; while it is null, taps on such
     * games do nothing.
     */
    private com.albetix.phone.interfaces.OnItemClickListener<String> mOnGameKindClickListener;
    /**
     * Context handed to GameWebActivity.enterGame when a non-lottery game is tapped.
     */
    public Context mContext;

    public HomeGameAdapter(ArrayList<HomeGameDataBean> trends, Context mContext) {
        this.mDataList = trends;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setmOnGameKindClickListener(com.albetix.phone.interfaces.OnItemClickListener<String> mOnGameKindClickListener) {
        this.mOnGameKindClickListener = mOnGameKindClickListener;
    }

    /**
     * Only country holders created after this call get the listener, because onCreateViewHolder
     * copies it in at creation time.
     */
    public void setOnItemCountryClickListener(OnItemCountryClickListener onItemCountryClickListener) {
        this.mOnItemCountryClickListener = onItemCountryClickListener;
    }


    /**
     * Maps the bean's Type enum to a view type code; a type outside the five known ones yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeTitle) {
            return VIEW_TYPE_TITLE;
        } else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeNoData) {
            return VIEW_TYPE_NODATA;
        } else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeGame) {
            return VIEW_TYPE_GAME;
        } else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeLive) {
            return VIEW_TYPE_LIVE;
        } else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeCountry) {
            return VIEW_TYPE_Country;
        } else {
            return 0;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                vh = new ViewHolderTitle(inflater.inflate(R.layout.item_home_title, parent, false));
                break;
            case VIEW_TYPE_NODATA:
                vh = new ViewHolderNoData(inflater.inflate(R.layout.item_no_follow, parent, false));
                break;
            case VIEW_TYPE_GAME:
                vh = new ViewHolderGame(inflater.inflate(R.layout.item_home_game, parent, false));
                break;
            case VIEW_TYPE_LIVE:
                vh = new ViewHolderLive(inflater.inflate(R.layout.item_main_home_live, parent, false));
                break;
            case VIEW_TYPE_Country:
                // The listener is passed once here, not on each bind, so a recycled country holder
                // keeps the listener that was current when it was created.
                vh = new ViewHolderCountry(inflater.inflate(R.layout.item_home_countryselect, parent, false));

                ((ViewHolderCountry) vh).setOnItemCountryClickListener(mOnItemCountryClickListener);

                break;
            default:
                break;

        }

        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the view type from the bean, as getItemViewType does, so the cast in each
        // case matches the holder that onCreateViewHolder built for this position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                ViewHolderTitle h = (ViewHolderTitle) holder;
                h.title.setText(mDataList.get(position).getTitle());
                break;
            case VIEW_TYPE_NODATA:
                ViewHolderNoData noData = (ViewHolderNoData) holder;
                noData.tips.setText(WordUtil.getString(R.string.no_data));

                break;
            case VIEW_TYPE_GAME:
                // Game rows choose between the static image view and the GIF view from the file
                // extension of the banner source.
                final AdConfigBean gameBean = mDataList.get(position).getGame();
                ViewHolderGame vh = (ViewHolderGame) holder;
                vh.title.setText(gameBean.getDesc());

                // The extension is the text after the last dot of the file name, lower-cased. For
                // a source ending in promo/Slots.GIF the name is Slots.GIF and the suffix is gif.
                // A name with no dot yields the whole name, because lastIndexOf returns -1 and
                // substring then starts at 0.
                File cacheFile = new File(mDataList.get(position).getGame().getSrc());
                String cacheName = cacheFile.getName();
                String suffix = cacheName.substring(cacheName.lastIndexOf(".") + 1).toLowerCase();
                if (suffix.equals("gif")) {

                    vh.image.setVisibility(View.GONE);
                    vh.gifImage.setVisibility(View.VISIBLE);

                    final GifImageView gameGif = vh.gifImage;
                    // The tag marks the game this view shows now; a late callback for an earlier
                    // game on a recycled view is dropped.
                    gameGif.setTag(gameBean);
                    // The GIF file comes from GifCacheUtil under the key gif_recommend_ plus the
                    // file name. The drawable and its tap handler are set only inside the
                    // callback, which may run after this row has been bound again.
                    GifCacheUtil.getFile("gif_recommend_" + cacheName, mDataList.get(position).getGame().getSrc(), new CommonCallback<File>() {
                        @Override
                        public void callback(File file) {
                            try {
                                // A null file also leaves the view as it was, with no tap handler
                                // from this bind.
                                if (file != null && gameGif.getTag() == gameBean) {
                                    GifDrawable gifFromFile = new GifDrawable(file);

                                    // A loop count of 0 makes the drawable repeat without end.
                                    gifFromFile.setLoopCount(0);
                                    gameGif.setImageDrawable(gifFromFile);
                                    // Lottery games stay in the app: their kind ID goes to
                                    // mOnGameKindClickListener with position 0. Every other
                                    // platform opens GameWebActivity with the platform and kind
                                    // ID.
                                    gameGif.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //前往游戏详情页
                                            if (gameBean.getPlat().equals("lottery")) {
                                                if (mOnGameKindClickListener != null) {
                                                    mOnGameKindClickListener.onItemClick(gameBean.getKindID(), 0);
                                                }
                                            } else {
                                                GameWebActivity.enterGame(mContext, gameBean.getPlat(), gameBean.getKindID());
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // If the file can't be decoded into a GifDrawable, the message is
                                // printed and the view keeps its earlier content.
                                System.out.println(e.getMessage());
                            }
                        }
                    });


                } else {
                    // Static banners hide the GIF view, load through ImgLoader.displayAvatar and
                    // get their tap handler at once, with the same routing as the GIF branch.
                    vh.image.setVisibility(View.VISIBLE);
                    vh.gifImage.setVisibility(View.GONE);
                    ImgLoader.displayAvatar(mDataList.get(position).getGame().getSrc(), vh.image);
                    vh.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //前往游戏详情页
                            if (gameBean.getPlat().equals("lottery")) {
                                if (mOnGameKindClickListener != null) {
                                    mOnGameKindClickListener.onItemClick(gameBean.getKindID(), 0);
                                }
                            } else {
                                GameWebActivity.enterGame(mContext, gameBean.getPlat(), gameBean.getKindID());
                            }
                        }
                    });
                }

                break;
            case VIEW_TYPE_LIVE:
                // A live row without a LiveBean returns before binding, so the holder is not
                // updated.
                LiveBean liveBean = mDataList.get(position).getLive();
                if (liveBean == null)
                    return;
                String imgUrl = liveBean.getThumb();
                ViewHolderLive vh_live = (ViewHolderLive) holder;
                ImgLoader.displayAvatar(imgUrl, vh_live.mCover);
                vh_live.mName.setText(liveBean.getUserNiceName());
                // An empty room title falls back to the host's nickname.
                if (TextUtils.isEmpty(liveBean.getTitle())) {
                    vh_live.mTitle.setText(liveBean.getUserNiceName());
                } else {
                    vh_live.mTitle.setText(liveBean.getTitle());
                }
                vh_live.mOnline.setText(liveBean.getNums());
                // Visibility is set in both branches because holders are recycled; otherwise a
                // red-packet badge from a room bound earlier would stay on this card.
                if (liveBean.isHave_red_envelope()) {
                    vh_live.mRedPacket.setVisibility(View.VISIBLE);
                } else {
                    if (vh_live.mRedPacket.getVisibility() == View.VISIBLE)
                        vh_live.mRedPacket.setVisibility(View.GONE);
                }
                // The region text is set even when empty, so a recycled card shows no region left
                // over from another room.
                vh_live.tvRegion.setText(liveBean.getLive_region());
                if (!TextUtils.isEmpty(liveBean.getLive_region_icon())) {
                    vh_live.ivRegion.setVisibility(View.VISIBLE);
                    ImgLoader.display(liveBean.getLive_region_icon(), vh_live.ivRegion);
                } else {
                    vh_live.ivRegion.setVisibility(View.GONE);
                }
                // The region block hides only when both the icon and the text are empty; either
                // one alone keeps it visible.
                if (TextUtils.isEmpty(liveBean.getLive_region_icon())
                        && TextUtils.isEmpty(liveBean.getLive_region())) {
                    vh_live.loRegion.setVisibility(View.GONE);
                } else {
                    vh_live.loRegion.setVisibility(View.VISIBLE);
                }

                // Room type 0 hides the label; types 3, 2 and 1 each set their own label text and
                // background color.
                if (liveBean.getType() == 0) {
                    if (vh_live.mType.getVisibility() == View.VISIBLE)
                        vh_live.mType.setVisibility(View.GONE);
                } else {
                    if (vh_live.mType.getVisibility() != View.VISIBLE)
                        vh_live.mType.setVisibility(View.VISIBLE);
                    if (liveBean.getType() == 3) {
                        vh_live.mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                        vh_live.mType.setBackgroundColor(Color.parseColor("#2979FF"));
                    } else if (liveBean.getType() == 2) {
                        vh_live.mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                        vh_live.mType.setBackgroundColor(Color.parseColor("#FF9100"));
                    } else if (liveBean.getType() == 1) {
                        vh_live.mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                        vh_live.mType.setBackgroundColor(Color.parseColor("#FF1744"));
                    }
                }
                // A null or empty lottery name hides the label.
                if (liveBean.getLottery_name() == null || liveBean.getLottery_name().equals("")) {
                    vh_live.mLotteryName.setVisibility(View.GONE);
                } else {
                    vh_live.mLotteryName.setVisibility(View.VISIBLE);
                    vh_live.mLotteryName.setText(liveBean.getLottery_name());
                }
                // Click debounce. The one-element array lets the lambda update the last click
                // time. It is created on each bind, so binding again starts the window afresh.
                // Example: taps at 1000 ms and 1500 ms differ by 500, which is not over 900, so
                // only the first reaches the listener; a tap at 2000 ms passes.
                final long[] mLastClickTime = {0};
                holder.itemView.setOnClickListener(v -> {
                    if (System.currentTimeMillis() - mLastClickTime[0] > 900) { // ignore clicks within 900 ms of the last one
                        mLastClickTime[0] = System.currentTimeMillis();
                        // Reports the bean's own pos value, not the adapter position.
                        mOnItemClickListener.onItemClick(liveBean, liveBean.getPos());
                    }

                });
                break;
            case VIEW_TYPE_Country:
                ViewHolderCountry vh_country = (ViewHolderCountry) holder;
                // Order matters. setCountryData stores the full list first, then
                // setSelectedCountry drops the selection from it and fills the slots.
                // setCountryData on its own refreshes the slots only when a selection already
                // exists.
                vh_country.setCountryData(mDataList.get(position).getCountryDatas());
                // This value goes to the country filter screen as its page extra when it is opened
                // from this row.
                vh_country.pageNum = 2;
                vh_country.setSelectedCountry(mDataList.get(position).getCountryDatasSelected());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds the views of a live-room card; onBindViewHolder reads the fields directly.
     */
    public static class ViewHolderLive extends RecyclerView.ViewHolder {
        private ImageView mCover;
        private TextView mName;
        private TextView mTitle;
        private TextView mOnline;
        private TextView mType;
        private TextView mLotteryName;
        private View loRegion;
        private ImageView ivRegion;
        private TextView tvRegion;
        private ImageView mRedPacket;

        public ViewHolderLive(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mName = itemView.findViewById(R.id.name);
            mTitle = itemView.findViewById(R.id.title);
            mType = itemView.findViewById(R.id.type);
            mOnline = itemView.findViewById(R.id.online);
            mOnline = itemView.findViewById(R.id.online);
            mLotteryName = itemView.findViewById(R.id.lotteryName);
            mRedPacket = itemView.findViewById(R.id.redpack);
            loRegion = itemView.findViewById(R.id.loRegion);
            ivRegion = itemView.findViewById(R.id.ivRegion);
            tvRegion = itemView.findViewById(R.id.tvRegion);
        }
    }

    /**
     * Shows the selected country plus up to four other countries as quick picks, and opens
     * CountryFilterActivity for the full list. countrysBeans is the full list;
     * countrysBeansDisplay is that list without the selection, and its first four entries back
     * slots 1 to 4.
     */
    public static class ViewHolderCountry extends RecyclerView.ViewHolder {
        private ArrayList<CountryDataBean> countrysBeans, countrysBeansDisplay;
        private OnItemCountryClickListener mOnItemCountryClickListener;
        /**
         * Sent as the page extra to CountryFilterActivity; onBindViewHolder sets it to 2.
         */
        public int pageNum = 1;

        //country
        private ImageView countrySelectedImg;
        private TextView countrySelectedText;
        private LinearLayout countryDiplay1, countryDiplay2, countryDiplay3, countryDiplay4;
        private ImageView countryDiplay1Img, countryDiplay2Img, countryDiplay3Img, countryDiplay4Img;
        private TextView countryDiplay1Text, countryDiplay2Text, countryDiplay3Text, countryDiplay4Text;

        public ViewHolderCountry(View itemView) {
            super(itemView);
            TextView countryChoise = itemView.findViewById(R.id.CountryChoise);
            this.countrySelectedImg = itemView.findViewById(R.id.countrySelectedImg);
            this.countrySelectedText = itemView.findViewById(R.id.countrySelectedText);
            this.countryDiplay1 = itemView.findViewById(R.id.countryDiplay1);
            this.countryDiplay2 = itemView.findViewById(R.id.countryDiplay2);
            this.countryDiplay3 = itemView.findViewById(R.id.countryDiplay3);
            this.countryDiplay4 = itemView.findViewById(R.id.countryDiplay4);
            this.countryDiplay1Img = itemView.findViewById(R.id.countryDiplay1Img);
            this.countryDiplay2Img = itemView.findViewById(R.id.countryDiplay2Img);
            this.countryDiplay3Img = itemView.findViewById(R.id.countryDiplay3Img);
            this.countryDiplay4Img = itemView.findViewById(R.id.countryDiplay4Img);
            this.countryDiplay1Text = itemView.findViewById(R.id.countryDiplay1Text);
            this.countryDiplay2Text = itemView.findViewById(R.id.countryDiplay2Text);
            this.countryDiplay3Text = itemView.findViewById(R.id.countryDiplay3Text);
            this.countryDiplay4Text = itemView.findViewById(R.id.countryDiplay4Text);
            // Slot k maps to index k-1 of the display list and acts only if that entry exists and
            // a listener is set. A tap first makes the entry the selection, which rebuilds the
            // slots without it, and then reports it.
            countryDiplay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolderCountry.this.mOnItemCountryClickListener != null && countrysBeansDisplay != null && countrysBeansDisplay.size() > 0) {
                        CountryDataBean cd = countrysBeansDisplay.get(0);
                        setSelectedCountry(cd);
                        ViewHolderCountry.this.mOnItemCountryClickListener.onItemClick(cd);
                    }
                }
            });
            countryDiplay2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolderCountry.this.mOnItemCountryClickListener != null && countrysBeansDisplay != null && countrysBeansDisplay.size() > 1) {
                        CountryDataBean cd = countrysBeansDisplay.get(1);
                        setSelectedCountry(cd);
                        ViewHolderCountry.this.mOnItemCountryClickListener.onItemClick(cd);
                    }
                }
            });
            countryDiplay3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolderCountry.this.mOnItemCountryClickListener != null && countrysBeansDisplay != null && countrysBeansDisplay.size() > 2) {
                        CountryDataBean cd = countrysBeansDisplay.get(2);
                        setSelectedCountry(cd);
                        ViewHolderCountry.this.mOnItemCountryClickListener.onItemClick(cd);
                    }
                }
            });
            countryDiplay4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolderCountry.this.mOnItemCountryClickListener != null && countrysBeansDisplay != null && countrysBeansDisplay.size() > 3) {
                        CountryDataBean cd = countrysBeansDisplay.get(3);
                        setSelectedCountry(cd);
                        ViewHolderCountry.this.mOnItemCountryClickListener.onItemClick(cd);
                    }
                }
            });
            countryChoise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full list reaches CountryFilterActivity through its static field rather
                    // than the intent, so it is assigned before startActivity.
                    CountryFilterActivity.mDataList = countrysBeans;
                    Intent intent = new Intent(itemView.getContext(), CountryFilterActivity.class);
                    intent.putExtra("page", pageNum);
                    itemView.getContext().startActivity(intent);
                }
            });
        }


        /**
         * Current selection; only a bean with a non-null country code is ever stored here.
         */
        private CountryDataBean selectedCountryBean;

        /**
         * Stores the full list. The slots are rebuilt here only when a selection with a code
         * exists; otherwise the next setSelectedCountry call rebuilds them.
         */
        public void setCountryData(ArrayList<CountryDataBean> cds) {
            this.countrysBeans = cds;

            if (this.countrysBeans != null) {
                if (selectedCountryBean != null) {
                    if (selectedCountryBean.getCountryCode() != null) {
                        ArrayList<CountryDataBean> displayCds = new ArrayList<>();
                        for (int i = 0; i < this.countrysBeans.size(); i++) {
                            CountryDataBean cd = this.countrysBeans.get(i);
                            // Calls getCountryCode on every list entry, so each entry needs a
                            // non-null code.
                            if (!cd.getCountryCode().equals(selectedCountryBean.getCountryCode())) {
                                displayCds.add(cd);
                            }
                        }
                        loadCountryDatas(displayCds);
                    }
                }
            }
        }

        /**
         * Fills the slots in list order for indices 0 to 3. Entries past the fourth stay in
         * countrysBeansDisplay but are shown nowhere, and a shorter list leaves the remaining
         * slots as they were.
         */
        public void loadCountryDatas(ArrayList<CountryDataBean> cds) {
            if (cds == null) {
                return;
            }
            // Saved so that the slot click handlers resolve each slot to the same bean shown in
            // it.
            countrysBeansDisplay = cds;
            for (int i = 0; i < cds.size(); i++) {
                CountryDataBean cd = cds.get(i);
                if (i == 0) {
                    countryDiplay1Text.setText(cd.getName());
                    Glide.with(itemView.getContext()).load(cd.getIcon()).into(countryDiplay1Img);
                } else if (i == 1) {
                    countryDiplay2Text.setText(cd.getName());
                    Glide.with(itemView.getContext()).load(cd.getIcon()).into(countryDiplay2Img);
                } else if (i == 2) {
                    countryDiplay3Text.setText(cd.getName());
                    Glide.with(itemView.getContext()).load(cd.getIcon()).into(countryDiplay3Img);
                } else if (i == 3) {
                    countryDiplay4Text.setText(cd.getName());
                    Glide.with(itemView.getContext()).load(cd.getIcon()).into(countryDiplay4Img);
                }

            }
        }

        /**
         * A null bean, or one without a code, keeps the old selection, but the slots are still
         * rebuilt from it. Example: with countries A, B and C and selection B, the slots show A
         * and then C.
         */
        public void setSelectedCountry(CountryDataBean cd) {
            if (cd != null && cd.getCountryCode() != null) {
                selectedCountryBean = cd;
                Glide.with(itemView.getContext()).load(cd.getIcon()).into(countrySelectedImg);
                countrySelectedText.setText(cd.getName());
            }
            if (countrysBeans != null && selectedCountryBean != null) {
                ArrayList<CountryDataBean> displayCds = new ArrayList<>();
                for (int i = 0; i < countrysBeans.size(); i++) {
                    CountryDataBean cdTmp = countrysBeans.get(i);
                    if (!cdTmp.getCountryCode().equals(selectedCountryBean.getCountryCode())) {
                        displayCds.add(cdTmp);
                    }
                }
                loadCountryDatas(displayCds);
            }
        }

        /**
         * Replaces the holder's listener; the adapter calls this once, when it creates the holder.
         */
        public void setOnItemCountryClickListener(OnItemCountryClickListener listener) {
            this.mOnItemCountryClickListener = listener;

        }
    }

    /**
     * Empty-state row; onBindViewHolder sets its tips text to the no-data string.
     */
    public static class ViewHolderNoData extends RecyclerView.ViewHolder {
        private TextView tips;

        public ViewHolderNoData(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Section header whose text comes from the bean's title.
     */
    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView more;

        public ViewHolderTitle(View inflate) {
            super(inflate);
            title = inflate.findViewById(R.id.text);
            more = inflate.findViewById(R.id.more);
        }
    }

    /**
     * Game banner holder: image shows static banners and gifImage shows GIFs, and each bind makes
     * exactly one of them visible.
     */
    public static class ViewHolderGame extends RecyclerView.ViewHolder {
        private ImageView image;
        private GifImageView gifImage;
        private TextView title;

        public ViewHolderGame(View inflate) {
            super(inflate);
            image = inflate.findViewById(R.id.gameImage);
            gifImage = inflate.findViewById(R.id.gameGif);
            title = inflate.findViewById(R.id.tv_ad);
        }

    }

    /**
     * Receives the country picked from a quick-pick slot.
     */
    public interface OnItemCountryClickListener {
        void onItemClick(CountryDataBean countryData);
    }

    /**
     * Receives a tapped live room together with its pos value.
     */
    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position);
    }
}
