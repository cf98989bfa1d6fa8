/*
 * Runs the app's main screen. main() puts four page holders into a ViewPager that a TabButtonGroup
 * drives. It then starts the config/version check and the bonus request, starts a repeating shake
 * on two buttons, and after the first layout pass shows any stored notices in a dialog. When a
 * page is selected, the pager follows the tab group's current position, marks only that holder as
 * showed and asks it to load data. Public methods such as onScrolled, watchLive, switchGamePager
 * and showStartDialog let other code act on this screen. onDestroy undoes what main() started:
 * handler callbacks, tagged HTTP requests, the presenters and the shared AppConfig and storage
 * state.
 */
package com.albetix.phone.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.AlipuaEror.Window;
import com.AlipuaEror.dialog.Alert;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.BonusBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.TabButtonGroup;
import com.albetix.phone.dialog.HomeNoticesDialogFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.presenter.CheckLivePresenter;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.ProcessResultUtil;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.VideoStorge;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AbsMainViewHolder;
import com.albetix.phone.views.BonusViewHolder;
import com.albetix.phone.views.MainGameViewHolder;
import com.albetix.phone.views.MainHomeChargeViewHolder;
import com.albetix.phone.views.MainHomeViewHolder;
import com.albetix.phone.views.MainMeViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.greenrobot.eventbus.EventBus;

/**
 * The chat window listener methods use the unread point on the holder at index 0 to show whether a
 * message arrived while the window was hidden.
 */
public class MainActivity extends AbsActivity implements View.OnClickListener, ChatWindowView.ChatWindowEventsListener {

    private ImageView mBtnShare;

    private RelativeLayout mLeftBtnGroupView;

    private ViewPager mViewPager;
    private ViewGroup mRootView;
    private TabButtonGroup mTabButtonGroup;
    /**
     * The array index is the page position: 0 home, 1 charge, 2 game, 3 me. switchGamePager
     * depends on index 2, and onResume and the chat callbacks depend on index 0.
     */
    private AbsMainViewHolder[] mViewHolders;
    private ProcessResultUtil mProcessResultUtil;
    private CheckLivePresenter mCheckLivePresenter;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is 0 until the
     * first press, so the first press always shows the toast.
     */
    private long mLastClickBackTime;
    private ImageView mBtnFuck;
    /**
     * Handed to requestPermissions in showStartDialog as the action to run after the permission
     * request.
     */
    private Runnable mStartLiveRunnable = () -> {
        startActivity(new Intent(mContext, LiveAnchorActivity.class));
    };
    private View mBottom;
    /**
     * Set in main(); onScrolled uses it as the upper clamp of the bottom bar's translationY.
     */
    private int mBottomHideHeight;


    private ChatWindowView mChatWindow;
    /**
     * Created in main() on the calling thread. It carries the repeating shake runnable, and
     * onDestroy removes all of its callbacks.
     */
    private Handler mHandler;

    public static void forward(Context context) {
        forward(context, false);
    }

    /**
     * A null context does nothing. The flag travels as the "showInvite" boolean extra.
     */
    public static void forward(Context context, boolean showInvite) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("showInvite", showInvite);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        new Alert(this);

