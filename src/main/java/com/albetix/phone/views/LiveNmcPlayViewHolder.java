/*
 * Plays a live stream through a NodePlayer drawn into a NodePlayerView, and manages the blurred
 * cover image and the co-host layout containers around it. init binds the views and calls
 * createPlayer. createPlayer builds the player at once when AppConfig holds an SDK key; otherwise
 * it fetches config first and builds the player in the callback, starting any URL already stored
 * in playUrlStr. play, setKey and the lifecycle listener share mPlayer, playUrlStr, mCryptoKey and
 * mPausedPlay, so a URL or key given before the player exists is applied once it is built. Player
 * events come back through onEventCallback, which re-applies the key and, through the Handler,
 * fades the cover out.
 */
package com.albetix.phone.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.LifeCycleAdapter;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.L;

/**
 * NodeMedia直播播放器的ViewHolder
 */

public class LiveNmcPlayViewHolder extends LiveRoomPlayViewHolder implements NodePlayerDelegate {

    private static final String TAG = "LiveTxPlayViewHolder";
    private ViewGroup mRoot;//根布局
    private ViewGroup mSmallContainer;
    private ViewGroup mLeftContainer;//连麦左侧
    private ViewGroup mRightContainer;//连麦右侧
    private ViewGroup mPkContainer;//PK连麦
    private View mLoading;
    private ImageView mCover;
    private ImageView coverBg;
    private NodePlayerView mVideoView;
    private NodePlayer mPlayer;
    /**
     * Set to true when a URL is handed to the player; replay returns early while it is false.
     */
    private boolean mStarted;
    /**
     * Set by pausePlay and cleared by resumePlay; while it is true, the lifecycle onResume and
     * onPause leave the player alone, so an explicit pause survives the screen going to the
     * background and back.
     */
    private boolean mPausedPlay;
    private boolean mChangeToLeft;//主播是否变成了左侧视频
    /**
     * Wall-clock milliseconds at which a URL was last given to the player.
     */
    private long mStartPlayTS = 0;

    /**
     * Held so that a player built later by createPlayer, and the events in onEventCallback, can
     * apply the key; an empty value means no key has been set.
     */
    private String mCryptoKey = "";

