/*
 * Checks the system-message screen in three states. A new guest sees the empty view. After a
 * charge and a withdrawal, both messages are listed with the newest first. When the backend cannot
 * be reached, the same list is shown again. The call helper turns each callback-style HttpUtil
 * request into a blocking step that returns its info.
 */
package com.albetix.phone.me;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.SystemMessageActivity;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.function.Consumer;

import static org.junit.Assert.*;

public class SystemMessageJobTest extends MeTest {
    @Test
    public void chargeAndWithdrawMessagesKeptWhenOffline() throws Exception {
        login();
        // nothing happened yet: the empty view
        SystemMessageActivity empty = start(SystemMessageActivity.class, new Intent());
        assertTrue(waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 8000));
        empty.findViewById(R.id.btn_back).performClick();
        assertTrue(empty.isFinishing());

        // a charge credited, then a withdrawal requested: both are messages, the newest first
        call(cb -> HttpUtil.newOrder("100", 1, "张三", "", cb));
        call(cb -> HttpUtil.addCashAccount(3, "工商银行", "6222000011116666", "张三", cb));
        // The order matters: the cash account must exist before its id can be read from the
        // account list, and the withdrawal then uses that id.
        String account = JSON.parseObject(call(HttpUtil::getCashAccountList)[0]).getString("id");
        call(cb -> HttpUtil.gameWithdraw(500, account, cb));
        SystemMessageActivity a = start(SystemMessageActivity.class, new Intent());
        View list = a.findViewById(R.id.recyclerView);
        assertTrue(shows(list, "提现申请") && has(list, "充值到账") && has(list, "充值 100.00 金币已到账"));
        assertTrue(has(list, "提现 50.00 金币到 工商银行"));
        assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
        assertTrue(has(((androidx.recyclerview.widget.RecyclerView) list).getChildAt(0), "提现申请"));

        // started again with the backend down: the saved list
        try (ServerSocket dead = new ServerSocket(0)) {
            // The socket holds a free port only inside this block. Once it closes, nothing listens
            // there, so requests to this host cannot connect.
            AppConfig.setHost("http://127.0.0.1:" + dead.getLocalPort());
        }
        SystemMessageActivity offline = start(SystemMessageActivity.class, new Intent());
        View saved = offline.findViewById(R.id.recyclerView);
        assertTrue(shows(saved, "提现申请") && has(saved, "充值到账"));
    }

    /** Runs an HttpUtil call and returns its info once it answers with code 0. */
    private static String[] call(Consumer<HttpCallback> run) {
        // A one-slot array lets the callback hand back its info. A non-zero code leaves the slot
        // null, so the wait times out and the assertion fails.
        String[][] info = new String[1][];
        run.accept(new HttpCallback() {
            public void onSuccess(int code, String msg, String[] i) { info[0] = code == 0 ? i : null; }
        });
        assertTrue(waitFor(() -> info[0] != null, 8000));
        return info[0];
    }
}
