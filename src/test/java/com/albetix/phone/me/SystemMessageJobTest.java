package com.albetix.phone.me;

import android.content.Intent;
import android.view.View;

import com.albetix.phone.R;
import com.albetix.phone.activity.SystemMessageActivity;
import com.albetix.phone.bean.SystemMessageBean;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.*;

public class SystemMessageJobTest extends MeTest {
    @Test
    public void showsCachedMessages() {
        login();
        // nothing cached: the empty view
        SystemMessageActivity empty = start(SystemMessageActivity.class, new Intent());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());
        empty.findViewById(R.id.btn_back).performClick();
        assertTrue(empty.isFinishing());

        SystemMessageBean m = new SystemMessageBean();
        m.setTitle("维护通知");
        m.setContent("今晚 2 点维护");
        m.setAddtime("2024-05-01 10:00");
        SystemMessageActivity.saveMessages(Collections.singletonList(m));
        SystemMessageActivity a = start(SystemMessageActivity.class, new Intent());
        View list = a.findViewById(R.id.recyclerView);
        assertTrue(shows(list, "维护通知") && has(list, "今晚 2 点维护") && has(list, "2024-05-01 10:00"));
        assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
    }
}