        Window.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getIntent().getBooleanExtra("showInvite", false);
        mRootView = findViewById(R.id.rootView);
        MyApplicationAssistant.getInstance().getDifferenceClass().mainInit(this);
        mTabButtonGroup = findViewById(R.id.tab_group);
        mLeftBtnGroupView = findViewById(R.id.leftButtons);
        mBtnShare = findViewById(R.id.btnShare);
        mBtnShare.setOnClickListener(this);
        mBtnFuck = findViewById(R.id.btnFuck);
        // The button stays visible only when the server language is "zh-cn" and isFuckactivity()
        // returns true. The single | evaluates both sides every time.
        if(!AppConfig.currentLanguageServer.equals("zh-cn")|!AppConfig.getInstance().isFuckactivity()){
            mBtnFuck.setVisibility(View.GONE);
        }
        mBtnFuck.setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        mViewPager = findViewById(R.id.viewPager);
        // With four pages, a limit of 4 keeps every page's view alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewHolders = new AbsMainViewHolder[4];
        mViewHolders[0] = new MainHomeViewHolder(mContext, mViewPager);
        mViewHolders[1] = new MainHomeChargeViewHolder(mContext,mViewPager);
        mViewHolders[2] = new MainGameViewHolder(mContext, mViewPager);
        mViewHolders[3] = new MainMeViewHolder(mContext, mViewPager);
        List<View> viewList = new ArrayList<>();
        for (AbsMainViewHolder mainViewHolder : mViewHolders) {
            // Each holder's lifecycle listeners are registered with this activity. Views are added
            // in array order, so a page index always matches its holder index.
            addAllLifeCycleListener(mainViewHolder.getLifeCycleListenerList());
            viewList.add(mainViewHolder.getContentView());
        }
        mViewPager.setAdapter(new ViewPagerAdapter(viewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // If the pager lands on a page other than the tab group's position, it is set back
                // and i is replaced. For example, with the tab at 1 and a swipe to 2, i becomes 1,
                // the pager returns to 1, and holder 1 is shown and loaded.
                if(mTabButtonGroup.mCurPosition!=i) {
                    i=mTabButtonGroup.mCurPosition;
                    mViewPager.setCurrentItem(i);
                }
                int count = mViewHolders.length;
                for (int j = 0; j < count; j++) {
                    if (j == i) {
                        mViewHolders[j].setShowed(true);
                    } else {
                        mViewHolders[j].setShowed(false);
                    }
                }
                // loadData runs on every selection, not only on the first visit to a page.
                mViewHolders[i].loadData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23. The fullscreen layout flag lets content
        // draw under the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            mViewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mTabButtonGroup.setViewPager(mViewPager);
        // The hide distance is 75 dp converted to pixels.
        mBottomHideHeight = DpUtil.dp2px(75);
        mBottom = findViewById(R.id.bottom);

        mProcessResultUtil = new ProcessResultUtil(this);
        // Both calls are asynchronous and reply through callbacks. onDestroy cancels them by their
        // "getConfig" and "requestBonus" tags.
        checkVersion();
        requestBonus();
        // Set back to false in onDestroy.
        AppConfig.getInstance().setLaunched(true);
        mHandler = new Handler();
        // This runnable reposts itself, so both buttons shake every 2000 ms, starting 200 ms after
        // main(), until onDestroy removes it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 每隔两秒抖动一次按钮
                CommonUtil.startShakeByPropertyAnim(mBtnShare, 0.6f, 1f, 16, 2 * 1000);
                CommonUtil.startShakeByPropertyAnim(mBtnFuck, 0.6f, 1f, 16, 2 * 1000);
                mHandler.postDelayed(this, 1000 * 2);
            }
        }, 200);
        // Posting to the decor view waits until the view can run queued work, and the inner
        // handler then adds 200 ms before the notice check.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 检测 是否要弹窗公告
                        UserBean userBean = AppConfig.getInstance().getUserBean();
                        if (userBean != null && !userBean.getNotices().equals("")) {
                            try {
                                List<NoticeBean> notices = JSON.parseArray(userBean.getNotices(), NoticeBean.class);
                                // The list is parsed only to check that it holds at least one
                                // entry. The dialog receives the raw JSON string, and a parse
                                // failure is caught, so no dialog appears.
                                if (notices.size() > 0) {
                                    ((MainActivity) mContext).showHomeNoticeDialog(userBean.getNotices());
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                }, 200);
            }
        });
    }

    /**
     * Hides or shows the bottom bar by sliding it, with its translationY kept within [0, mBottomHideHeight].
     * For example, if mBottomHideHeight is 225 px, the translation is 200 and dy is 40, the result of 240 is
     * clamped to 225. A dy of 0 takes the else branch and changes nothing.
     */
    public void onScrolled(int dy) {
        float translationY = mBottom.getTranslationY();
        if (dy > 0) {//底部导航条消失的原理是不停地改变他的translationY的值
            if (translationY < mBottomHideHeight) {
                translationY += dy;
                if (translationY > mBottomHideHeight) {
                    translationY = mBottomHideHeight;
                }
                mBottom.setTranslationY(translationY);
            }
        } else {
            // A negative dy slides the bar back up, with a floor of 0. For example, a translation
            // of 30 with dy of -50 gives -20, which is clamped to 0.
            if (translationY > 0) {
                translationY += dy;
                if (translationY < 0) {
                    translationY = 0;
                }
                mBottom.setTranslationY(translationY);
            }
        }
    }

    /**
     * 点击事件
     */
    public void mainClick(View v) {
        if (!canClick()) {
            return;
        }
        // Any id other than the four checked here is ignored.
        int id = v.getId();
        if (id == R.id.btn_chat) {
            startLiveChat();
        } else if (id == R.id.btn_search) {
            //搜索
            SearchActivity.forward(mContext);
        } else if (id == R.id.btn_rank) {
            //排行榜
            LiveRankActivity.forward(mContext);
        } else if (id == R.id.btn_task) {
            //任务
            MyApplicationAssistant.getInstance().getDifferenceClass().btnTask(mContext);
        }
    }

    /**
     * 显示开播dialog
     */
    public void showStartDialog() {
        // Asks for storage, camera and audio permissions together, passing mStartLiveRunnable to
        // open LiveAnchorActivity afterwards. The btn_start click does not reach this method
        // directly; it goes through the difference class.
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        }, mStartLiveRunnable);
    }

    private void checkVersion() {
        // A null bean does nothing. The maintenance tip and the update dialog are checked
        // separately, so both can appear, and the update dialog opens 1000 ms after the config
        // arrives.
        HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
            @Override
            public void callback(final ConfigBean bean) {
                if (bean != null) {
                    if (bean.getMaintainSwitch() == 1) {
                        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.main_maintain_notice), bean.getMaintainTips());
                    }
                    if (!VersionUtil.isLatest(bean.getVersion())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VersionUtil.showDialog(mContext, bean.getUpdateDes(), bean.getDownloadApkUrl());
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * 填写推荐码
     */
    private void showInvitationCode() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.main_input_invatation_code), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(final Dialog dialog, String content) {
                // Empty input shows the prompt again as a toast and leaves the dialog open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(WordUtil.getString(R.string.main_input_invatation_code));
                    return;
                }
                HttpUtil.setDistribut(content, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The dialog closes only when code is 0 and info is non-empty, showing the
                        // "msg" field of the first info entry. Otherwise the server message is
                        // shown and the dialog stays open.
                        if (code == 0 && info.length > 0) {
                            String tips = JSON.parseObject(info[0]).getString("msg");
                            ToastUtils.show(tips);
                            dialog.dismiss();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
    }

    private void requestBonus() {
        HttpUtil.requestBonus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The bonus panel is attached to mRootView only when code is 0, info is non-empty,
                // bonus_switch is not 0 and bonus_day is above 0. fastjson's getIntValue gives 0
                // for a missing key, so a missing switch or day hides the panel.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    int bonusSwitch = obj.getIntValue("bonus_switch");
                    if (bonusSwitch == 0) {
                        return;
                    }
                    int day = obj.getIntValue("bonus_day");
                    if (day <= 0) {
                        return;
                    }
                    List<BonusBean> list = JSON.parseArray(obj.getString("bonus_list"), BonusBean.class);
                    BonusViewHolder bonusViewHolder = new BonusViewHolder(mContext, mRootView);
                    bonusViewHolder.setData(list, day, obj.getString("count_day"));
                    bonusViewHolder.show();
                }
            }
        });
    }

    private void getLocation() {
    }

    private boolean mLoad;

    @Override
    protected void onResume() {
        super.onResume();
        // mLoad makes setCurrentPage(1) run on the first onResume only, not on each later resume.
        // The cast holds because main() puts a MainHomeViewHolder at index 0.
        if (!mLoad) {
            mLoad = true;
            ((MainHomeViewHolder) mViewHolders[0]).setCurrentPage(1);
        }
        CyclicBarrier cyclicBarrier = new CyclicBarrier(1, new Runnable() {
            public void run() {
                Log.e("tag", "mCyclicBarrier:   结束");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mTabButtonGroup != null) {
            mTabButtonGroup.cancelAnim();
        }
        if (mHandler != null) {
            // Passing null removes every pending callback, which stops the self-reposting shake
            // runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        // Each tag matches a request this activity may start: config, bonus, the bonus fetch and
        // the invitation code.
        HttpUtil.cancel("getConfig");
        HttpUtil.cancel("requestBonus");
        HttpUtil.cancel("getBonus");
        HttpUtil.cancel("setDistribut");
        if (mCheckLivePresenter != null) {
            mCheckLivePresenter.cancel();
        }
        if (mProcessResultUtil != null) {
            mProcessResultUtil.release();
        }
        // Clears the gift list, the launched flag and the live and video storage so a later launch
        // starts from empty shared state.
        AppConfig.getInstance().setGiftList(null);
        AppConfig.getInstance().setLaunched(false);
        LiveStorge.getInstance().clear();
        VideoStorge.getInstance().clear();
        super.onDestroy();
    }

    public void watchLive(LiveBean liveBean, String stream, int liveType) {
        // The presenter is created on the first watchLive call, reused afterwards and cancelled in
        // onDestroy.
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        mCheckLivePresenter.watchLive(liveBean, stream, liveType);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnShare) {
            PopularizeActivity.forward(mContext);
        } else if (view.getId() == R.id.btnFuck) {
            YYKJActivity.forward(mContext);
        } else if (view.getId() == R.id.btn_start) {
            // The start button delegates to the difference class and passes this activity.
            MyApplicationAssistant.getInstance().getDifferenceClass().showStartDialog(this);
        }
    }

    public void switchGamePager() {
        // Goes through the tab group rather than the pager, so the position check in
        // onPageSelected agrees and holder 2 loads its data.
        mTabButtonGroup.changePage(2);
    }

    /**
     * 连续点击返回两次退出程序
     */
    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // For example, a press at 10000 ms shows the toast. A second press at 11500 ms (1500
        // apart) exits through System.exit(0). A second press at 12500 ms (2500 apart) shows the
        // toast again and restarts the window.
        if (time - mLastClickBackTime > 2000) {
            mLastClickBackTime = time;
            ToastUtils.show(WordUtil.getString(R.string.main_click_next_exit));
        } else {
            System.exit(0);
        }
    }

    public void startLiveChat() {
        // The {uid} and {name} placeholders are filled only when the URL is non-empty and a user
        // is present. If either replace throws, the URL keeps whatever replacement already
        // happened.
        String chat = AppConfig.getInstance().getChatServerUrl();
        if (!TextUtils.isEmpty(chat) && AppConfig.getInstance().getUserBean() != null) {
            try {
                chat = chat.replace("{uid}", AppConfig.getInstance().getUid());
                chat = chat.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Only when applicationIdBlack is non-empty and the device runs Android 12 or later is the
        // URL opened through a system chooser for ACTION_VIEW. Every other case uses the in-app
        // WebViewActivity.
        if (!TextUtils.isEmpty(AppConfig.applicationIdBlack)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {// android 12
                Intent action = new Intent();
                action.setAction(Intent.ACTION_VIEW);
                action.setData(Uri.parse(chat));
                Intent chooserIntent = Intent.createChooser(action, "");
                startActivity(chooserIntent);
            } else {
                WebViewActivity.forward(mContext, chat);
            }
        } else {
            WebViewActivity.forward(mContext, chat);
        }
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
        // Showing the chat window clears the unread point. Hiding it leaves the point as it is.
        if (visible) {
            mViewHolders[0].showPoint(false);
        }
    }

    @Override
    public boolean handleUri(@NonNull Uri uri) {
        return false;
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
        // A message that arrives while the window is hidden sets the point. Messages seen in an
        // open window leave it unchanged.
        if (!windowVisible) {
            mViewHolders[0].showPoint(true);
        }
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // Starting the picker from this activity sends its result to this activity's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public void showHomeNoticeDialog(String titles) {
        HomeNoticesDialogFragment homeNoticesDialogFragment = new HomeNoticesDialogFragment();
        homeNoticesDialogFragment.setJson(titles);
        homeNoticesDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "HomeNoticesDialogFragment");
    }
}
