/*
 * Runs the live room's user flows end to end against the backend named in albetix.hosts and its
 * chat socket. Most tests log in a fresh guest through HttpUtil and find an anchor's room in the
 * hot list. They enter the room as the home list does, drive LiveAudienceActivity's views, dialogs
 * and timers, and check coin balances through getBaseInfo. Phone is a second viewer with its own
 * guest account, HTTP calls and socket; it keeps every frame, so tests can check what the room
 * broadcast. ctl and other hold the room's controller and that second phone, so leave can close
 * both after each test.
 */
package com.albetix.phone.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveAddImpressActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.bean.IconBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.presenter.CheckLivePresenter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import cn.nodemedia.NodePlayer;
import common.Common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Jobs 8, 9, 11-14, 44: the live room, entered from the home list's CheckLivePresenter.watchLive, against the
 * stand-in backend and its socket.
 */
public class LiveRoomJobTest extends AppTest {
    /**
     * T, 20 s, bounds every wait in these tests.
     */
    private static final long T = 20000;
    private ActivityController<LiveAudienceActivity> ctl;
    private Phone other;

    @After
    public void leave() throws Exception {
        // Pause, stop and destroy in Android's order, so the room lets go of its player and
        // socket; enterWatchAndLeave destroys the room itself and sets ctl to null.
        if (ctl != null) ctl.pause().stop().destroy();
        if (other != null) other.socket.close();
    }

