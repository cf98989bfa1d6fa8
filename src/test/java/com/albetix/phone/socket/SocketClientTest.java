/*
 * Drives SocketClient against a local ServerSocket that plays the server. Every frame is a
 * protobuf StreamMsg with a varint length prefix, carrying a MsgID and UTF-8 JSON in msgData. The
 * test first reads the client's join frame. It then pushes three frames that must reach the
 * matching listener callbacks through the main looper. Finally it checks that SocketChatUtil sends
 * arrive framed in call order and that disconnecting ends the stream.
 */
package com.albetix.phone.socket;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.albetix.phone.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import common.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SocketClient / SocketChatUtil framing: length-delimited StreamMsg frames with JSON msgData, both ways.
 * A plain Application: the app's own one starts the SDKs, which this test does not need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketClientTest {

    @Test
    public void framesArriveAtTheCallbackTheirMsgIdNamesAndSendsArriveFramed() throws Exception {
        AtomicReference<Boolean> connected = new AtomicReference<>();
        AtomicReference<JSONObject> sync = new AtomicReference<>();
        AtomicReference<String> award = new AtomicReference<>();
        AtomicReference<JSONObject> chat = new AtomicReference<>();
        // Only onConnect, onLotterySync, onLotteryAward and onMessage record anything. onMessage
        // keeps only SendMsg data, and frames routed to the other callbacks are not asserted.
        SocketLotteryMessageListener listener = new SocketLotteryMessageListener() {
            public void onConnect(boolean successConn) { connected.set(successConn); }
            public void onDisConnect() { }
            public void onLotteryOpenAward(JSONObject data) { }
            public void onLotteryMsg(JSONObject data) { }
            public void onLotteryMsgNew(JSONObject data) { }
            public void onLotterySync(JSONObject data) { sync.set(data); }
            public void onLotteryMoneyChange(JSONObject data) { }
            public void onLotteryProfit(JSONObject data) { }
            public void onLotteryAward(String money) { award.set(money); }
            public void onShowBarrage(int type, String lotteryType, int liveUid, String content) { }
            public void onMessage(Common.MsgID msgID, JSONObject data) {
                if (msgID == Common.MsgID.SendMsg) chat.set(data);
            }
        };
        // The login info is set before connect because the join frame's uid is checked against it.
        AppConfig.getInstance().setLoginInfo("7", "t7", false);
        // Port 0 picks a free port, bound to loopback with a backlog of 1, since the client is the
        // only peer.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketClient client = new SocketClient("127.0.0.1:" + server.getLocalPort(), listener);
            client.connect("1001", "stream1");
            // accept blocks until the client connects, so connect has to be called first.
            Socket peer = server.accept();
            InputStream in = peer.getInputStream();
            OutputStream out = peer.getOutputStream();

            // the client's first frame says who it is and which room it joins
            Common.StreamMsg join = Common.StreamMsg.parseDelimitedFrom(in);
            assertEquals(Common.MsgID.LiveConnect, join.getMsgID());
            JSONObject joinData = JSON.parseObject(join.getMsgData().toStringUtf8());
            assertEquals("7", joinData.getString("uid"));
            assertEquals("1001", joinData.getString("liveuid"));

            frame(Common.MsgID.LotterySync, "{\"lotteryType\":\"8\",\"lotteryInfo\":{\"issue\":\"77\",\"time\":30,\"sealingTim\":5}}").writeDelimitedTo(out);
            frame(Common.MsgID.LotteryAward, "{\"money\":\"120\"}").writeDelimitedTo(out);
            frame(Common.MsgID.SendMsg, "{\"id\":\"9\",\"type\":0,\"content\":\"hi\"}").writeDelimitedTo(out);
            out.flush();
            // The test waits only for the chat frame, which is written last. The sync and award
            // frames are then asserted too, so the test relies on frames being handled in the
            // order sent.
            waitOnMainLooper(() -> chat.get() != null);
            assertTrue(connected.get());
            assertEquals("77", sync.get().getJSONObject("lotteryInfo").getString("issue"));
            assertEquals("120", award.get());
            assertEquals("hi", chat.get().getString("content"));

            SocketChatUtil.sendChatMessage(client, "hello");
            SocketChatUtil.sendLotterySync(client, "26");
            // The two sends are read back in call order: the chat message first, then the lottery
            // sync with type 26.
            Common.StreamMsg sent = Common.StreamMsg.parseDelimitedFrom(in);
            assertEquals(Common.MsgID.SendMsg, sent.getMsgID());
            assertEquals("hello", JSON.parseObject(sent.getMsgData().toStringUtf8()).getString("content"));
            sent = Common.StreamMsg.parseDelimitedFrom(in);
            assertEquals(Common.MsgID.LotterySync, sent.getMsgID());
            assertEquals("26", JSON.parseObject(sent.getMsgData().toStringUtf8()).getString("lotteryType"));

            client.disConnect();
            // parseDelimitedFrom returns null at a clean end of stream, which shows that
            // disConnect closed the connection.
            assertNull(Common.StreamMsg.parseDelimitedFrom(in));
            peer.close();
        }
    }

    private static Common.StreamMsg frame(Common.MsgID id, String json) {
        return Common.StreamMsg.newBuilder().setMsgID(id).setMsgData(ByteString.copyFromUtf8(json)).build();
    }

    /**
     * Listener callbacks are posted to the main looper, and these tasks run only when it is idled
     * here. The loop therefore idles it every 10 ms until the condition holds or 5 s pass, and the
     * final assertion reports a timeout.
     */
    private static void waitOnMainLooper(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback within 5 s", done.getAsBoolean());
    }
}
