/*
 * Runs one TCP connection on a daemon reader thread and funnels every outgoing frame through a
 * single-thread executor. The reader thread connects, sends the entry message, then decodes frames
 * until end of stream. It posts each frame to the main thread, where dispatch picks a listener
 * method by message ID. The reader, the sender and disConnect share mSocket and mOut under the
 * object lock, and share mClosed through a volatile read. Once disConnect has run, no further
 * callback reaches the listener.
 */
package com.albetix.phone.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.albetix.phone.AppConfig;
import com.albetix.phone.utils.L;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.Common;

/**
 * 长连接：TCP 连到服务器给的地址（"host:port"，或带 scheme 的 "tcp://host:port"），
 * 每一帧是一个 common.Common.StreamMsg，前面带 varint 长度（writeDelimitedTo / parseDelimitedFrom），
 * msgData 是 UTF-8 的 JSON。连上后先发 LiveConnect {uid, token, liveuid, stream}。
 * 回调都在主线程。
 */
public class SocketClient {

    private static final String TAG = "SocketClient";

    /**
     * Taken from the URI; a url without a port gives -1, which makes InetSocketAddress throw in
     * readLoop, so the listener then gets onConnect(false).
     */
    private final String mHost;
    private final int mPort;
    private final SocketLotteryMessageListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread writes frames in the order send was called and keeps socket writes off the
     * main thread.
     */
    private final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor();
    private Socket mSocket;
    private OutputStream mOut;
    /**
     * Volatile because the main thread sets it while the reader, the sender and queued main-thread
     * tasks read it.
     */
    private volatile boolean mClosed;

    public SocketClient(String url, SocketLotteryMessageListener listener) {
        URI uri = URI.create(url.contains("://") ? url : "tcp://" + url);
        mHost = uri.getHost();
        mPort = uri.getPort();
        mListener = listener;
    }

    /**
     * 大厅：不进任何直播间
     */
    public void connect() {
        // Uid "0" and an empty stream are sent in LiveConnect as the lobby values.
        connect("0", "");
    }

    public void connect(String liveUid, String stream) {
        Thread thread = new Thread(() -> readLoop(liveUid, stream), TAG);
        // As a daemon thread, a read that is still blocked does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void readLoop(String liveUid, String stream) {
        boolean connected = false;
        try {
            Socket socket = new Socket();
            // Waits at most 10 seconds; a timeout or refusal lands in the catch and is reported as
            // onConnect(false).
            socket.connect(new InetSocketAddress(mHost, mPort), 10 * 1000);
            // This shares the lock with closeSocket: if disConnect ran while connect was blocked,
            // the new socket is closed here and never published, and nothing is posted.
            synchronized (this) {
                if (mClosed) {
                    socket.close();
                    return;
                }
                mSocket = socket;
                mOut = new BufferedOutputStream(socket.getOutputStream());
            }
            JSONObject obj = new JSONObject();
            obj.put("uid", AppConfig.getInstance().getUid());
            obj.put("token", AppConfig.getInstance().getToken());
            obj.put("liveuid", liveUid);
            obj.put("stream", stream);
            // Written directly on this thread, not through the executor, so the entry frame goes
            // out before any frame queued by send.
            write(build(Common.MsgID.LiveConnect, obj));
            // Set only after the entry frame is written, so a failure to reach this point is
            // reported as a failed connect, not as a disconnect.
            connected = true;
            post(() -> mListener.onConnect(true));
            InputStream in = socket.getInputStream();
            Common.StreamMsg msg;
            // parseDelimitedFrom returns null on a clean end of stream, which ends the loop; a
            // reset or a close from disConnect throws instead, and the catch handles it.
            while ((msg = Common.StreamMsg.parseDelimitedFrom(in)) != null) {
                // The loop variable is reassigned, so it is copied into a final local for the
                // lambda.
                final Common.StreamMsg m = msg;
                post(() -> dispatch(m));
            }
        } catch (Exception e) {
            L.e(TAG, "readLoop--->" + e);
        }
        // Clears mOut so that later send calls drop their frames in write instead of writing to a
        // dead stream.
        closeSocket();
        final boolean wasConnected = connected;
        // Either onConnect(false) or onDisConnect is posted, never both. After disConnect, post
        // skips it, so a disconnect the app asked for is not reported.
        post(() -> {
            if (wasConnected) {
                mListener.onDisConnect();
            } else {
                mListener.onConnect(false);
            }
        });
    }

