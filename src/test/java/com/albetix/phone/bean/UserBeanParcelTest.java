/*
 * Checks that a SearchUserBean parsed by fastjson from backend-style JSON comes back from a Parcel
 * with each of its fields, including the attention value that SearchUserBean adds.
 */
package com.albetix.phone.bean;

import android.app.Application;
import android.os.Parcel;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * UserBean writes and reads its fields in one order; SearchUserBean appends its own after them.
 * A plain Application: the bean needs nothing from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserBeanParcelTest {

    @Test
    public void searchUserBeanKeepsUserFieldsAndAttentionThroughAParcel() {
        SearchUserBean bean = JSON.parseObject("{\"id\":\"1001\",\"user_nicename\":\"Ann\",\"avatar\":\"a.png\","
                + "\"coin\":\"1234\",\"level\":3,\"change_name_cost\":50,\"notices\":\"[]\",\"isattention\":1}", SearchUserBean.class);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets CREATOR read from the first
        // field.
        parcel.setDataPosition(0);
        SearchUserBean copy = SearchUserBean.CREATOR.createFromParcel(parcel);
        // The copy is fully built by now, so the parcel can go back to the pool before the
        // asserts.
        parcel.recycle();

        assertEquals("1001", copy.getId());
        assertEquals("Ann", copy.getUserNiceName());
        assertEquals("a.png", copy.getAvatar());
        assertEquals("1234", copy.getCoin());
        assertEquals(3, copy.getLevel());
        assertEquals(50, copy.getChangeNameCost());
        assertEquals("[]", copy.getNotices());
        assertEquals(1, copy.getAttention());
    }
}
