/*
 * Holds the live chat messages for a RecyclerView and serves as chatlib's ChatAdapter. addItem
 * appends one message at the end, clear empties the list, and each row shows the sender name and
 * content on one line.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.ryan.chatlib.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天列表: one line per message, "name: content", or the content alone for system lines
 * without a sender name.
 */
public class LiveChatAdapter2 extends RecyclerView.Adapter<LiveChatAdapter2.Vh> implements ChatAdapter<LiveChatBean> {

    private LayoutInflater mInflater;
    private List<LiveChatBean> mList = new ArrayList<>();
    private OnItemClickListener<LiveChatBean> mOnItemClickListener;

    public LiveChatAdapter2(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<LiveChatBean> listener) {
        mOnItemClickListener = listener;
    }

    public void addItem(LiveChatBean bean) {
        // Null messages are ignored.
        if (bean == null) {
            return;
        }
        mList.add(bean);
        // Only the new last row is notified, so existing rows are not rebound.
        notifyItemInserted(mList.size() - 1);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        LiveChatBean bean = mList.get(position);
        // An empty or null nickname shows the content alone. Otherwise a full-width colon joins
        // the two: "Tom" and "hi" give "Tom：hi".
        if (TextUtils.isEmpty(bean.getUserNiceName())) {
            vh.mContent.setText(bean.getContent());
        } else {
            vh.mContent.setText(bean.getUserNiceName() + "：" + bean.getContent());
        }
        // The listener is read at click time and gets the message and its bind-time position.
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mContent;

        Vh(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.content);
        }
    }
}