    private void dispatch(Common.StreamMsg msg) {
        JSONObject data;
        try {
            // msgData is decoded as UTF-8 JSON; a frame whose body fails to parse is logged and
            // skipped.
            data = JSON.parseObject(msg.getMsgData().toStringUtf8());
        } catch (Exception e) {
            L.e(TAG, "bad msgData " + msg.getMsgID());
            return;
        }
        // A null parse result becomes an empty object, so listener methods never get null and
        // getIntValue reads 0.
        if (data == null) {
            data = new JSONObject();
        }
        switch (msg.getMsgID()) {
            case LotteryOpenAward:
                mListener.onLotteryOpenAward(data);
                break;
            case LotteryBet:
                mListener.onLotteryMsg(data);
                break;
            case lotteryInfo:
                mListener.onLotteryMsgNew(data);
                break;
            case LotterySync:
                mListener.onLotterySync(data);
                break;
            case moneyChange:
                mListener.onLotteryMoneyChange(data);
                break;
            case LotteryProfit:
                mListener.onLotteryProfit(data);
                break;
            case LotteryAward:
                mListener.onLotteryAward(data.getString("money"));
                break;
            case LotteryBarrage:
                // Missing fields come through as 0 for getIntValue and null for getString.
                mListener.onShowBarrage(data.getIntValue("type"), data.getString("lotteryType"), data.getIntValue("liveuid"), data.getString("content"));
                break;
            default:
                // Message IDs without a case here, such as chat and gifts, go to the default no-op
                // onMessage unless the listener overrides it.
                mListener.onMessage(msg.getMsgID(), data);
                break;
        }
    }

    /**
     * 没连上或已断开时丢弃
     */
    public void send(Common.MsgID msgID, JSONObject data) {
        // Checked on the caller's thread; the frame is built there too, so later changes to the
        // JSONObject do not affect what is sent.
        if (mClosed) {
            return;
        }
        final Common.StreamMsg msg = build(msgID, data);
        mSendExecutor.execute(() -> {
            try {
                // IO errors are only logged; the reader thread is the one that notices a broken
                // connection and reports it.
                write(msg);
            } catch (IOException e) {
                L.e(TAG, "send--->" + e.getMessage());
            }
        });
    }

    private static Common.StreamMsg build(Common.MsgID msgID, JSONObject data) {
        return Common.StreamMsg.newBuilder()
                .setMsgID(msgID)
                .setMsgData(ByteString.copyFromUtf8(data.toJSONString()))
                .build();
    }

    /**
     * Synchronized with closeSocket, so a frame is never written while the stream is being torn
     * down.
     */
    private synchronized void write(Common.StreamMsg msg) throws IOException {
        // Null before the connection is made and after it closes, so frames sent in those windows
        // are logged and lost.
        if (mOut == null) {
            L.e(TAG, "not connected, drop " + msg.getMsgID());
            return;
        }
        msg.writeDelimitedTo(mOut);
        mOut.flush();
    }

    /**
     * Can be called from both the reader thread and disConnect; the null check makes a second call
     * do nothing.
     */
    private synchronized void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
        mOut = null;
    }

    private void post(Runnable runnable) {
        // The mClosed check runs on the main thread when the task executes, not when it is posted.
        // This catches tasks posted after removeCallbacksAndMessages cleared the queue.
        mHandler.post(() -> {
            if (!mClosed) {
                runnable.run();
            }
        });
    }

    public void disConnect() {
        // Set first, so the reader thread, queued main-thread tasks and later send calls all see
        // the client as closed before the socket goes.
        mClosed = true;
        mHandler.removeCallbacksAndMessages(null);
        // Stops new tasks; frames already queued still run write, which drops them once
        // closeSocket has cleared mOut.
        mSendExecutor.shutdown();
        // Closing the socket makes the blocked read in readLoop throw, which ends the reader
        // thread.
        closeSocket();
    }
}
