/*
 * Shows country beans in a RecyclerView, each row with a name and an icon loaded by Glide, and
 * reports row taps to one listener. The adapter copies its current listener into each holder when
 * the holder is created. Each bind stores the row's bean in the holder, so the holder's click
 * handler passes the bean that row now shows. Because the listener is copied at creation,
 * setOnItemClickListener has to be called before rows are created for those rows to receive it.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.bean.CountryDataBean;

import java.util.ArrayList;

public class CountryFileterAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;

    private ArrayList<CountryDataBean> mDataList;
    private OnItemClickListener mOnItemClickListener ;
    private Context mContext ;


    public CountryFileterAdapter(ArrayList<CountryDataBean> mDataList,  Context mContext ) {
        this.mDataList=mDataList ;
        this.mContext=mContext ;
        inflater = LayoutInflater.from(mContext) ;
    }


    public interface OnItemClickListener {
        void onItemClick(CountryDataBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener=onItemClickListener ;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is copied into the holder here, so holders created before a later
        // setOnItemClickListener call keep the value they were given.
        ViewCountryHolderContent holder = new ViewCountryHolderContent(inflater.inflate(R.layout.item_contryfilter_content, parent , false)) ;
        holder.setOnItemClickListener(mOnItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryDataBean bean = mDataList.get(position);
        // A null entry is skipped, and the recycled holder then keeps the name, icon and bean it
        // was last bound to.
        if (bean == null) {
            return;
        }
        ViewCountryHolderContent ContentHolder = (ViewCountryHolderContent) holder;
        ContentHolder.countryname.setText(bean.getName());
        Glide.with(mContext).load(bean.getIcon()).into(ContentHolder.countryImg) ;
        // Stored on every bind so that a click reports the bean currently shown, not the one the
        // holder was first bound to.
        ContentHolder.beandata=bean ;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataList != null ? mDataList.size() : 0 ;
    }

    // 内容
    public static class ViewCountryHolderContent extends RecyclerView.ViewHolder{
        private ImageView countryImg ;
        private TextView countryname ;
        private LinearLayout ContentView ;
        private OnItemClickListener mOnItemClickListener ;
        /**
         * This is the value handed to the listener when the row's content view is tapped.
         */
        public  CountryDataBean beandata ;
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener=onItemClickListener ;
        }
        public ViewCountryHolderContent(@NonNull View itemView) {
            super(itemView);
            countryImg=itemView.findViewById(R.id.countryImg) ;
            countryname=itemView.findViewById(R.id.countryname) ;
            ContentView=itemView.findViewById(R.id.ContentView) ;
            ContentView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(beandata) ;
                }
            });
        }
    }


}
