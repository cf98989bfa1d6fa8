package com.albetix.phone.custom;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to its last item. A new request is made only
 * after the list has grown since the previous one, so an empty page ends the loading.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * 已加载的页数
     */
    private int currentPage = 1;
    /**
     * 上次请求时列表的条数
     */
    private int previousTotal = 0;
    private boolean loading = true;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && totalItemCount > 0 && totalItemCount - visibleItemCount <= firstVisibleItem) {
            loading = true;
            onLoadMore(currentPage);
            currentPage++;
        }
    }

    /**
     * 从第一页重新计数（下拉刷新时调用）
     */
    public void clearAll() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }

    /**
     * @param currentPage the number of pages loaded so far
     */
    public abstract void onLoadMore(int currentPage);
}