    public LiveNmcPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_play_nmc;
    }

    /**
     * Binds the views, sets aspect-fill scaling, starts building the player, and installs the
     * listener that ties playback to the host lifecycle.
     */
    @Override
    public void init() {
        mRoot = (ViewGroup) findViewById(R.id.root);
        mSmallContainer = (ViewGroup) findViewById(R.id.small_container);
        mLeftContainer = (ViewGroup) findViewById(R.id.left_container);
        mRightContainer = (ViewGroup) findViewById(R.id.right_container);
        mPkContainer = (ViewGroup) findViewById(R.id.pk_container);
        mLoading = findViewById(R.id.loading);
        mCover = (ImageView) findViewById(R.id.cover);
        coverBg = (ImageView) findViewById(R.id.coverBg);
        mVideoView = (NodePlayerView) findViewById(R.id.video_view);

        mVideoView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleAspectFill);
        createPlayer();
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onResume() {
                // Restarts only when pausePlay is not in effect, the cover is no longer shown at
                // full alpha, and a URL is stored; exceptions from the player are swallowed.
                if (!mPausedPlay && mPlayer != null) {
                    try {
                        if (mCover.getVisibility() == View.VISIBLE && mCover.getAlpha() > 0) {
                            return;
                        }
                        if (playUrlStr.isEmpty()) return;
                        mPlayer.start();
                    } catch (Exception e) {
                    }
                }


            }

            @Override
            public void onPause() {
                // Pauses only a player that is playing, and skips it entirely when pausePlay has
                // already paused it.
                if (!mPausedPlay && mPlayer != null) {
                    try {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onDestroy() {
                release();
            }
        };

    }

    /**
     * The SDK key counts as missing when it is null or empty; only then does this take the
     * asynchronous config path.
     */
    private void createPlayer() {
        if (AppConfig.getInstance().getDecrypt_sdk_key() == null || (AppConfig.getInstance().getDecrypt_sdk_key() != null && TextUtils.isEmpty(AppConfig.getInstance().getDecrypt_sdk_key()))) {
            // mPlayer stays null until this callback runs, so play and setKey calls made in the
            // meantime only store their URL or key and call createPlayer again.
            HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
                @Override
                public void callback(ConfigBean bean) {
                    // Another fetch started while this one was pending already built the player
                    if (mPlayer != null) return;
                    if (AppConfig.getInstance().getDecrypt_sdk_key() == null || (AppConfig.getInstance().getDecrypt_sdk_key() != null && TextUtils.isEmpty(AppConfig.getInstance().getDecrypt_sdk_key()))) {
                        // The fallback key is written back into AppConfig, so later createPlayer
                        // calls take the direct branch.
                        AppConfig.getInstance().setDecrypt_sdk_key("YOUR_NODEMEDIA_SDK_KEY");
                    }
                    mPlayer = new NodePlayer(mContext, AppConfig.getInstance().getDecrypt_sdk_key());
                    mPlayer.setPlayerView(mVideoView);

                    //启用软解
                    mPlayer.setHWEnable(false);
                    //启用播放器最大缓冲时长 在setInputUrl之前调用
                    mPlayer.setMaxBufferTime(5000);
                    //启用播放器初始缓冲时长 在setInputUrl之前调用
                    mPlayer.setBufferTime(500);
                    //设置播放器回调
                    mPlayer.setNodePlayerDelegate(LiveNmcPlayViewHolder.this);
                    //如果调用了setInputUrl之前设置，首帧渲染之前调用即可。如果是切换播放地址，设置之后生效

                    if (mCryptoKey != null && !mCryptoKey.isEmpty()) {
                        mPlayer.setCryptoKey(mCryptoKey);
                    }


                    // Playback starts here because an earlier play call returned before the player
                    // existed; the timestamp and mStarted are set the same way play sets them.
                    if (playUrlStr != null && !playUrlStr.isEmpty()) {
                        mStartPlayTS = System.currentTimeMillis();
                        mPlayer.setInputUrl(playUrlStr);
                        mStarted = true;
                        mPlayer.start();
                    }
                }
            });

        } else {
            // Direct path: builds and configures the player but sets no URL, leaving play to set
            // one and start it.
            mPlayer = new NodePlayer(mContext, AppConfig.getInstance().getDecrypt_sdk_key());
            mPlayer.setPlayerView(mVideoView);

            //启用软解
            mPlayer.setHWEnable(false);
            //启用播放器最大缓冲时长 在setInputUrl之前调用
            mPlayer.setMaxBufferTime(5000);
            //启用播放器初始缓冲时长 在setInputUrl之前调用
            mPlayer.setBufferTime(500);
            //设置播放器回调
            mPlayer.setNodePlayerDelegate(LiveNmcPlayViewHolder.this);
            //如果调用了setInputUrl之前设置，首帧渲染之前调用即可。如果是切换播放地址，设置之后生效
            if (mCryptoKey != null && !mCryptoKey.isEmpty()) {
                mPlayer.setCryptoKey(mCryptoKey);
            }
        }


    }

    /**
     * Fades over 500 ms instead of hiding the view, so visibility stays VISIBLE with alpha 0; that
     * is why onResume checks alpha as well as visibility.
     */
    @Override
    public void hideCover() {
        if (mCover != null) {
            mCover.animate().alpha(0).setDuration(500).start();
        }
    }

    @Override
    public void setCover(String coverUrl) {
        if (mCover != null) {
            // The same blurred image goes to both the cover and its background view. Attaching
            // this holder as the delegate again restores callbacks that stopPlay detached.
            ImgLoader.displayBlur(coverUrl, mCover);
            ImgLoader.displayBlur(coverUrl, coverBg);

        }

        if (mPlayer != null) {
            mPlayer.setNodePlayerDelegate(this);
        }
    }

    @Override
    public void setVideoEnable() {
        if (mPlayer != null) {
            mPlayer.setVideoEnable(true);
            mVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rewinds to position 0 and starts again, but only after a URL has been given.
     */
    private void replay() {
        if (!mStarted) return;
        if (mPlayer != null) {
            mPlayer.seekTo(0);
            try {
                mPlayer.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The flag is set first so that lifecycle callbacks ignore the player; the cover is then
     * brought back to full alpha over the video.
     */
    @Override
    public void pausePlay() {
        mPausedPlay = true;
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mCover != null) {
            mCover.setAlpha(1.0f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void resumePlay() {
        // Clears the pause flag, starts the player, and fades the cover out.
        mPausedPlay = false;
        if (mPlayer != null) {
            try {
                mPlayer.start();
            } catch (Exception e) {
            }
        }

        hideCover();
    }

    /**
     * The key is stored in both branches; with no player yet, createPlayer applies it while
     * building.
     */
    @Override
    public void setKey(String key) {
        if (mPlayer != null) {
            mCryptoKey = key;
            mPlayer.setCryptoKey(key);
        } else {
            mCryptoKey = key;
            createPlayer();
        }

    }

    private String playUrlStr = "";

    /**
     * A null or empty URL is ignored. With a player, any current stream is stopped before the new
     * URL is set. The delegate is attached again because stopPlay clears it. Without a player, the
     * URL is stored first: a player built synchronously is started below, and one built after the
     * config fetch starts itself from playUrlStr.
     */
    @Override
    public void play(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        if (mPlayer != null) {

            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mStartPlayTS = System.currentTimeMillis();
            playUrlStr = playUrl;
            mPlayer.setInputUrl(playUrl);
            mPlayer.setNodePlayerDelegate(this);
            mStarted = true;
            mPlayer.start();

        } else {
            playUrlStr = playUrl;
            createPlayer();

            if (mPlayer != null) {
                mPlayer.setInputUrl(playUrl);
                mPlayer.start();
            }
        }

        L.e(TAG, "play----url--->" + playUrl);
    }

    /**
     * Returns the text after the last dot, for example "live/room.flv" gives "flv". "stream" gives
     * "", and so does "file.", because split drops trailing empty strings and leaves one element.
     */
    public static String getFormatName(String fileName) {

        String[] temps = fileName.trim().split("\\.");

        if (temps.length >= 2) {
            return temps[temps.length - 1];
        } else {
            return "";
        }
    }

    /**
     * The delegate is detached before stopping, so events raised while the stream ends do not
     * reach onEventCallback. Clearing playUrlStr keeps onResume from restarting the stream, and
     * the cover returns to full alpha.
     */
    @Override
    public void stopPlay() {
        mChangeToLeft = false;
        if (mPlayer != null) {
            try {
                mPlayer.setNodePlayerDelegate(null);
                mPlayer.start();
                mPlayer.stop();
                playUrlStr = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mCover != null) {
            mCover.setAlpha(1.0f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Stops the player if it is playing, then frees and drops it. The video view and cover are
     * also dropped, so the null-guarded methods skip their work afterwards.
     */
    @Override
    public void release() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
        mVideoView = null;
        mCover = null;
        L.e(TAG, "release------->");
    }

    @Override
    public void setUid(int uid) {

    }

    @Override
    public ViewGroup getSmallContainer() {
        return mSmallContainer;
    }

    @Override
    public ViewGroup getRightContainer() {
        return mRightContainer;
    }

    @Override
    public ViewGroup getPkContainer() {
        return mPkContainer;
    }

    /**
     * The video gets half its current width, 250 dp of height and a 130 dp top margin; a 1080 px
     * wide view becomes 540 px. The spinner must leave its old parent before addView, because a
     * View can have only one parent.
     */
    @Override
    public void changeToLeft() {
        mChangeToLeft = true;
        if (mVideoView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mVideoView.getWidth() / 2, DpUtil.dp2px(250));
            params.setMargins(0, DpUtil.dp2px(130), 0, 0);
            mVideoView.setLayoutParams(params);
        }
        if (mLoading != null && mLeftContainer != null) {
            ViewParent parent = mLoading.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mLoading);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            params.gravity = Gravity.CENTER;
            mLoading.setLayoutParams(params);
            mLeftContainer.addView(mLoading);
        }

    }

    /**
     * Scales the video from half size back to full over 500 ms, pivoting at the top-right corner,
     * and moves the spinner back to the root with centered RelativeLayout params.
     */
    @Override
    public void changeToBig() {
        mChangeToLeft = false;
        if (mVideoView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            mVideoView.setPivotX(mVideoView.getWidth());
            mVideoView.setPivotY(0);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoView, "scaleX", 0.5f, 1).setDuration(500),
                    ObjectAnimator.ofFloat(mVideoView, "scaleY", 0.5f, 1).setDuration(500)
            );
            animatorSet.start();
        }

        if (mLoading != null && mRoot != null) {
            ViewParent parent = mLoading.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mLoading);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLoading.setLayoutParams(params);
            mRoot.addView(mLoading);
        }
    }

    /**
     * Shrinks the video to half size around a pivot 8 dp in from the right edge and 62 dp down, so
     * the scaled video stays near the top-right corner; mChangeToLeft is left unchanged.
     */
    @Override
    public void changeToSmall() {
        if (mVideoView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            mVideoView.setPivotX(mVideoView.getWidth() - DpUtil.dp2px(8));
            mVideoView.setPivotY(DpUtil.dp2px(62));
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoView, "scaleX", 1, 0.5f).setDuration(500),
                    ObjectAnimator.ofFloat(mVideoView, "scaleY", 1, 0.5f).setDuration(500)
            );
            animatorSet.start();
        }
    }

    /**
     * For the four codes in the first branch, the stored key is applied again. For 1104, a cover
     * fade is queued 1000 ms ahead and the key is applied as well. All other codes are ignored.
     */
    @Override
    public void onEventCallback(NodePlayer player, int event, String msg) {

        if (event == 1001 || event == 1003 || event == 1005 || event == 1103) {
            // reapply the crypto key on these player events
            if (player != null && mCryptoKey != null && !TextUtils.isEmpty(mCryptoKey)) {
                player.setCryptoKey(mCryptoKey);

            }
        } else if (event == 1104) {
            // hide the cover after a short delay
            handler.sendEmptyMessageDelayed(0, 1000);
            if (player != null && mCryptoKey != null && !TextUtils.isEmpty(mCryptoKey)) {
                player.setCryptoKey(mCryptoKey);
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds this
     * holder; every message, whatever its what value, fades the cover.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideCover();
        }
    };

    public void onNetStatus(Bundle status) {

    }
}
