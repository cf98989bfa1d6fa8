/*
 * Abstract base for a lottery betting screen that loads round data, takes chip bets, shows a
 * countdown and keeps a trend grid, a chat ticker and award pop-ups up to date. main() binds the
 * views and adapters, then loadData() fetches the round over HTTP, opens the socket on first load,
 * starts the countdown and may start music. A tap on a bet area goes through onClick to
 * onBetClick, which stores the option in betPreOrderList and shows a confirm view for that area.
 * onBetPush then sends the pending bets and moves them into betOrderList, while onBetClear drops
 * them. Socket callbacks feed the balance, the timing fields, the award queue and the barrage
 * queue. Subclasses supply game status changes, history loading, award handling and the round
 * views.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.danikula.videocache.HttpProxyCacheServer;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.adapter.GameChipAdapter;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.custom.VerticalImageSpan;
import com.albetix.phone.dialog.GameCenterLotteryFragment;
import com.albetix.phone.dialog.LotteryAwardCenterDialog;
import com.albetix.phone.dialog.LotteryResHistoryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.socket.SocketLotteryMessageListener;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import me.dkzwm.widget.decoration.GridItemDecoration;
import me.dkzwm.widget.decoration.divider.ColorDivider;

public abstract class CenterLotteryBaseActivity extends AbsActivity implements SocketLotteryMessageListener, View.OnClickListener {

    public TextView tvToStartGameCountDown;
    public SocketClient mSocketClient;
    private TextView tvStartGameCountDown;
    public TextView mMoneyView;
    public RelativeLayout loGameRoot, loContent;
    public View loStartGameTips;
    public View loGu;
    public TextView tvResultTipsArea;
    public TextView tvResultTipsNum;
    public View loResultTips, loToStartGameTips;
    /**
     * Bets tapped but not yet sent, keyed by the id of the bet-area view that was tapped. Each tap
     * adds its own entry.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betPreOrderList = new SparseArray<>();
    /**
     * Bets the server accepted for this round, keyed the same way as betPreOrderList. A successful
     * onBetPush fills it and clearAllConfirm empties it.
     */
    public SparseArray<ArrayList<LotteryOptionBean>> betOrderList = new SparseArray<>();
    /**
     * One inflated confirm view per bet-area id, added to loContent. It shows the summed amount of
     * that area's pending and accepted bets.
     */
    public SparseArray<View> confirmViews = new SparseArray<>();
    public ImageView ivConfirmCancel;
    public RecyclerView rvChat;
    public ImageView ivConfirmSure;
    /**
     * Set to true by begainAnimationShaigu when sealing begins. While true, re-bet stays disabled
     * and updateTimeUI waits to call closeAndReadyToBegain.
     */
    public boolean isFinance = false;//是否结算
    /**
     * betsPreOrder is merged into bets on a successful push. onClick clears bets on the first tap
     * of a round unless betAgain or betClear is set.
     */
    public ArrayList<GameChipBean> bets = new ArrayList<>();
    public ArrayList<GameChipBean> betsPreOrder = new ArrayList<>();
    public String mWay;
    public String mLobbyServer;
    public boolean betAgain = false;
    public boolean betClear = false;
    /**
     * Issue of the last successful push. setReBetStatus disables re-bet while it equals the
     * current issue.
     */
    public String issueBet = "";

    public BaseQuickAdapter adapterChat;

    public ArrayList<View> chipViewsPreOrder = new ArrayList<>();
    public CountDownTimer mTimer;
    public String balance;
    private RecyclerView recyclerViewChip;
    public ImageView ivLeftChip, ivRightChip;
    private RelativeLayout mloGameHistorys;
    public View vPlayer;
    private GameChipAdapter chipAdapter;
    public JSONObject mData;
    private ImageView vMusic;
    private ImageView vRule;
    public ImageView vChangeGame;
    /**
     * Epoch seconds at which betting ends, computed as the current time plus betLeftTime.
     */
    public long mFinishTime;

    public TextView tvReBet;
    private HttpProxyCacheServer proxy;
    /**
     * Seconds left in the round, then the length of the sealed window at its end, both as sent by
     * the server.
     */
    public int betLeftTime;
    public int mSealingTim;
    /**
     * Message codes for mHandler. This class only sends MESSAGE_WHAT_ADDCHIP, from addChip.
     */
    public static final int MESSAGE_WHAT_ADDCHIP = 1;
    public static final int MESSAGE_WHAT_ONLOTTERYBET = 2;
    public static final int MESSAGE_WHAT_CLOSEANDREADYTOBEGAIN = 3;
    public static final int MESSAGE_WHAT_ONWINNERCHIPSTOWINAREA = 4;
    public static final int MESSAGE_WHAT_ONWINNERCHIPS = 5;
    public static final int MESSAGE_WHAT_SHOWRESULTTIPS = 6;
    public static final int MESSAGE_WHAT_ONLOSERCLEARCHIPS = 7;
    public static final int MESSAGE_WHAT_REMOVEPAI = 8;
    public static final int MESSAGE_WHAT_UPDATERESULT = 9;
    public static final int MESSAGE_WHAT_HidenResult = 10;
    public static final int MESSAGE_WHAT_REMOVEFAILCHIP = 11;
    /**
     * onClick accepts bet taps only while gameStatus is GAMESTATUS_PLAYING.
     */
    public static final int GAMESTATUS_PLAYING = 0;
    public static final int GAMESTATUS_DRAWING = 2;
    public static final int GAMESTATUS_DRAWED = 3;
    public static final int GAMESTATUS_CLOSE = 4;
    /**
     * Never assigned in this class, yet addChip and onDestroy dereference it, so a subclass must
     * set it before either runs.
     */
    public Handler mHandler;
    public Handler.Callback mCallback;

    public boolean gamemusic;
    /**
     * 0 starts music on its own, 1 allows music without starting it, 2 turns it off. The value is
     * stored under the "gamemusicControl" preference.
     */
    public int gamemusicControl;
    private String musicUrlStr;
    private MediaPlayer mPlayer;
    public SoundPool mSoundPool = null;
    public HashMap<Integer, Integer> soundID = new HashMap<>();
    /**
     * volatile, so a write on any thread is seen by readers such as onClick and updateTimeUI.
     */
    public volatile int gameStatus = GAMESTATUS_PLAYING;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<TrendBean, BaseViewHolder> adapter;
    ArrayList<View> chipViews = new ArrayList<>();
    /**
     * Index of the editable chip in the chip list. getChipList sets it, and tapping that chip
     * opens the amount dialog.
     */
    public int editAmoutPos = 0;
    /**
     * While empty, begainAnimationShaigu does nothing, so sealing never starts.
     */
    public HashMap<String, String> waysLanguageMap = new HashMap<>();
    public boolean mineWin = false;
    /**
     * Mode used to classify results for the trend grid. It comes from the tag of the chosen
     * condition view and starts at 1.
     */
    public int typeSelect = 1;
    /**
     * 存储历史封盘数据，新的在前，旧的在后
     */
    public ArrayList<LotteryResBean> histroyList = new ArrayList<>();
    Window window;

    /**
     * 获取 HttpProxyCacheServer 实例
     */
    public HttpProxyCacheServer getProxy() {
        // Builds the cache proxy on first use and reuses it after that. onDestroy shuts it down
        // and sets it back to null.
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    /**
     * 实例化proxy
     */
    private HttpProxyCacheServer newProxy() {
        // The proxy keeps at most 20 cached files.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(20)
                .build();
    }
    public String mType;

    @Override
    protected void main() {
        super.main();
        // Starts the barrage loop: the first poll runs after 1 s and each poll schedules the next
        // 500 ms later until onDestroy removes the messages.
        queueBarrageHandler.sendEmptyMessageDelayed(0, 1000);
        window = getWindow();
        // Keeps the screen on while the game is open. onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mType = getIntent().getStringExtra("lottery_type");
        loContent = findViewById(R.id.loContent);
        tvReBet = findViewById(R.id.tvReBet);
        mMoneyView = findViewById(R.id.money);
        loStartGameTips = findViewById(R.id.loStartGameTips);
        mloGameHistorys = findViewById(R.id.loGameHistorys);
        loResultTips = findViewById(R.id.loResultTips);
        loToStartGameTips = findViewById(R.id.loToStartGameTips);
        tvToStartGameCountDown = findViewById(R.id.tvToStartGameCountDown);
        tvResultTipsArea = findViewById(R.id.tvResultTipsArea);
        tvStartGameCountDown = findViewById(R.id.tvStartGameCountDown);
        tvReBet = findViewById(R.id.tvReBet);
        tvResultTipsNum = findViewById(R.id.tvResultTipsNum);
        ivLeftChip = findViewById(R.id.ivLeftChip);
        ivRightChip = findViewById(R.id.ivRightChip);
        vChangeGame = findViewById(R.id.vChangeGame);

        ivLeftChip.setOnClickListener(this);
        ivRightChip.setOnClickListener(this);
        vChangeGame.setOnClickListener(this);

        mloGameHistorys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryBet();
            }
        });
        findViewById(R.id.iv_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });
        findViewById(R.id.money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.forward(mContext);
            }
        });
        initMusic();
        // Restores the saved music mode. Only mode 2 leaves gamemusic false.
        gamemusicControl = SpUtil.getInstance().getIntValue("gamemusicControl", 0);
        if (gamemusicControl != 2) {
            gamemusic = true;
        }



        vMusic = findViewById(R.id.vMusic);
        // Icon by mode: below 1 shows the open icon, below 2 the closed icon, anything else the
        // second closed icon.
        vMusic.setImageResource(gamemusicControl < 1 ? R.mipmap.game_music_open : gamemusicControl < 2 ? R.mipmap.game_music_close : R.mipmap.game_music_close2);
        vMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap cycles the mode 0, 1, 2, 0 and saves it. Mode 0 resumes or creates
                // playback once a music URL has been loaded, and mode 1 pauses any playing track.
                gamemusicControl++;
                if (gamemusicControl > 2) {
                    gamemusicControl = 0;
                }
                switch (gamemusicControl) {
                    case 0://自动
                        gamemusic = true;
                        if (!TextUtils.isEmpty(musicUrlStr) && gamemusicControl!=2) {
                            playMusicWithUrl(musicUrlStr);
                        }
                        break;
                    case 1://禁止自动
                        gamemusic = true;
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                        break;
                    case 2://禁止
                        gamemusic = false;
                        break;
                }
                SpUtil.getInstance().setIntValue("gamemusicControl", gamemusicControl);
                vMusic.setImageResource(gamemusicControl < 1 ? R.mipmap.game_music_open : gamemusicControl < 2 ? R.mipmap.game_music_close : R.mipmap.game_music_close2);
            }
        });
        vRule = findViewById(R.id.vRule);
        vRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rule page URL: the article base joined with the current language server, then
                // type, uid and token as query parameters. A WebFragment dialog shows it with its
                // title visible.
                String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment dialogFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "WebFragment");
            }
        });
        findViewById(R.id.tv_history_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBetFragment dialogFragment = new MyBetFragment();
                dialogFragment.show(getSupportFragmentManager(), "MyBetFragment");
            }
        });
        vPlayer = findViewById(R.id.loBottomChipArea);
        loGameRoot = findViewById(R.id.loGameRoot);
        loGu = findViewById(R.id.loGu);
        recyclerViewChip = findViewById(R.id.recyclerViewChip);
        recyclerViewChip = findViewById(R.id.recyclerViewChip);
        // The chip bar is a horizontal list that ivLeftChip and ivRightChip scroll one item at a
        // time.
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // getChipList sets editAmoutPos as a side effect, so it has to run before setEditAmoutPos
        // reads it.
        chipAdapter = new GameChipAdapter(0, getChipList());
        chipAdapter.setEditAmoutPos(editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap selects the chip. A tap on the editable chip also opens the amount dialog.
                chipAdapter.setCurrentPos(position);
                if (position == editAmoutPos) {
                    showAmountDialog();
                }
            }
        });

        rvChat = findViewById(R.id.rvChat);
        // The ticker cannot be scrolled by the user and stacks from the end, so the newest line
        // sits at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(layoutManager);
        adapterChat = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_centerchat) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tvChat = helper.getView(R.id.tvChat);
                // Applies the app language to the application context on every bind, before the
                // drawable and text are loaded.
                AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // A leading space is added, and when the icon exists two more follow. The image
                // span replaces only the first character, so the icon is drawn there and a gap is
                // left before the HTML text.
                builder.append(" ");
                Drawable drawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.danmu_zhongjiang);
                if (drawable != null) {
                    builder.append("  ");
                    drawable.setBounds(0, 0, DpUtil.dp2px(28), DpUtil.dp2px(14));
                    builder.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.append(Html.fromHtml(item));
                tvChat.setText(builder);
                // The newest row is fully opaque, the one above is at 0.6 and older rows are at
                // 0.3. The barrage handler keeps at most three rows.
                if (helper.getAbsoluteAdapterPosition() == adapterChat.getItemCount() - 1) {
                    helper.setAlpha(R.id.tvChat, 1);
                } else if (helper.getAbsoluteAdapterPosition() == adapterChat.getItemCount() - 2) {
                    helper.setAlpha(R.id.tvChat, 0.6f);
                } else {
                    helper.setAlpha(R.id.tvChat, 0.3f);
                }
            }
        };
        rvChat.setAdapter(adapterChat);

        recyclerView = findViewById(R.id.recyclerView);
        // Six rows laid out horizontally: items fill one column top to bottom and then move right.
        // This matches the column-major list that onSortRes builds.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.HORIZONTAL, false));
        adapter = new BaseQuickAdapter<TrendBean, BaseViewHolder>(R.layout.item_centerlotterytrend) {
            @Override
            protected void convert(BaseViewHolder holder, TrendBean item) {
                // Recycled holders may carry an old number, so the text is reset before it is set
                // again.
                holder.setText(R.id.tvNum, "");
                if (item == null) {
                    holder.setImageResource(R.id.ivCircle, R.color.transparent);
                    holder.setVisible(R.id.ivHe, false);
                } else {
                    holder.setImageResource(R.id.ivCircle, item.getResId());
                    holder.setVisible(R.id.ivHe, item.isHe());
                    if (!TextUtils.isEmpty(item.getNum())) {
                        holder.setVisible(R.id.ivHe, false);
                        holder.setText(R.id.tvNum, item.getNum());
                    }
                    // The newest cell blinks: a 1 s fade repeated 8 more times in reverse, about 9
                    // s in all.
                    if (item.isAnimate()) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(1000);
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                        alphaAnimation.setRepeatCount(8);
                        alphaAnimation.setRepeatMode(Animation.REVERSE);
                        holder.itemView.startAnimation(alphaAnimation);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
        GridItemDecoration dividerItemDecoration = new GridItemDecoration
                .Builder(this)
                .drawInsideEachOfItem(true)
                .columnDivider(new ColorDivider(ContextCompat.getColor(this, R.color.divierGrid)))
                .rowDivider(new ColorDivider(ContextCompat.getColor(this, R.color.divierGrid)))
                .build();
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    public void showAmountDialog() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range), 1, 5, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Input is accepted only from 2 to 50000. Text that does not parse becomes 0 and
                // is rejected with a toast, so "1" is rejected and "50000" is accepted. The dialog
                // is dismissed in every case.
                if (!TextUtils.isEmpty(content)) {
                    int amount;
                    try {
                        amount = Integer.parseInt(content);
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    if (amount <= 50000 && amount > 1) {
                        modifyLastChip(amount);
                    } else {
                        ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public String getType() {
        return mType;
    }

    /**
     * Builds the chip amounts. The last bet amount comes first if it is positive, then the fixed
     * amounts 2, 10, 100, 200, 500 and 1000 except the one equal to the last bet, then the
     * editable amount (default 5000). For example, a last bet of 100 gives 100, 2, 10, 200, 500,
     * 1000, 5000 with editAmoutPos 6. When the last bet equals the editable amount, no extra chip
     * is added and editAmoutPos becomes 0, so the first chip is the editable one.
     */
    public List<ChipBean> getChipList() {
        int amount = SpUtil.getInstance().getIntValue("current_betmoney", 0);
        List<ChipBean> chipList = new ArrayList<>();
        if (amount > 0) {
            ChipBean bean = new ChipBean();
            bean.setAmount(amount);
            chipList.add(bean);
        }
        if (amount != 2) {
            ChipBean bean = new ChipBean();
            bean.setAmount(2);
            chipList.add(bean);
        }
        if (amount != 10) {
            ChipBean bean = new ChipBean();
            bean.setAmount(10);
            chipList.add(bean);
        }

        if (amount != 100) {
            ChipBean bean = new ChipBean();
            bean.setAmount(100);
            chipList.add(bean);
        }

        if (amount != 200) {
            ChipBean bean = new ChipBean();
            bean.setAmount(200);
            chipList.add(bean);
        }
        if (amount != 500) {
            ChipBean bean = new ChipBean();
            bean.setAmount(500);
            chipList.add(bean);
        }
        if (amount != 1000) {
            ChipBean bean = new ChipBean();
            bean.setAmount(1000);
            chipList.add(bean);
        }
        int amountFromSp = SpUtil.getInstance().getIntValue("amount", 5000);
        if (amount != amountFromSp) {
            ChipBean bean = new ChipBean();
            bean.setAmount(amountFromSp);
            chipList.add(bean);
            editAmoutPos = chipList.size() - 1;
        } else {
            editAmoutPos = 0;
        }

        return chipList;
    }

    private void modifyLastChip(int amount) {
        // Saves the new amount so getChipList uses it next time, then updates the editable chip in
        // place.
        SpUtil.getInstance().setIntValue("amount", amount);
        chipAdapter.getData().get(editAmoutPos).setAmount(amount);
        chipAdapter.notifyDataSetChanged();
    }

    public abstract void closeAndReadyToBegain();

    public abstract void initMusic();

    public void HistoryBet() {
        LotteryResHistoryFragment dialog = new LotteryResHistoryFragment();
        dialog.setType(getType());
        dialog.show(getSupportFragmentManager(), "LotteryResHistory");
    }

    public String parseKey(JSONObject data, String key) {
        // Returns "" when data is null or has no such key, so callers never receive null from a
        // missing key.
        return data != null && data.containsKey(key) ? data.getString(key) : "";
    }

    public abstract void onLoadHistroy();

    /**
     * Loads the round from the server. A nonzero code closes the activity. Only the first load
     * creates and connects the socket, and only if none exists and lobbyServer is not empty.
     * onDisConnect calls this with false to refresh timing and balance without reconnecting.
     */
    public void loadData(boolean isFirst) {
        HttpUtil.getHomeBetViewInfo(getType(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mData = JSON.parseObject(info[0]);
                    mWay = parseKey(mData, "name");
                    if (isFirst) {
                        mLobbyServer = mData.getString("lobbyServer");
                        if (mSocketClient == null) {
                            if (!TextUtils.isEmpty(mLobbyServer)) {
                                mSocketClient = new SocketClient(mLobbyServer, CenterLotteryBaseActivity.this);
                                mSocketClient.connect();
                            }
                        }
                    }
                    musicUrlStr = mData.getString("music");
                    // Music starts here only on first load and only in mode 0.
                    if (isFirst && !TextUtils.isEmpty(musicUrlStr) && gamemusicControl < 1) {
                        playMusicWithUrl(musicUrlStr);
                    }
                    // Any failure while reading the timing or coin fields is swallowed, and
                    // showView still runs with whatever was set before the failure.
                    try {
                        mSealingTim = mData.getInteger("sealingTim");
                        betLeftTime = mData.getInteger("time");
                        mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        // The old timer is cancelled so only one timer drives updateTimeUI. It
                        // ticks once a second for betLeftTime seconds, and each tick reads
                        // mFinishTime instead of millisUntilFinished.
                        mTimer = new CountDownTimer(betLeftTime * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                updateTimeUI();
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        mTimer.start();
                        double coin = mData.getFloat("left_coin");
                        // The server coin value is shown divided by 10 with two decimals, so a
                        // left_coin of 12345 displays as "1234.50". The unscaled value is kept on
                        // the user bean.
                        balance = String.format(Locale.ENGLISH, "%.2f", coin / 10d);
                        mMoneyView.setText(balance);
                        AppConfig.getInstance().getUserBean().setCoin(coin + "");
                    } catch (Exception e) {

                    }


                    showView(isFirst);
                    if (isFirst) {
                        onLoadHistroy();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Creates the player only once and streams through the cache proxy with looping on. It starts
     * when prepared only if the mode is still 0. Later calls just restart the existing player in
     * mode 0.
     */
    private void playMusicWithUrl(String url) {
        if (mPlayer == null) {
            try {
                HttpProxyCacheServer proxy = getProxy();
                String proxyUrl = proxy.getProxyUrl(url);
                mPlayer = new MediaPlayer();
                mPlayer.setLooping(true);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mPlayer.setDataSource(proxyUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (gamemusicControl == 0) {
                            mPlayer.start();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (gamemusicControl == 0) {
                mPlayer.start();
            }
        }
    }

    /**
     * Finds the area id by reverse lookup, so v must already be a value in confirmViews. It shows
     * the summed amount of the area's pending and accepted bets. For example, pending 10 + 100 and
     * accepted 200 display "310". It returns v only when the total is 0, which lets onBetClear
     * find confirm views to remove.
     */
    public View setupConfirmView(View v) {
        TextView tvCoin = v.findViewById(R.id.tvMoney);
        int areaId = confirmViews.keyAt(confirmViews.indexOfValue(v));
        ArrayList<LotteryOptionBean> preOrderList = betPreOrderList.get(areaId);
        ArrayList<LotteryOptionBean> orderList = betOrderList.get(areaId);
        int total = 0;
        if (preOrderList != null) {
            for (LotteryOptionBean bean : preOrderList) {
                total += bean.getAmount();
            }
        }

        if (orderList != null) {
            for (LotteryOptionBean bean : orderList) {
                total += bean.getAmount();
            }
        }
        tvCoin.setText(String.valueOf(total));
        return total == 0 ? v : null;
    }

    public JSONObject getData() {
        return mData;
    }

    /**
     * 设置续投状态
     */
    public void setReBetStatus(boolean isEndCountDown) {
        try {
            if (getData() != null) {
                String preIssue = getData().getString("issue");
                if (!isFinance && isEndCountDown && !bets.isEmpty() && !betAgain && !issueBet.equals(preIssue)) {
                    tvReBet.setEnabled(true);
                } else {
                    tvReBet.setEnabled(false);
                }
            } else {
                    tvReBet.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvReBet.setEnabled(false);
        }
    }

    /**
     * Creates the confirm view for an area the first time the area is tapped and reuses it after
     * that. Only the most recent confirm view shows its cancel and confirm buttons, because the
     * previous pair is hidden before the new pair is fetched.
     */
    public View makeConfirmView(View v) {
        View confirmView = confirmViews.get(v.getId());
        if (confirmView == null) {
            confirmView = LayoutInflater.from(mContext).inflate(R.layout.layoutconfirm, null);
            confirmViews.put(v.getId(), confirmView);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Horizontal placement: for an area 200 px wide, left is -100 px + 35 dp, so the view
            // sits at the area's x + 100 px - 35 dp.
            int left = -v.getWidth() / 2 + DpUtil.dp2px(35);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The vertical offset uses the status bar height on API 22 and below and 30 everywhere
            // else. Half of it, converted with dp2px, is subtracted from the area's screen y. That
            // y is also adjusted by the tops of loContent and its parent and by the scroll of
            // loGameRoot's grandparent.
            int heightOffset = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? getStatusBarHeight() : 30;
            layoutParams.topMargin = location[1] - loContent.getTop() - ((View) loContent.getParent()).getTop() + ((View) loGameRoot.getParent().getParent()).getScrollY() - DpUtil.dp2px(heightOffset / 2);
            layoutParams.leftMargin = location[0] - left;
            confirmView.setLayoutParams(layoutParams);
            loContent.addView(confirmView);

        }
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
        ivConfirmCancel = confirmView.findViewById(R.id.ivCancel);
        ivConfirmSure = confirmView.findViewById(R.id.ivSure);
        ivConfirmCancel.setVisibility(View.VISIBLE);
        ivConfirmSure.setVisibility(View.VISIBLE);
        ivConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetClear();
            }
        });
        ivConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBetPush();
            }
        });
        return confirmView;
    }

    /**
     * Starts from the platform config_showNavigationBar flag. The qemu.hw.mainkeys system
     * property, read by reflection, overrides it: "1" means no bar and "0" means a bar. If
     * reflection fails, the config value is kept.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        // Reads the status bar height in pixels from the platform dimension resource.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Does nothing until round data has loaded. The option in the area view's tag is cloned so
     * each tap is a separate entry, and the float amount is truncated to int. The confirm view is
     * then created or refreshed and onBet is told about the tap.
     */
    public void onBetClick(View v, float amount) {
        if (mData == null) {
            return;
        }
        //下注按钮变成可续投状态
        setReBetStatus(true);
        LotteryOptionBean optionBean = null;
        try {
            optionBean = ((LotteryOptionBean) v.getTag()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        ArrayList<LotteryOptionBean> betOption = betPreOrderList.get(v.getId());
        if (betOption == null) {
            betOption = new ArrayList<>();
        }
        betOption.add(optionBean);
        betPreOrderList.put(v.getId(), betOption);
        optionBean.setAmount((int) amount);
        setupConfirmView(makeConfirmView(v));
        onBet(optionBean, amount);
    }

    public abstract void setGameStatus(int status);

    /**
     * Set true while a bet request is in flight so a second onBetPush returns at once. Both
     * callbacks set it back to false.
     */
    private boolean isBetPending = false;

    public void onBetPush() {
        if (isBetPending) {
            return;
        }
        // Gathers every pending bet. With none, the user sees a selection warning and nothing is
        // sent.
        List<LotteryOptionBean> mBetList = new ArrayList<>();
        for (int i = 0; i < betPreOrderList.size(); i++) {
            mBetList.addAll(betPreOrderList.valueAt(i));
        }
        if (mBetList.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        // Compares the stored unscaled coin divided by 10 with the summed bet amounts. For
        // example, coin "12345" gives 1234.5, which is less than bets of 1000 + 500, so a
        // no-balance toast is shown.
        double sumBalance = 0;
        if (AppConfig.getInstance().getUserBean() != null) {
            sumBalance = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10d;
        }
        float money = 0;
        JSONArray moneys = new JSONArray();
        JSONArray betways = new JSONArray();
        // Merges bets by title, so two taps of 10 on the same title are sent as one entry of 20.
        // moneys and betways are filled in the same keySet pass, so their indexes match.
        Map<String, Float> mapbet = new HashMap<>();
        for (LotteryOptionBean optionBean : mBetList) {
            money += optionBean.getAmount();
            Float optionAmount = optionBean.getAmount() + 0f;
            String main_code = optionBean.getTitle();
            Float mainAmountcheck = mapbet.get(main_code);
            if (mainAmountcheck != null) {
                mapbet.put(main_code, mainAmountcheck + optionAmount);
            } else {
                mapbet.put(main_code, optionAmount);
            }
        }
        for (String s : mapbet.keySet()) {
            moneys.add(mapbet.get(s));
            betways.add(String.format(Locale.ENGLISH, "%s", s));
        }
        if (sumBalance < money) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        String type, issue;
        // A LotteryActivity host supplies type and issue. Otherwise they come from this screen's
        // type and loaded data.
        if (mContext instanceof LotteryActivity) {
            type = ((LotteryActivity) mContext).getLotteryType();
            issue = ((LotteryActivity) mContext).getLotteryIssue();
        } else {
            type = getType();
            issue = getData().getString("issue");
        }
        isBetPending = true;
        String finalIssue = issue;
        HttpUtil.Betting(type, moneys.toString(), betways.toString(),System.currentTimeMillis()/1000, issue, mWay, "0", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                isBetPending = false;
                if (code == 0) {
                    // On success, pending bets join the accepted lists per area and onBetClear
                    // then empties the pending state. Confirm views with accepted totals stay
                    // visible. issueBet records the issue so re-bet stays off for it.
                    bets.addAll(betsPreOrder);
                    betsPreOrder.clear();
                    int originSize = betPreOrderList.size();
                    for (int i = 0; i < originSize; i++) {
                        int key = betPreOrderList.keyAt(i);
                        ArrayList<LotteryOptionBean> betoptions = betOrderList.get(key);
                        if (betoptions == null) {
                            betoptions = new ArrayList<>();
                        }
                        betoptions.addAll(betPreOrderList.get(key));
                        betOrderList.put(key, betoptions);
                    }
                    chipViewsPreOrder.clear();
                    onBetClear();
                    mBetList.clear();
                    issueBet = finalIssue;
                    ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    String left_coin = jsonObject.getString("left_coin");
                    // The balance is updated only when the returned left_coin is not above the
                    // coin already stored. Otherwise the method returns before the display
                    // changes.
                    if (Float.parseFloat(left_coin) > Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin())) {
                        return;
                    }
                    AppConfig.getInstance().getUserBean().setCoin(left_coin);
                    String balance = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(left_coin) / 10d);
                    if (mContext instanceof LotteryActivity) {
                        LotteryActivity lotteryActivity = (LotteryActivity) CenterLotteryBaseActivity.this.mContext;
                        lotteryActivity.setMoney(balance);
                    } else {
                        onMoneyChange(balance);
                    }
                } else {
                    // On a failure code or a network error, the message is shown and every pending
                    // bet is discarded.
                    ToastUtils.show(msg);
                    onBetClear();
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                isBetPending = false;
                Log.e("eroor ==", "" + response.message());
                onBetClear();

            }
        });
    }

    public void onBetClear() {
        // Stops the win highlight from touching any view and removes the pending chip views from
        // both the layout and chipViews.
        bgViews.clear();
        for (View chipView : chipViewsPreOrder) {
            loGameRoot.removeView(chipView);
        }
        chipViews.removeAll(chipViewsPreOrder);
        chipViewsPreOrder.clear();
        betsPreOrder.clear();
        if (ivConfirmCancel != null) {
            ivConfirmCancel.setVisibility(View.INVISIBLE);
        }
        if (ivConfirmSure != null) {
            ivConfirmSure.setVisibility(View.INVISIBLE);
        }
        // The button references are dropped so the next makeConfirmView has no stale pair to hide.
        ivConfirmCancel = null;
        ivConfirmSure = null;
        // Pending bets are cleared before the totals are recomputed, so each confirm view then
        // counts only accepted bets.
        betPreOrderList.clear();
        // Views are collected first and removed afterwards, because removing from the SparseArray
        // while walking it by index would shift the later entries.
        int originSize = confirmViews.size();
        ArrayList<View> toRemove = new ArrayList<>();
        for (int i = 0; i < originSize; i++) {
            View preClearConfirmView = setupConfirmView(confirmViews.valueAt(i));
            if (preClearConfirmView != null) {
                toRemove.add(preClearConfirmView);
            }
        }
        // The views collected in toRemove are the ones taken off the screen and out of
        // confirmViews.
        for (View removeConfirmView : toRemove) {
            loContent.removeView(removeConfirmView);
            confirmViews.remove(confirmViews.keyAt(confirmViews.indexOfValue(removeConfirmView)));
        }
    }

    /**
     * True once the shake has run in the last 5 s before sealing, so it runs only once per round.
     */
    boolean last5 = false;


    public void onBet(LotteryOptionBean optionBean, float amount) {
        JSONArray moneys = new JSONArray();
        JSONArray betways = new JSONArray();
        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            moneys.add(amount);
        }
        if (!(mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) ||
                mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma)))) {
            moneys.add(amount);
        }
        betways.add(String.format(Locale.ENGLISH, "%s", optionBean.getTitle()));
        // Saves the amount as the last bet, which getChipList puts first in the chip list next
        // time.
        SpUtil.getInstance().setIntValue("current_betmoney", (int) amount);
        JSONObject object = new JSONObject();
        // The title array is turned into plain text by stripping brackets and quotes, so ["X"]
        // becomes X. The result is passed to the subclass with amount, type and uid.
        object.put("way", betways.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", ""));
        object.put("totalMoney", amount);
        object.put("lotteryType", mType);
        object.put("uid", AppConfig.getInstance().getUid());
        onLotteryBetCach(object);

    }

    public abstract void onLotteryBetCach(JSONObject object);

    public void onMoneyChange(String balance) {

        this.balance = balance;
        mMoneyView.setText(balance);

    }

    @Override
    public void onLotteryMoneyChange(JSONObject object) {
        String money = object.getString("money");
        onMoneyChangePB(money);
    }

    /**
     * For example, "2500" is stored as is and displayed as "250.00".
     */
    public void onMoneyChangePB(String money) {
        AppConfig.getInstance().getUserBean().setCoin(money);
        String balance = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(money) / 10d);
        onMoneyChange(balance);
    }

    /**
     * Disconnects the socket, drops pending messages on every handler so none run after destroy,
     * releases the player, cancels the timer and shuts down the cache proxy. mHandler must not be
     * null here.
     */
    @Override
    protected void onDestroy() {
        if (mSocketClient != null) {
            mSocketClient.disConnect();
        }
        mHandler.removeCallbacksAndMessages(null);
        awardHandler.removeCallbacksAndMessages(null);
        bgHandler.removeCallbacksAndMessages(null);
        queueBarrageHandler.removeCallbacksAndMessages(null);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (proxy != null) {
            proxy.shutdown();
            proxy = null;
        }
        super.onDestroy();
    }

    public abstract void onOpenAward(JSONObject data);

    @Override
    public void onConnect(boolean success) {
        Log.d("connect", success + "");
    }

    @Override
    public void onDisConnect() {
        loadData(false);
    }

    @Override
    public void onLotteryOpenAward(JSONObject data) {
        onOpenAward(data);
    }

    @Override
    public void onLotteryMsg(JSONObject data) {

    }

    @Override
    public void onLotteryMsgNew(JSONObject data) {

    }

    @Override
    public void onLotterySync(JSONObject data) {
        JSONObject lotteryInfo = data.getJSONObject("lotteryInfo");
        if (lotteryInfo == null) {
            return;
        }
        if (lotteryInfo.getString("lotteryType").equals(mType)) {
            betLeftTime = lotteryInfo.getInteger("time");
            mSealingTim = lotteryInfo.getInteger("sealingTim");
            mFinishTime = System.currentTimeMillis() / 1000 + betLeftTime;
        }
    }

    @Override
    public void onLotteryProfit(JSONObject data) {

    }


    /**
     * Refreshes only the balance field. The text view is not changed.
     */
    public void loadBalanceData() {
        HttpUtil.getHomeBetViewInfo(getType(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject data = JSON.parseObject(info[0]);
                    double coin = data.getFloat("left_coin");
                    balance = String.format(Locale.ENGLISH, "%.2f", coin / 10d);
                }
            }
        });
    }

    /**
     * Removes every confirm view and the accepted bets for a new round and resets mineWin. Pending
     * bets are left as they are.
     */
    public void clearAllConfirm() {
        int originSize = confirmViews.size();
        ArrayList<View> toRemove = new ArrayList<>();
        for (int i = 0; i < originSize; i++) {
            toRemove.add(confirmViews.valueAt(i));
        }
        for (View removeConfirmView : toRemove) {
            loContent.removeView(removeConfirmView);
        }

        confirmViews.clear();
        betOrderList.clear();
        mineWin = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Arrow buttons scroll one item past the last or first visible chip. Any exception is
            // ignored.
            case R.id.ivRightChip:{
                try {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                    int lastPos = manager.findLastVisibleItemPosition();
                    recyclerViewChip.scrollToPosition(lastPos + 1);
                }catch (Exception e){}
                break;
            }
            case R.id.ivLeftChip:{
                try {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerViewChip.getLayoutManager();
                    int lastPos = manager.findFirstVisibleItemPosition();
                    recyclerViewChip.scrollToPosition(lastPos - 1);
                }catch (Exception e){}
                break;
            }
            case R.id.vChangeGame:
                try {
                    // The game switcher is created once and reused. Choosing a game from it closes
                    // this activity.
                    if (mGameCenterLotteryFragment == null) {
                        mGameCenterLotteryFragment = new GameCenterLotteryFragment();
                        mGameCenterLotteryFragment.setType(getType());
                        mGameCenterLotteryFragment.setListener(new GameCenterLotteryFragment.GameCenterGameChangeListener() {
                            @Override
                            public void onGameFinish() {
                                finish();
                            }
                        });
                    }
                    mGameCenterLotteryFragment.show(getSupportFragmentManager(), "GameCenterLotteryFragment");
                }catch (Exception e){}
                break;
            // Any other view that routes clicks here is treated as a bet area, and only while
            // playing. The first tap of a round clears the previous bets unless betAgain is set,
            // and betClear keeps later taps from clearing again.
            default:{
                if (gameStatus != GAMESTATUS_PLAYING) {
                    return;
                }
                if (!betAgain && !betClear) {
                    bets.clear();
                    betClear = true;
                }
                onBetClick(v, chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount());
                break;
            }
        }
    }

    public GameCenterLotteryFragment mGameCenterLotteryFragment;

    /**
     * For example, 40 s to the end with 10 s sealing shows 30. Below 15 s the label shakes once.
     * Below 10 s sealing starts on every tick until the status is DRAWED. If sealing has run and
     * time is back above the sealed window, closeAndReadyToBegain runs when the start tips are
     * visible. The label never goes below 0.
     */
    public void updateTimeUI() {
        long currentTime = System.currentTimeMillis() / 1000;
        long lotteryBetLeftTime = mFinishTime - currentTime;
        long leftTime = lotteryBetLeftTime - mSealingTim;
        if (lotteryBetLeftTime < mSealingTim) {
            last5 = false;
            if (gameStatus != GAMESTATUS_DRAWED) {
                begainAnimationShaigu();

            }
        } else if (!isFinance) {
            if (lotteryBetLeftTime < mSealingTim + 5) {
                if (!last5) {
                    CommonUtil.startShakeByPropertyAnim(tvStartGameCountDown, 0.6f, 1, 16, 2000, 1);
                }
                last5 = true;
            }

        } else {
            if (loStartGameTips.getVisibility() == View.VISIBLE) {
                closeAndReadyToBegain();
            }
        }
        tvStartGameCountDown.setText("" + Math.max(leftTime, 0));

    }

    /**
     * Sets isFinance and reports DRAWING. Because updateTimeUI calls this on each tick in the
     * sealed window, setGameStatus may receive DRAWING several times.
     */
    private void begainAnimationShaigu() {
        if (waysLanguageMap.size() < 1) {
            return;
        }
        isFinance = true;
        setGameStatus(GAMESTATUS_DRAWING);
    }

    public abstract void showView(boolean isFiance);

    public View makeChipLayout(GameChipBean bean) {
        final View chipRoot = LayoutInflater.from(mContext).inflate(R.layout.layoutchip, null);
        TextView tvChip = chipRoot.findViewById(R.id.tv_amount);
        tvChip.setText("" + bean.getAmount());
        chipRoot.setBackgroundResource(bean.getResId());
        return chipRoot;
    }

    /**
     * Hands the chip to mHandler, so the subclass callback handles it on that handler's thread.
     */
    public void addChip(GameChipBean bean) {
        Message message = Message.obtain();
        message.obj = bean;
        message.what = MESSAGE_WHAT_ADDCHIP;
        mHandler.sendMessage(message);
    }

    public void closeShaiguBoxAnimation() {
        setGameStatus(GAMESTATUS_CLOSE);
    }

    /**
     * Appends the given results in the order they arrive after any already stored.
     */
    public void setHistroyList(LotteryResBean[] beans) {
        histroyList.addAll(Arrays.asList(beans));
    }

    /**
     * 添加一项历史封盘结果<br>
     * 注意： <b>本方法不会刷新页面</b>
     */
    public void addHistroyItem(LotteryResBean[] bean) {
        if (bean != null) {
            histroyList.add(0, bean[0]);
        }
    }

    public ArrayList<LotteryResBean> getHistroyList() {
        return histroyList;
    }

    /**
     * Walks the history from oldest to newest. A result with the same icon as the last placed cell
     * goes one row down. A different icon starts a new column at row 0. A tie takes no cell but
     * marks the previous cell with its flag and number. For example, A, A, B, tie, B places A at
     * (0,0) and (0,1), B at (1,0) marked as a tie, then B at (1,1). The result is shown as a 6-row
     * horizontal grid.
     */
    public void onSortRes(boolean animate) {
        if (histroyList.isEmpty()) {
            return;
        }
        int count = histroyList.size();
        // There are at least 31 columns, or one more than the number of results, so a new column
        // always has room.
        int size = count > 30 ? count + 1 : 31;
        TrendBean[][] beans = new TrendBean[size][6];
        //遍历走势图，下一个数据对比上一个数据，连在一起或者合（从表头开始）
        final int endH = 5;
        TrendBean last = null;
        int preW = 0, preH = 0, shift = 1;
        for (int i = count - 1; i >= 0; i--) {
            LotteryResBean resBean = histroyList.get(i);
            List<String> res = new ArrayList<>();
            // Type "26" reads its labels from a JSON array plus the raw result. Other types split
            // the localized result by commas, or the raw result when no localized one exists.
            if (getType().equals("26")) {
                JSONArray array = JSONArray.parseArray(resBean.getResults_data_zh());
                for (Object o : array) {
                    res.add(String.valueOf(o));
                }
                res.add(resBean.getOpen_result());
            } else {
                if (!TextUtils.isEmpty(resBean.getOpen_result_zh())) {
                    res.addAll(Arrays.asList(resBean.getOpen_result_zh().split(",")));
                } else {
                    res.addAll(Arrays.asList(resBean.getOpen_result().split(",")));
                }

            }
            TrendBean nextItem = getTrendBeanFromResult(res);
            // Only the newest result (index 0) is marked to blink, and only when animate is true.
            if (animate && i == 0) {
                nextItem.setAnimate(true);
            }
            if (nextItem.getResId() == R.mipmap.zs_he) {
                if (last != null) {
                    last.setHe(true);
                    last.setNum(nextItem.getNum());
                }
                continue;
            } else if (last == null) {
                beans[preW][preH] = nextItem;
            } else {
                if (nextItem.getResId() == last.getResId()) {
                    preH++;
                    // When a streak passes row 5 or meets a filled cell, it stays in its row and
                    // runs right. For example, a seventh A in column 0 goes to (1,5) and an eighth
                    // to (2,5), as shift grows by one each time.
                    if (preH > endH || beans[preW][preH] != null) {
                        preH--;
                        beans[preW + shift][preH] = nextItem;
                        shift++;
                    } else {
                        beans[preW][preH] = nextItem;
                        shift = 1;
                    }
                } else {
                    preW++;
                    beans[preW][0] = nextItem;
                    preH = 0;
                }
            }
            // If every result is a tie, nothing is placed, last stays null and the grid is all
            // empty cells.
            last = beans[preW][preH];
        }
        ArrayList<TrendBean> list = new ArrayList<>();
        for (TrendBean[] bean : beans) {
            list.addAll(Arrays.asList(bean));
        }
        adapter.setNewData(list);
        int index = list.indexOf(last);
        // Scrolls only when the last cell is beyond index 120, to seven cells past it, and only if
        // that position exists.
        if (index > 120 && index + 5 + 2 < list.size()) {
            recyclerView.scrollToPosition(index + 5 + 2);
        }
    }

    /**
     * Chooses the icon for a result by lottery type. Any type not listed, or a failure to parse
     * type "30", keeps the tie icon, which onSortRes treats as taking no cell.
     */
    private TrendBean getTrendBeanFromResult(List<String> result) {
        TrendBean bean = new TrendBean();
        int resId = R.mipmap.zs_he;
        switch (getType()) {
            case "31": {
                if (result.contains("龙") || result.contains("开奖记录_龙")) {
                    resId = R.mipmap.zs_08;
                } else if (result.contains("虎") || result.contains("开奖记录_虎")) {
                    resId = R.mipmap.zs_04;
                } else {
                    resId = R.mipmap.zs_he;
                }
                break;
            }
            case "30": {
                try {
                    // For type "30", only the first result value is used, as an integer, and
                    // typeSelect picks which grouping applies.
                    int res = Integer.valueOf(result.get(0));
                    switch (typeSelect) {
                        case 1: {
                            if (res > 0 && res < 19) {
                                resId = R.mipmap.zs_08;
                            } else if (res > 18) {
                                resId = R.mipmap.zs_04;
                            } else if (res == 0) {
                                resId = R.mipmap.zs_he;
                            }
                            break;
                        }
                        case 2: {
                            resId = R.mipmap.zs_08;
                            if (res == 0) {
                                resId = R.mipmap.zs_he;
                            } else if (res == 1
                                    || res == 3
                                    || res == 4
                                    || res == 5
                                    || res == 7
                                    || res == 9
                                    || res == 12
                                    || res == 14
                                    || res == 16
                                    || res == 18
                                    || res == 21
                                    || res == 23
                                    || res == 25
                                    || res == 27
                                    || res == 30
                                    || res == 32
                                    || res == 34
                                    || res == 36) {
                                resId = R.mipmap.zs_04;
                            }
                            break;
                        }
                        // In mode 3 the range 1 to 36 is split into three equal blocks, each with
                        // its own icon, and 0 maps to the tie icon.
                        case 3: {
                            if (res == 0) {
                                resId = R.mipmap.zs_he;
                            } else if (res >= 1 && res <= 12) {
                                resId = R.mipmap.zs_08;
                            } else if (res >= 13 && res <= 24) {
                                resId = R.mipmap.zs_06;
                            } else if (res >= 25 && res <= 36) {
                                resId = R.mipmap.zs_04;
                            }
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                break;
            }
            case "29": {
                if (result.contains("玩家一") || result.contains("开奖记录_玩家一")) {
                    resId = R.mipmap.zs_08;
                } else if (result.contains("玩家二") || result.contains("开奖记录_玩家二")) {
                    resId = R.mipmap.zs_06;
                } else {
                    resId = R.mipmap.zs_04;
                }
                break;
            }
            case "28": {
                if (result.contains("闲胜") || result.contains("开奖记录_闲胜")) {
                    resId = R.mipmap.zs_08;
                } else if (result.contains("庄胜") || result.contains("开奖记录_庄胜")) {
                    resId = R.mipmap.zs_04;
                } else {
                    resId = R.mipmap.zs_he;
                }
                break;
            }
            case "26": {
                if (typeSelect == 1) {
                    if (result.contains("大") || result.contains("开奖记录_大")) {
                        resId = R.mipmap.zs_04;
                    } else {
                        resId = R.mipmap.zs_08;
                    }
                } else {
                    if (result.contains("单") || result.contains("开奖记录_单")) {
                        resId = R.mipmap.zs_04;
                    } else {
                        resId = R.mipmap.zs_08;
                    }
                }
                // A result element exactly "1,1,1" or "6,6,6" turns a type "26" result into a tie
                // that carries the number 1 or 6. onSortRes then shows that number on the previous
                // cell.
                if (result.contains("1,1,1")) {
                    resId = R.mipmap.zs_he;
                    bean.setNum("1");
                } else if (result.contains("6,6,6")) {
                    resId = R.mipmap.zs_he;
                    bean.setNum("6");
                } else {
                    bean.setNum("");
                }
                break;
            }
            default:
                break;
        }
        bean.setResId(resId);
        return bean;
    }

    /**
     * The trend button only toggles the condition panel. Any other child sets typeSelect from its
     * string tag, is highlighted after all text children are reset to black, and rebuilds the grid
     * without blinking. The panel is toggled in both cases, so choosing a condition closes it.
     */
    public void onTrendCondition(View v) {
        ViewGroup parent = findViewById(R.id.loTrendCondition);
        if (v.getId() != R.id.tvTrend) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(ContextCompat.getColor(this, R.color.black));
                }
            }
            typeSelect = Integer.parseInt((String) v.getTag());
            ((TextView) v).setTextColor(ContextCompat.getColor(this, R.color.pk_blue));
            onSortRes(false);
        }
        parent.setVisibility(parent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Award dialogs are shown one at a time: a dismissal clears this flag and shows the next
     * queued amount. When the queue is empty, the flag is cleared and nothing is shown.
     */
    private boolean isAwardCenterDialogShowing;
    private Queue<String> queueAwardCenterDialog = new LinkedList<>();
    Handler awardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showLotteryAward();
        }
    };

    private void showLotteryAward() {
        if (isAwardCenterDialogShowing) {
            return;
        }
        isAwardCenterDialogShowing = true;
        String  money = queueAwardCenterDialog.poll();
        if(TextUtils.isEmpty(money)){
            isAwardCenterDialogShowing = false;
            return;
        }
        LotteryAwardCenterDialog dialog = new LotteryAwardCenterDialog();
        dialog.setMoney(money);
        dialog.show(getSupportFragmentManager(), "LotteryAwardCenterDialog");
        dialog.setOnDismissListener(new LotteryAwardCenterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                isAwardCenterDialogShowing = false;
                showLotteryAward();
            }
        });
    }

    @Override
    public void onLotteryAward(String money) {
        queueAwardCenterDialog.offer(money);
        awardHandler.sendEmptyMessageDelayed(0, 2000);
    }

    public int bgCount = 0;
    public ArrayList<ViewBgBean> bgViews = new ArrayList<>();

    /**
     * Alternates the highlight image and each view's saved background every 500 ms. The handler
     * handles ten messages and stops at the eleventh, so it ends on the tenth message, which
     * restores the saved backgrounds after about 5 s.
     */
    public void startWinBackground() {
        bgCount = 0;
        bgHandler.sendEmptyMessage(1);
    }

    Handler bgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bgCount++;
            if (bgCount > 10) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    for (ViewBgBean bgViewBean : bgViews) {
                        bgViewBean.getView().setBackgroundResource(R.mipmap.an2_06);
                    }
                    bgHandler.sendEmptyMessageDelayed(2, 500);
                    break;
                }
                case 2: {
                    for (ViewBgBean bgViewBean : bgViews) {
                        bgViewBean.getView().setBackground(bgViewBean.getBg());
                    }
                    bgHandler.sendEmptyMessageDelayed(1, 500);
                    break;
                }
            }
        }
    };


    @Override
    protected void onRestart() {
        // Restarts music in mode 0 and dismisses any award dialog found by tag. The tag is looked
        // up again after the first dismiss, and any dialog still found is dismissed too.
        if (mPlayer != null && gamemusicControl == 0) {
            mPlayer.start();
        }
        LotteryAwardCenterDialog dialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag
                ("LotteryAwardCenterDialog");
        if (dialog != null) {
            // 关闭dialog的代码逻辑
            dialog.dismiss();
            dialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
            if (dialog != null) {
                // 关闭dialog的代码逻辑
                dialog.dismiss();
            }
        }
        super.onRestart();

    }

    @Override
    protected void onResume() {
        if (mPlayer != null && gamemusicControl == 0) {
            mPlayer.start();
        }
        LotteryAwardCenterDialog dialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag
                ("LotteryAwardCenterDialog");
        if (dialog != null) {
            // 关闭dialog的代码逻辑
            dialog.dismiss();
            dialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
            if (dialog != null) {
                // 关闭dialog的代码逻辑
                dialog.dismiss();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses music while the screen is not in front. onResume restarts it in mode 0.
        if (mPlayer != null && (mPlayer.isPlaying())) {
            mPlayer.pause();
        }
        LotteryAwardCenterDialog dialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag
                ("LotteryAwardCenterDialog");
        if (dialog != null) {
            // 关闭dialog的代码逻辑
            dialog.dismiss();
            dialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
            if (dialog != null) {
                // 关闭dialog的代码逻辑
                dialog.dismiss();
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops a playing track and dismisses any award dialog in the same way as the other
        // lifecycle methods.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        LotteryAwardCenterDialog dialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag
                ("LotteryAwardCenterDialog");
        if (dialog != null) {
            // 关闭dialog的代码逻辑
            dialog.dismiss();
            dialog = (LotteryAwardCenterDialog) getSupportFragmentManager().findFragmentByTag("LotteryAwardCenterDialog");
            if (dialog != null) {
                // 关闭dialog的代码逻辑
                dialog.dismiss();
            }
        }
        super.onStop();
    }

    /**
     * Barrage lines wait here. The handler moves one line into the ticker every 500 ms, keeps at
     * most three rows, and reschedules itself even when the queue is empty.
     */
    Queue<String> queueBarrage = new LinkedList<>();
    Handler queueBarrageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content = queueBarrage.poll();
            if(!TextUtils.isEmpty(content)) {
                adapterChat.addData(content);
                if (adapterChat.getItemCount() > 3) {
                    adapterChat.remove(0);
                }
                adapterChat.notifyDataSetChanged();
            }
            queueBarrageHandler.sendEmptyMessageDelayed(0, 500);
        }
    };

    @Override
    public void onShowBarrage(int type, String level, int liangName, String content) {
        // The queue is capped at 100 lines, and the oldest line is dropped when a new one would
        // exceed the cap.
        queueBarrage.offer(content);
        if(queueBarrage.size()>100){
            queueBarrage.poll();
        }
    }
}
