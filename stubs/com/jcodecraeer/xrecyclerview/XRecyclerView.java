// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served): a RecyclerView that puts a refresh
// header and the added header views above the caller's adapter and a load-more footer below it (ConcatAdapter).
// A pull down at the top calls onRefresh(); scrolling to the end calls onLoadMore().
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final ArrowRefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mFootView;
    private final ViewsAdapter mHeaders = new ViewsAdapter();
    private final ViewsAdapter mFooters = new ViewsAdapter();
    private Adapter mAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoadingData;
    private boolean mNoMore;
    private float mDownY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        mHeaders.views.add(mRefreshHeader);
        mFooters.views.add(mFootView);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        super.setAdapter(new ConcatAdapter(mHeaders, adapter, mFooters));
    }

    public void addHeaderView(View view) {
        mHeaders.views.add(view);
        mHeaders.notifyItemInserted(mHeaders.views.size() - 1);
    }

    /** Header and footer rows take the whole width; the caller's lookup sees positions of its own adapter. */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int p = position - mHeaders.getItemCount();
                    if (mAdapter == null || p < 0 || p >= mAdapter.getItemCount()) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(p);
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /** Style of the library's spinner animation; the stand-in shows text only. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Style of the library's spinner animation; the stand-in shows text only. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public LoadingMoreFooter getDefaultFootView() {
        return mFootView;
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return mRefreshHeader;
    }

    public void refreshComplete() {
        mRefreshHeader.setRefreshing(false);
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mFootView.setState(mNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A StaggeredGridLayoutManager never reaches onLoadMore() in this stub, because only
        // LinearLayoutManager and its subclasses pass this check, unlike XRecyclerView, which also
        // finds the last visible row of a staggered grid.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingData || mNoMore || mRefreshHeader.isRefreshing()
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        // the caller's last row is on screen (the footer row has no height until it shows a hint)
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= mHeaders.getItemCount() + mAdapter.getItemCount() - 1 && mAdapter.getItemCount() > 0) {
            mLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // at the top while the (empty) refresh row is laid out at the list's top edge
                mDownY = mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= 0 ? e.getRawY() : -1;
                break;
            // In this stub the refresh header keeps zero height during the drag, and a refresh
            // starts only on release after a pull of more than 80 dp. XRecyclerView instead lets
            // its header grow with the drag and refreshes once it is pulled past its own height.
            case MotionEvent.ACTION_UP:
                float pulled = mDownY < 0 ? 0 : e.getRawY() - mDownY;
                mDownY = -1;
                if (pulled > 80 * getResources().getDisplayMetrics().density && mPullRefreshEnabled
                        && mLoadingListener != null && !mRefreshHeader.isRefreshing()) {
                    mRefreshHeader.setRefreshing(true);
                    mLoadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Rows that each show one fixed view (the header and footer rows). */
    private static class ViewsAdapter extends Adapter<ViewHolder> {
        final List<View> views = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (!(view.getLayoutParams() instanceof LayoutParams)) {
                int height = view.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : view.getLayoutParams().height;
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