    /** A new guest through the app's own login; returns the home list's room of that anchor. */
    private LiveBean login(String anchor) {
        // Three flags for three steps: the guest login first, then config and base info requested
        // together; the hot list is asked for only after all three succeed.
        boolean[] ok = new boolean[3];
        HttpUtil.guestlogin(null, false, r -> ok[0] = r);
        assertTrue(waitFor(() -> ok[0], T));
        HttpUtil.getConfig(true, c -> ok[1] = c != null);
        HttpUtil.getBaseInfo(b -> ok[2] = b != null);
        assertTrue(waitFor(() -> ok[1] && ok[2], T));
        LiveBean[] bean = new LiveBean[1];
        // The region sent to getHot depends on the anchor: 10004 is looked up under VN, every
        // other anchor under CN.
        HttpUtil.getHot(1, anchor.equals("10004") ? "VN" : "CN", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is an object whose list field is a JSON array of rooms; only a room
                // whose uid equals anchor is kept, so an anchor missing from page 1 makes the wait
                // below fail.
                for (LiveBean b : JSON.parseArray(JSON.parseObject(info[0]).getString("list"), LiveBean.class)) {
                    if (b.getUid().equals(anchor)) bean[0] = b;
                }
            }
        });
        assertTrue(waitFor(() -> bean[0] != null, T));
        return bean[0];
    }

    private void charge(String money) {
        boolean[] ok = new boolean[1];
        // Only code 0 in the order's answer is waited for; the tests then expect the balance to
        // have risen by the amount at once.
        HttpUtil.newOrder(money, 1, "", "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ok[0] = code == 0;
            }
        });
        assertTrue(waitFor(() -> ok[0], T));
    }

    /** The user's coin (tenths) as the app reads it. */
    private long coin() {
        String[] coin = new String[1];
        HttpUtil.getBaseInfo(b -> coin[0] = b.getCoin());
        assertTrue(waitFor(() -> coin[0] != null, T));
        // As an example of the tenths: charge("100") followed by a 50-coin guard leaves 500.
        return Long.parseLong(coin[0]);
    }

    /** The home list's tap (AbsMainChildTopViewHolder.watchLive → MainActivity.watchLive → CheckLivePresenter). */
    private LiveAudienceActivity enter(LiveBean bean) {
        // A bare Activity serves as the caller: the presenter starts the room from it, and open
        // reads the intent it started.
        Activity home = start(Activity.class, new Intent());
        new CheckLivePresenter(home).watchLive(bean, "liveHome", bean.getPos());
        return open(home);
    }

    /** The room the given screen starts, set up as Android would, once its socket is connected. */
    private LiveAudienceActivity open(Activity from) {
        Intent next = nextStarted(from, T);
        assertEquals(LiveAudienceActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the room through create to resume; the wait then needs both a socket client
        // and its private mOut field, read by reflection, before the test goes on.
        ctl = Robolectric.buildActivity(LiveAudienceActivity.class, next).setup();
        LiveAudienceActivity room = ctl.get();
        assertTrue(waitFor(() -> room.getSocketClient() != null && getField(room.getSocketClient(), "mOut") != null, T));
        return room;
    }

    private static NodePlayer player(LiveAudienceActivity room) {
        // The player sits in private fields of the play view holder and is read with Robolectric's
        // ReflectionHelpers.
        return getField(getField(room, "mLivePlayViewHolder"), "mPlayer");
    }

    /**
     * Depth-first search returning the first match in child order, the start view included; null
     * when nothing in the tree matches.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean has(View v, String text) {
        return find(v, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text)) != null;
    }

    private static View icon(View v, String type) {
        // Room icons carry their IconBean as the view's tag, so the icon of a type is found by
        // comparing getType with the given type.
        return find(v, x -> x.getTag() instanceof IconBean && type.equals(((IconBean) x.getTag()).getType()));
    }

    /** Texts of the danmu views put over the room from now on (each is removed when it has flown by). */
    private static List<String> danmus(LiveAudienceActivity room) {
        // The listener records each TextView added to room_container, so texts keeps a danmu after
        // its view has flown out and been removed; it replaces any hierarchy listener the
        // container had before.
        List<String> texts = new java.util.ArrayList<>();
        ((ViewGroup) room.findViewById(R.id.room_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) texts.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return texts;
    }

    private static DialogFragment dialog(LiveAudienceActivity room, String tag) {
        // The wait's result is ignored: if the tag is not there within T, this returns null and
        // the caller must cope with it.
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag(tag) != null, T);
        return (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean dialogHas(LiveAudienceActivity room, String tag, String text) {
        DialogFragment f = dialog(room, tag);
        // The dialog's window is searched again on each poll, so text that arrives with a later
        // server answer is still found within T.
        return f != null && waitFor(() -> has(f.getDialog().getWindow().getDecorView(), text), T);
    }

    private static RecyclerView chatList(LiveAudienceActivity room) {
        return room.findViewById(R.id.chat_recyclerView);
    }

    @Test
    public void enterWatchAndLeave() throws Exception {
        LiveBean bean = login("10001");
        // the app's own home list: tap 小美's item
        MainActivity main = start(MainActivity.class, new Intent());
        View[] item = new View[1];
        // The window is searched anew on each poll, since the home list fills in only after its
        // request returns.
        assertTrue(waitFor(() -> (item[0] = find(main.getWindow().getDecorView(),
                x -> x instanceof TextView && ((TextView) x).getText().toString().equals(bean.getUserNiceName()))) != null, T));
        while (!(item[0].getParent() instanceof RecyclerView)) item[0] = (View) item[0].getParent();
        // The loop above climbs from the name's TextView to the direct child of the RecyclerView,
        // the row view that performClick taps.
        item[0].performClick();
        LiveAudienceActivity room = open(main);
        assertEquals(bean.getUserNiceName(), ((TextView) room.findViewById(R.id.name)).getText().toString());
        assertEquals("10001", ((TextView) room.findViewById(R.id.id_val)).getText().toString());
        assertTrue(waitFor(() -> ((android.widget.ImageView) room.findViewById(R.id.avatar)).getDrawable() != null, T));
        assertFalse(((TextView) room.findViewById(R.id.votes)).getText().toString().isEmpty());
        NodePlayer player = player(room);
        // The player must be fed the room's pull address exactly as the hot list gave it.
        assertEquals(bean.getPull(), getField(player, "mInputUrl"));
        assertTrue(player.isPlaying());
        // getUserList every 10 s: the audience now holds this user
        RecyclerView users = room.findViewById(R.id.user_recyclerView);
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() > 0, T));
        // a second phone enters: the line over the chat names it
        other = new Phone(room.getLiveUid());
        String uid = other.uid;
        TextView line = room.findViewById(R.id.user_into_msg);
        assertTrue(waitFor(() -> line.getText().toString().equals("游客" + uid + " 进入了直播间"), T));
        room.onBackPressed();
        assertTrue(room.isFinishing());
        ctl.pause().stop().destroy();
        ctl = null;
        // After destroy the player has stopped and is released, as its private mReleased flag
        // shows.
        assertFalse(player.isPlaying());
        assertTrue((Boolean) getField(player, "mReleased"));
        // the room's one-second ticker stops with it
        android.os.Handler ticker = getField(getField(room, "mLiveRoomViewHolder"), "mTickHandler");
        // hasMessagesOrCallbacks is a Handler method not in the public API, called by reflection;
        // false means no tick is left queued after destroy.
        assertFalse((Boolean) org.robolectric.util.ReflectionHelpers.callInstanceMethod(ticker, "hasMessagesOrCallbacks"));
    }

    @Test
    public void paidRoomChargesThePriceOrOpensCharge() {
        // 阿强: ticket room, 10 coin; the preview ends after minRemind minutes with the charge dialog
        LiveBean bean = login("10003");
        charge("100");
        long before = coin();
        LiveAudienceActivity room = enter(bean);
        // Seven minutes of emulated looper time fire the preview's delayed end without real
        // waiting; the prompt is then looked up by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        DialogFragment info = dialog(room, "LiveChargeInfoDialogFragment");
        assertFalse(player(room).isPlaying());
        info.getDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> player(room).isPlaying(), T));
        // The 10-coin ticket is 100 tenths, the difference between before and after.
        assertEquals(before - 100, coin());
        ctl.pause().stop().destroy();
        // too little coin: 1008 → ChargeActivity
        login("10003");
        // The login above made a new guest with no coin, so the same room now sends the confirm
        // tap to ChargeActivity.
        LiveAudienceActivity poor = enter(bean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        dialog(poor, "LiveChargeInfoDialogFragment").getDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(ChargeActivity.class.getName(), nextStarted(poor, T).getComponent().getClassName());
        // charged and back: the prompt again, and paying plays the room
        charge("100");
        long charged = coin();
        // Stopping and restarting the room, as when coming back from ChargeActivity, must bring
        // back the prompt without playing.
        ctl.pause().stop().restart().resume();
        assertFalse(player(poor).isPlaying());
        dialog(poor, "LiveChargeInfoDialogFragment").getDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> player(poor).isPlaying(), T));
        assertEquals(charged - 100, coin());
    }

    @Test
    public void timeChargeEachMinuteUntil1008() {
        // Mai: 2 coin a minute
        LiveBean bean = login("10004");
        charge("10");
        LiveAudienceActivity room = enter(bean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        dialog(room, "LiveChargeInfoDialogFragment").getDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> player(room).isPlaying(), T));
        // 10 coin charged is 100 tenths; paying takes the first minute's 2 coin (20 tenths),
        // leaving 80.
        assertEquals(80, coin());
        // Each further minute of looper time must take 20 more, so 60, 40, 20 and 0; coin() is
        // polled because the deduction goes through the backend.
        for (long left = 60; left >= 0; left -= 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            long want = left;
            assertTrue(waitFor(() -> coin() == want, T));
        }
        // At 0 the next minute cannot be paid: the room shows the not-enough-coin dialog and the
        // player stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.live_coin_not_enough)), T));
        assertFalse(player(room).isPlaying());
    }

    @Test
    public void chatDanmuAndFreeChatLimit() {
        LiveAudienceActivity room = enter(login("10002"));
        charge("10");
        room.openChatWindow();
        DialogFragment input = dialog(room, "LiveInputDialogFragment");
        View dv = input.getDialog().getWindow().getDecorView();
        TextView text = dv.findViewById(R.id.input);
        String nick = AppConfig.getInstance().getUserBean().getUserNiceName();
        // The chat line is the nick, a full-width colon and the text.
        text.setText("hello room");
        dv.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> has(chatList(room), nick + "：hello room"), T));
        // empty: nothing is sent
        text.setText("   ");
        dv.findViewById(R.id.btn_send).performClick();
        // waitFor on false just waits one second, time enough for a blank message to show up if it
        // had been sent.
        waitFor(() -> false, 1000);
        assertEquals(1, chatList(room).getAdapter().getItemCount());
        // danmu: shown flying over the room, 1 coin taken
        List<String> danmus = danmus(room);
        ((android.widget.CompoundButton) dv.findViewById(R.id.danmu)).setChecked(true);
        text.setText("flying words");
        dv.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> danmus.toString().contains(nick + ": flying words"), T));
        // 100 tenths charged, 10 taken by the danmu, 90 left.
        assertEquals(90, coin());
        // past the free chat count (5 at level 0): SendMsgLimitDialogFragment
        ((android.widget.CompoundButton) dv.findViewById(R.id.danmu)).setChecked(false);
        for (int i = 0; i < 5; i++) {
            text.setText("line " + i);
            dv.findViewById(R.id.btn_send).performClick();
        }
        assertNotNull(dialog(room, "SendMsgLimitDialogFragment"));
        assertTrue(waitFor(() -> has(chatList(room), "line 3"), T));
        waitFor(() -> false, 1000);
        assertFalse(has(chatList(room), "line 4"));
    }

    @Test
    public void followAnchor() {
        LiveAudienceActivity room = enter(login("10001"));
        room.findViewById(R.id.btn_follow).performClick();
        // Following adds a notice to the chat and hides the button; getFollow then confirms the
        // follow on the server.
        assertTrue(waitFor(() -> has(chatList(room), room.getString(R.string.live_follow_anchor)), T));
        assertEquals(View.GONE, room.findViewById(R.id.btn_follow).getVisibility());
        boolean[] followed = new boolean[1];
        HttpUtil.getFollow(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                followed[0] = JSON.parseObject(info[0]).getString("list").contains("\"uid\":\"10001\"");
            }
        });
        assertTrue(waitFor(() -> followed[0], T));
    }

    @Test
    public void dayRank() {
        LiveAudienceActivity room = enter(login("10002"));
        charge("10");
        List<String> danmus = danmus(room);
        // sendDanmuMessage is called directly; the rank dialog must then show the votes text read
        // from the room followed by the coin name.
        room.sendDanmuMessage("for the rank");
        assertTrue(waitFor(() -> danmus.toString().contains("for the rank"), T));
        String votes = ((TextView) room.findViewById(R.id.votes)).getText().toString();
        room.findViewById(R.id.rank_info).performClick();
        assertTrue(dialogHas(room, "RankFragment", votes + AppConfig.getInstance().getCoinName()));
        assertTrue(dialogHas(room, "RankFragment", "Lily"));
    }

    @Test
    public void roomIcons() {
        LiveAudienceActivity room = enter(login("10001"));
        View root = room.getWindow().getDecorView();
        icon(root, "luckdraw").performClick();
        assertTrue(dialogHas(room, "LuckyDrawDialogFragment", "谢谢参与"));
        dialog(room, "LuckyDrawDialogFragment").dismiss();
        icon(root, "task").performClick();
        assertTrue(dialogHas(room, "TaskDialogFragment", "首充任务"));
        dialog(room, "TaskDialogFragment").dismiss();
        icon(root, "live_contact").performClick();
        assertTrue(dialogHas(room, "FamousCardDialogFragment", "wx_10001"));
        dialog(room, "FamousCardDialogFragment").dismiss();
        // Icons that open screens rather than dialogs: each type is paired by index with the
        // activity it must start.
        Class<?>[] screens = {X5WebViewActivity.class, ChargeActivity.class, YYKJActivity.class};
        String[] types = {"custom_url", "charge", "fuckactivity"};
        for (int i = 0; i < types.length; i++) {
            icon(root, types[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(room, T).getComponent().getClassName());
        }
    }

    @Test
    public void winBarrageJumpsToThatRoom() {
        LiveAudienceActivity room = enter(login("10001"));
        // a LotteryBarrage frame as SocketClient hands it on: someone won in Lily's room
        room.onShowBarrage(1, "28", 10002, "<b>someone</b> won");
        // Tapping the win banner opens an AlertDialog; its positive button switches the room in
        // place, so name, live uid, player URL and socket all follow uid 10002.
        room.findViewById(R.id.lottery_show_clickqq).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "Lily".equals(((TextView) room.findViewById(R.id.name)).getText().toString()), T));
        assertEquals("10002", room.getLiveUid());
        assertTrue(((String) getField(player(room), "mInputUrl")).contains("/10002_"));
        assertTrue(waitFor(() -> room.getSocketClient() != null && getField(room.getSocketClient(), "mOut") != null, T));
    }

    @Test
    public void impressionFromTheUserCard() throws Exception {
        LiveAudienceActivity room = enter(login("10001"));
        other = new Phone(room.getLiveUid());
        String uid = other.uid;
        // the second phone's avatar in the audience row → its card → 印象
        RecyclerView users = room.findViewById(R.id.user_recyclerView);
        View[] avatar = new View[1];
        assertTrue(waitFor(() -> {
            // The adapter's private mList gives each position's user id;
            // findViewHolderForAdapterPosition is null for a row not laid out, so the wait repeats
            // until the second phone's row exists.
            List<LiveUserGiftBean> list = getField(users.getAdapter(), "mList");
            for (int i = 0; i < list.size(); i++) {
                RecyclerView.ViewHolder vh = users.findViewHolderForAdapterPosition(i);
                if (vh != null && uid.equals(list.get(i).getId())) avatar[0] = vh.itemView;
            }
            return avatar[0] != null;
        }, T));
        avatar[0].performClick();
        assertTrue(dialogHas(room, "LiveUserDialogFragment", uid));
        dialog(room, "LiveUserDialogFragment").getDialog().findViewById(R.id.btn_impress).performClick();
        Intent intent = nextStarted(room, T);
        assertEquals(LiveAddImpressActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(uid, intent.getStringExtra("toUid"));
        LiveAddImpressActivity a = start(LiveAddImpressActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> has(list, "颜值高"), T));
        // Positions 0 and 2 are tapped; white() tells a picked impression by its white text.
        for (int i : new int[]{0, 2}) {
            list.getChildAt(i).performClick();
            assertTrue(waitFor(() -> white(list, i), T));
        }
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), T));
        assertTrue(a.isFinishing());
        // Opening the screen again loads the saved impressions: among the four, exactly those at 0
        // and 2 must show as picked.
        LiveAddImpressActivity again = start(LiveAddImpressActivity.class, intent);
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list2.getChildCount() == 4, T));
        for (int i = 0; i < 4; i++) assertEquals(i == 0 || i == 2, white(list2, i));
    }

    /** A picked impression: white on its colour. */
    private static boolean white(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i)).getCurrentTextColor() == android.graphics.Color.WHITE;
    }

    @Test
    public void buyGuard() throws Exception {
        LiveAudienceActivity room = enter(login("10002"));
        // A second phone in the same room receives the BuyGuard frame the server broadcasts.
        other = new Phone("10002");
        room.findViewById(R.id.btn_guard).performClick();
        View dv = dialog(room, "LiveGuardDialogFragment").getDialog().getWindow().getDecorView();
        // The price line shows 50; without coin the purchase ends in the refusal toast checked
        // next.
        assertTrue(waitFor(() -> has(dv, "开通守护：50"), T));
        // too little coin: the backend's refusal
        dv.findViewById(R.id.btn_buy).performClick();
        assertTrue(waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), T));
        charge("100");
        dv.findViewById(R.id.btn_buy).performClick();
        JSONObject msg = other.next(Common.MsgID.BuyGuard);
        assertEquals(AppConfig.getInstance().getUid(), msg.getString("uid"));
        assertEquals(1, msg.getIntValue("guardNum"));
        // 100 coin charged and 50 spent on the guard leave 500 tenths.
        assertEquals(500, coin());
        assertTrue(waitFor(() -> has(dv, AppConfig.getInstance().getUserBean().getUserNiceName()), T));
        // the other phone buys: the app's count and user list follow
        other.call("Charge.newOrder", "money", "100");
        // other.call goes straight to the backend; a second buyer must raise the room's guard
        // count to 2 and give that user guard type 1 in the audience list.
        assertEquals(0, other.call("Guard.buyGuard", "liveuid", "10002").getIntValue("code"));
        assertTrue(waitFor(() -> "2".equals(((TextView) room.findViewById(R.id.guard_num)).getText().toString()), T));
        List<LiveUserGiftBean> users = getField(((RecyclerView) room.findViewById(R.id.user_recyclerView)).getAdapter(), "mList");
        assertTrue(users.stream().anyMatch(u -> u.getId().equals(other.uid) && u.getGuardType() == 1));
    }

    @Test
    public void redPackets() throws Exception {
        LiveAudienceActivity room = enter(login("10001"));
        other = new Phone("10001");
        charge("100");
        View btn = room.findViewById(R.id.btn_red_pack);
        assertNotEquals(View.VISIBLE, btn.getVisibility());
        // 30 coin in 3, from the lottery panel's red-pack button
        room.openLotteryWindow("27");
        // The red-pack button of the lottery panel opens the send dialog filled in below.
        dialog(room, "SubLotteryFragment").getDialog().findViewById(R.id.btn_red_pack).performClick();
        View dv = dialog(room, "LiveRedPackSendDialogFragment").getDialog().getWindow().getDecorView();
        ((TextView) dv.findViewById(R.id.coin)).setText("30");
        ((TextView) dv.findViewById(R.id.nums)).setText("3");
        ((TextView) dv.findViewById(R.id.des)).setText("恭喜发财");
        dv.findViewById(R.id.btn_send).performClick();
        assertEquals("恭喜发财", other.next(Common.MsgID.SendRed).getString("des"));
        assertTrue(waitFor(() -> btn.getVisibility() == View.VISIBLE, T));
        // 30 coin is 300 tenths: 1000 charged minus 300 leaves 700.
        assertEquals(700, coin());
        // grab: the share is shown and credited; none left for this user hides the button; a second grab is refused
        btn.performClick();
        View lv = dialog(room, "LiveRedPackListDialogFragment").getDialog().getWindow().getDecorView();
        assertTrue(waitFor(() -> has(lv, "剩 3/3 个"), T));
        find(lv, x -> x.hasOnClickListeners() && has(x, "恭喜发财")).performClick();
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("抢到"), T));
        // The grab's share in tenths is the rise above 700; the toast shows it in coins with one
        // decimal, so 125 tenths read as 12.5.
        long mine = coin() - 700;
        assertEquals(String.format(java.util.Locale.ENGLISH, "抢到 %.1f 金币", mine / 10f), ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> btn.getVisibility() != View.VISIBLE && has(lv, "已抢"), T));
        find(lv, x -> x.hasOnClickListeners() && has(x, "恭喜发财")).performClick();
        assertTrue(waitFor(() -> "你已经抢过这个红包了".equals(ShadowToast.getTextOfLatestToast()), T));
        // the other phone grabs; both shares and what is left add up to 30, one packet left
        String id = other.call("Red.getRedList", "liveuid", "10001").getJSONArray("info").getJSONObject(0).getString("id");
        long theirs = other.call("Red.robRed", "liveuid", "10001", "redid", id).getJSONArray("info").getJSONObject(0).getLongValue("win");
        JSONObject left = other.call("Red.getRedList", "liveuid", "10001").getJSONArray("info").getJSONObject(0);
        assertEquals(1, left.getIntValue("nums_left"));
        // Both shares and the rest are in tenths and must add up to the 300 sent.
        assertEquals(300, mine + theirs + left.getLongValue("coin_left"));
    }

    /** A second phone in the room: a guest of its own through the stand-in's HTTP API, and its own socket. */
    private static final class Phone {
        /**
         * CopyOnWriteArrayList because the reader thread appends frames while next streams over
         * them on the test thread.
         */
        final List<Common.StreamMsg> frames = new CopyOnWriteArrayList<>();
        final Socket socket;
        String uid = "", token = "";

        Phone(String anchor) throws Exception {
            JSONObject me = call("Login.guestLogin").getJSONArray("info").getJSONObject(0);
            uid = me.getString("id");
            token = me.getString("token");
            // chatserver arrives as host:port and is split into the socket's host and port.
            String[] server = call("Live.enterRoom", "liveuid", anchor).getJSONArray("info").getJSONObject(0).getString("chatserver").split(":");
            socket = new Socket(server[0], Integer.parseInt(server[1]));
            JSONObject hello = new JSONObject();
            hello.put("uid", uid);
            hello.put("token", token);
            hello.put("liveuid", anchor);
            // The first frame carries uid, token and room as JSON inside a LiveConnect StreamMsg,
            // length-delimited like every frame on this socket.
            Common.StreamMsg.newBuilder().setMsgID(Common.MsgID.LiveConnect).setMsgData(ByteString.copyFromUtf8(hello.toJSONString()))
                    .build().writeDelimitedTo(socket.getOutputStream());
            Thread reader = new Thread(() -> {
                try (InputStream in = socket.getInputStream()) {
                    // parseDelimitedFrom returns null at end of stream, which ends the loop; a
                    // socket closed in leave throws and ends it too.
                    for (Common.StreamMsg m; (m = Common.StreamMsg.parseDelimitedFrom(in)) != null; ) frames.add(m);
                } catch (Exception ignored) {
                    // closed
                }
            });
            // A daemon thread, so a reader still blocked on the socket never keeps the JVM alive.
            reader.setDaemon(true);
            reader.start();
        }

        /** The answer's data: code, msg, info. */
        JSONObject call(String service, String... kv) throws Exception {
            // The URL is built by hand from albetix.hosts with this phone's uid and token, so it
            // acts as its own guest; kv is read as name/value pairs and only values are
            // URL-encoded.
            StringBuilder url = new StringBuilder(System.getProperty("albetix.hosts") + "/api/public/?service=" + service + "&uid=" + uid + "&token=" + token);
            for (int i = 0; i < kv.length; i += 2) url.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
            try (InputStream in = new URL(url.toString()).openStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            }
        }

        /** The first frame of that kind this phone got. */
        JSONObject next(Common.MsgID id) {
            Common.StreamMsg[] m = new Common.StreamMsg[1];
            // Every frame kept so far is scanned from the first, so a frame that came before next
            // was called is still found, and asking twice for one kind returns the same frame.
            assertTrue(waitFor(() -> (m[0] = frames.stream().filter(f -> f.getMsgID() == id).findFirst().orElse(null)) != null, T));
            return JSON.parseObject(m[0].getMsgData().toStringUtf8());
        }
    }
}
