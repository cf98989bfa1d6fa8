/*
 * Banner adapter that fills each page from item_slide_mode with the ad's image, loaded by
 * ImgLoader into a CornerImageView. The corner radius is given once at construction and is
 * reapplied on every bind, so recycled pages keep the same rounding.
 */
package com.albetix.phone.adapter;

import com.albetix.phone.R;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.views.CornerImageView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class ViewBindingSampleAdapter extends BaseBannerAdapter<AdBean> {
    private final int mRoundCorner;

    public ViewBindingSampleAdapter(int roundCorner) {
        mRoundCorner = roundCorner;
    }

    @Override
    protected void bindData(BaseViewHolder<AdBean> holder, AdBean data, int position, int pageSize) {
        CornerImageView corner = holder.findViewById(R.id.banner_image);
        corner.setRoundCorner(mRoundCorner);
        ImgLoader.display(data.getImage(), corner);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_slide_mode;
    }
}
