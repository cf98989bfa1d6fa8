/*
 * Keeps the room audience as LiveUserGiftBean entries keyed by user id. refreshList replaces the
 * list, insertItem adds or moves a user to the front, and insertList merges at the back.
 * removeItem and onGuardChanged each act on the single entry that indexOf finds. Each row shows
 * the avatar and, when the guard type is above zero, a guard badge.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间观众头像列表. A user is listed once (matched by id); guards carry a badge.
 */
public class LiveUserAdapter extends RecyclerView.Adapter<LiveUserAdapter.Vh> {

    private LayoutInflater mInflater;
    /**
     * insertItem and insertList keep one entry per id for what they add; refreshList copies its
     * input as given.
     */
    private List<LiveUserGiftBean> mList = new ArrayList<>();
    private OnItemClickListener<UserBean> mOnItemClickListener;

    public LiveUserAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<UserBean> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the whole list, e.g. with the server's latest audience.
     */
    public void refreshList(List<LiveUserGiftBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 新进入的用户排在最前面; a user already listed is moved there.
     */
    public void insertItem(LiveUserGiftBean bean) {
        if (bean == null) {
            return;
        }
        // An existing entry is taken out first, so [A,B,C] with B inserted becomes [B,A,C].
        int index = indexOf(bean.getId());
        if (index >= 0) {
            mList.remove(index);
        }
        mList.add(0, bean);
        // A full refresh because a row may have been both removed and inserted.
        notifyDataSetChanged();
    }

    public void insertList(List<LiveUserGiftBean> list) {
        if (list == null) {
            return;
        }
        for (LiveUserGiftBean bean : list) {
            // Known ids are replaced in place at their position and new ones are appended in input
            // order; a repeated id in the input replaces its earlier copy.
            int index = indexOf(bean.getId());
            if (index >= 0) {
                mList.set(index, bean);
            } else {
                mList.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(String uid) {
        // An unknown uid is ignored.
        int index = indexOf(uid);
        if (index >= 0) {
            mList.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * 用户开通守护后更新其守护标记
     */
    public void onGuardChanged(String uid, int guardType) {
        int index = indexOf(uid);
        if (index >= 0) {
            // Updates the stored bean and rebinds only its row.
            mList.get(index).setGuardType(guardType);
            notifyItemChanged(index);
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Linear search with TextUtils.equals, so a null id matches a null uid; returns -1 when the id
     * is absent.
     */
    private int indexOf(String uid) {
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getId(), uid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_user, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        LiveUserGiftBean bean = mList.get(position);
        ImgLoader.displayAvatar(bean.getAvatar(), vh.mAvatar);
        // The badge is set both ways because rows are reused.
        vh.mGuard.setVisibility(bean.getGuardType() > 0 ? View.VISIBLE : View.GONE);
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
        ImageView mAvatar;
        TextView mGuard;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mGuard = itemView.findViewById(R.id.guard);
        }
    }
}
