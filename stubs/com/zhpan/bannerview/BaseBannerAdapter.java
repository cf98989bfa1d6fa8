// Stand-in for zhpan BannerViewPager's BaseBannerAdapter (com.zhpan.bannerview, not served): names each
// page's layout and binds one item into it.
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);
}
