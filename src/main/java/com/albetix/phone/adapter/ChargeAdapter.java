package com.albetix.phone.adapter;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.List;

/**
 * 充值
 */
public class ChargeAdapter extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean, BaseViewHolder> {
    private int mCurPos;
    private onClickListener mOnClickListener;
    public ChargeAdapter(int layoutResId, List<ChargeConfigBean.DataBean.ChargeClassBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean item) {
        // Read at bind time and captured by the click handler below, so the tap reports the
        // position this row had when it was last bound.
        int position = helper.getAdapterPosition();
        if (mCurPos == position) {
            helper.setBackgroundRes(R.id.main_layout,R.mipmap.chongzhi01);
        } else {
            helper.setBackgroundRes(R.id.main_layout,R.drawable.bg_ball);
        }
        helper.setText(R.id.textView01,item.getHead().getTitle());
        helper.setText(R.id.textView02,item.getHead().getSubTitle());

        ImageView view01 = helper.getView(R.id.image01);
        ImageView view02 = helper.getView(R.id.image02);

        ImgLoader.display(item.getHead().getSubIcon(),view01);
        ImgLoader.display(item.getHead().getIcon(),view02);

        helper.itemView.setOnClickListener((View v) -> {
            mCurPos = position;
            // A full refresh is what clears the old highlight; updating only the tapped row would
            // leave two cards marked.
            notifyDataSetChanged();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(position);
            }
        });
        // Outline clipping needs API 21; older devices skip it and show the image with square
        // corners. Everything else is bound before this return so those devices still get a
        // complete row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        view01.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the image's corners with a radius of 5 pixels over the view's current
                // size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 5);
            }
        });
        view01.setClipToOutline(true);
    }

    public void setOnClickListener(ChargeAdapter.onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int pos);
    }
}
