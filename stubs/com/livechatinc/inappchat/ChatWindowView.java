// Stand-in for LiveChat's ChatWindowView (com.livechatinc.inappchat, a customer-chat service not served): a
// FrameLayout that shows a plain window (visitor name and a close mark) and reports showing and closing to its
// listener. It connects to nothing and sends nothing, so no messages arrive.
package com.livechatinc.inappchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatWindowView extends FrameLayout {

    public interface ChatWindowEventsListener {
        void onChatWindowVisibilityChanged(boolean visible);

        void onNewMessage(NewMessageModel message, boolean windowVisible);

        /**
         * This stub never calls onStartFilePickerActivity or handleUri, unlike the library, whose
         * chat window calls them when it asks for a file or opens a link.
         */
        void onStartFilePickerActivity(Intent intent, int requestCode);

        boolean handleUri(Uri uri);
    }

    private final TextView mTitle;
    private ChatWindowConfiguration mConfiguration;
    private ChatWindowEventsListener mListener;
    private boolean mInitialized;

    public ChatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(22);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(v -> hideChatWindow());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        mListener = listener;
    }

    public void initialize() {
        if (mConfiguration == null) {
            throw new IllegalStateException("setUpWindow() first");
        }
        mTitle.setText(mConfiguration.visitorName == null ? "" : mConfiguration.visitorName);
        mInitialized = true;
    }

    public void showChatWindow() {
        if (!mInitialized) {
            return;
        }
        setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onChatWindowVisibilityChanged(true);
        }
    }

    public void hideChatWindow() {
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onChatWindowVisibilityChanged(false);
        }
    }

    /** Result of a file picker started through onStartFilePickerActivity; the stand-in sends no files. */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
