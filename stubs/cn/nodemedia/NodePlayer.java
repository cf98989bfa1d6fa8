// Stand-in for NodeMedia's NodePlayer (cn.nodemedia, a native player not served): keeps its URL, settings and
// state; start/pause/stop/release change the state and report it to the delegate on the main thread. It
// connects to nothing and renders nothing. Events: 1000 connecting, 1001 connected, 1104 video shown,
// 1004 stopped (1001/1104 are the ones the code reacts to).
package cn.nodemedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NodePlayer {
    private static final int EVENT_CONNECTING = 1000;
    private static final int EVENT_CONNECTED = 1001;
    private static final int EVENT_STOPPED = 1004;
    private static final int EVENT_VIDEO_SHOWN = 1104;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NodePlayerView mPlayerView;
    private NodePlayerDelegate mDelegate;
    private String mInputUrl;
    private String mCryptoKey;
    private int mBufferTime;
    private int mMaxBufferTime;
    private boolean mHWEnable = true;
    private boolean mVideoEnable = true;
    private boolean mPlaying;
    private boolean mReleased;
    private long mPosition;

    public NodePlayer(Context context, String sdkKey) {
    }

    public void setPlayerView(NodePlayerView view) {
        mPlayerView = view;
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        mDelegate = delegate;
    }

    public void setInputUrl(String url) {
        mInputUrl = url;
    }

    public void setCryptoKey(String key) {
        mCryptoKey = key;
    }

    public void setBufferTime(int ms) {
        mBufferTime = ms;
    }

    public void setMaxBufferTime(int ms) {
        mMaxBufferTime = ms;
    }

    public void setHWEnable(boolean enable) {
        mHWEnable = enable;
    }

    public void setVideoEnable(boolean enable) {
        mVideoEnable = enable;
    }

    /**
     * Events are posted at once with no network work, so the delegate gets 1001 and 1104 even for
     * an unreachable URL; the real player sends them only after connecting and showing video.
     */
    public int start() {
        if (mReleased || mInputUrl == null || mInputUrl.isEmpty()) {
            return -1;
        }
        if (!mPlaying) {
            mPlaying = true;
            report(EVENT_CONNECTING, mInputUrl);
            report(EVENT_CONNECTED, mInputUrl);
            report(EVENT_VIDEO_SHOWN, mInputUrl);
        }
        return 0;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        if (mPlaying) {
            mPlaying = false;
            report(EVENT_STOPPED, mInputUrl);
        }
        mPosition = 0;
    }

    public void release() {
        stop();
        mReleased = true;
        mDelegate = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only stores the position, which nothing here reads; the real player seeks within the stream.
     */
    public void seekTo(long position) {
        mPosition = position;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    private void report(final int event, final String msg) {
        mHandler.post(() -> {
            if (mDelegate != null) {
                mDelegate.onEventCallback(NodePlayer.this, event, msg);
            }
        });
    }
}
