/*
 * Shows a single-choice menu of game categories built from JSON objects, each with an optional
 * icon and a name. The checked row gets its own background and white text. One shared click
 * listener is attached to each row when its holder is created; it reads the row position from the
 * tag set at bind time, moves the check there, redraws all rows and notifies the action listener.
 * setCheckPosition moves the check without notifying, and release empties the list and drops both
 * listeners.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;

import java.util.List;

public class GameMenuAdapter extends RecyclerView.Adapter<GameMenuAdapter.Vh> {

    private Context mContext;
    private ActionListener mActionListener;
    private List<JSONObject> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    /**
     * Starts at 0, so the first row is shown as checked before any tap.
     */
    private int mCheckedPosition = 0;

    public GameMenuAdapter(Context context, LayoutInflater inflater, List<JSONObject> list) {
        mContext = context;
        mInflater = inflater;
        mList = list;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o != null) {
                    int position = (int) o;
                    // Tapping the row that is already checked does nothing and does not notify the
                    // listener.
                    if (mCheckedPosition == position) {
                        return;
                    }
                    mCheckedPosition = position;
                    notifyDataSetChanged();
                    if (mActionListener != null) {
                        mActionListener.onItemChecked(mCheckedPosition);
                    }
                }
            }
        };

    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_game_menu, parent, false));
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, which binds every
     * row whether or not payloads are present.
     */
    @Override
    public void onBindViewHolder(Vh holder, int position) {
    }

    @Override
    public void onBindViewHolder(Vh vh, int position, List<Object> payloads) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void release() {
        if (mList != null) {
            mList.clear();
        }
        // Holders already created keep the listener object they were given at creation; only
        // holders created after this point get null.
        mOnClickListener = null;
        mActionListener = null;
    }

    public void setCheckPosition(int position) {
        // Setting the current position again has no effect, and unlike a tap, this path never
        // calls the action listener.
        if (mCheckedPosition == position) {
            return;
        }
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName;
        LinearLayout menuLayout;
        View viewTop;


        public Vh(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mName = (TextView) itemView.findViewById(R.id.name);
            viewTop = itemView.findViewById(R.id.viewTop);
            menuLayout = (LinearLayout) itemView.findViewById(R.id.menuLayout);
            // The listener field is read when the holder is built, so holders created after
            // release have no click handling.
            menuLayout.setOnClickListener(mOnClickListener);
        }

        void setData(JSONObject jsonGameBean, int position) {
            // The top spacer view is shown only above the first row.
            viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            String iconUrl = jsonGameBean.getString("meunIcon");
            // A missing or empty icon URL skips loading, so a recycled row keeps the icon of the
            // row it showed before.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImgLoader.display(iconUrl, mIcon);
            }
            mName.setText(jsonGameBean.getString("meunName"));
            // The tag carries the position to the shared click listener, which needs it to move
            // the check.
            menuLayout.setTag(position);
            menuLayout.setBackgroundResource(position == mCheckedPosition ? R.mipmap.bg_gamemenu_check : R.mipmap.bg_gamemenu_uncheck);
            mName.setTextColor(ContextCompat.getColor(mContext, position == mCheckedPosition ? android.R.color.white : R.color.ff483f9d));
        }
    }

    public interface ActionListener {
        void onItemChecked(int position);
    }
}
