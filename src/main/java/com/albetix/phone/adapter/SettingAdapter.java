package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.SettingBean;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;
import java.util.Locale;

/**
 * 设置/语言列表: one row per SettingBean; a language row whose locale is the current one is
 * checked.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<SettingBean> mList;
    private OnItemClickListener<SettingBean> mOnItemClickListener;

    /**
     * version and cacheSize are the texts of the version and cache rows of a settings list; the
     * language list has neither and passes null.
     */
    public SettingAdapter(Context context, List<SettingBean> list, String version, String cacheSize) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<SettingBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        SettingBean bean = mList.get(position);
        vh.mName.setText(bean.getName());
        // Same test as LanguageActivity uses to skip picking the current language.
        boolean current = bean.getLanguageLocal() != null
                && bean.getLanguageLocal().toString().contains(Locale.getDefault().toString());
        vh.mChecked.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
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
        TextView mName;
        ImageView mChecked;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mChecked = itemView.findViewById(R.id.checked);
        }
    }
}
