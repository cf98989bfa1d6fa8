/*
 * Embeds the LiveChat window for the current user and closes when that window hides. main
 * configures, wires and shows the ChatWindowView, then hooks the title bar. File picking is
 * relayed both ways: onStartFilePickerActivity launches the picker for a result, and
 * onActivityResult hands that result back to the view.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class LiveChatActivity extends AbsActivity implements ChatWindowView.ChatWindowEventsListener {

    private ChatWindowView mChatWindowView;

    /**
     * Plain launcher that passes no extras.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, LiveChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_livechat;
    }

    @Override
    protected void main() {

        mChatWindowView = (ChatWindowView) findViewById(R.id.embedded_chat_window);
        mChatWindowView.setUpWindow(new ChatWindowConfiguration("YOUR_LIVECHAT_LICENSE", null, AppConfig.getInstance().getUid(), null, null));
        mChatWindowView.setUpListener(this);
        mChatWindowView.initialize();
        mChatWindowView.showChatWindow();

        CommonTitleBar titlebar = findViewById(R.id.titlebar);
        titlebar.setListener((view, action, extra) -> {
            // 1: left text, 3: right text
            if (action == 1) {
                onBackPressed();
            } else if (action == 3) {
                mContext.startActivity(new Intent(mContext, AddBankAccountActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The chat view sees the result before super, so a picked file reaches it.
        mChatWindowView.onActivityResult_2(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean handleUri(Uri uri) {
        // Returns false for every uri, so this activity claims no links.
        return false;
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
        // Hiding the chat window closes this activity through the normal back handling.
        if (!visible) {
            onBackPressed();
        }
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
