/*
 * Hosts a system message view holder and keeps a cached copy of system messages in shared
 * preferences. main creates the holder inside the root layout, registers this activity as its
 * back-click listener, attaches it and starts its load; onDestroy releases it. The static
 * saveMessages and getMessages pair turn the message list into one JSON string with Gson and back,
 * so both must use the same preferences file name and key.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.SystemMessageBean;
import com.albetix.phone.views.SystemMessageViewHolder;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends AbsActivity implements SystemMessageViewHolder.ActionListener {

    private SystemMessageViewHolder mSystemMessageViewHolder;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SystemMessageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_msg;
    }

    @Override
    protected void main() {
        mSystemMessageViewHolder = new SystemMessageViewHolder(mContext, (ViewGroup) findViewById(R.id.root));
        mSystemMessageViewHolder.setActionListener(this);
        mSystemMessageViewHolder.addToParent();
        mSystemMessageViewHolder.loadData();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the activity is destroyed before main created the
        // holder.
        if (mSystemMessageViewHolder != null) {
            mSystemMessageViewHolder.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    // 系统消息列表SharedPreferences Key名
    static String SystemMessagesList = "KEY_NewSystemMessagesListModel_LIST_DATA";

    /**
     * 保存系统消息列表
     */
    public static void saveMessages(List<SystemMessageBean> messages) {
        // Uses the application instance rather than an activity context, so these static methods
        // work without this screen being open. The whole list is written as one JSON string and
        // replaces any earlier list.
        SharedPreferences sharedPreferences = MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferencesSystemMessages", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(messages);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SystemMessagesList, json);
        // commit writes synchronously on the calling thread and returns only after the write
        // finishes.
        editor.commit();
    }

    /**
     * 获取缓存消息列表
     */
    public static List<SystemMessageBean> getMessages() {
        SharedPreferences sharedPreferences = MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferencesSystemMessages", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(SystemMessagesList, "");
        if (json != "") {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type so Gson builds SystemMessageBean
            // objects rather than maps.
            return gson.fromJson(json, new TypeToken<List<SystemMessageBean>>() {
            }.getType());
        }
        // Callers must handle this null result when nothing has been stored under the key.
        return null;
    }
}
