/*
 * Lists record entries, each rendered from an HTML string into a TextView. All binding happens in
 * the payload overload of onBindViewHolder, which RecyclerView calls when it binds, so the
 * two-argument overload is left empty. setList and setNull change the data without notifying, so
 * the caller must trigger a refresh afterwards.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LuckyRecordAdapter extends RecyclerView.Adapter<LuckyRecordAdapter.Vh> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private String mType;

    public LuckyRecordAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lucky_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position, List<Object> payloads) {
        holder.setData(mList.get(position), position);
    }

    public void setList(List<String> list) {
        mList.clear();
        // No notify call here, so the view shows the new entries only after the caller refreshes
        // the adapter.
        mList.addAll(list);
    }

    public void setNull() {
        mList.clear();
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView content;

        public Vh(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
        }

        void setData(String resultData, int position) {
            // Markup in the string such as font colour or bold tags is turned into styled text.
            content.setText(Html.fromHtml(resultData));
        }
    }
}
