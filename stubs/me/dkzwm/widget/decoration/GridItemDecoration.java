// Stand-in for dkzwm ItemDecorations' GridItemDecoration (me.dkzwm.widget.decoration, not served): draws the
// row divider under each cell and the column divider at each cell's right edge, inside the cell when asked.
package me.dkzwm.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.dkzwm.widget.decoration.divider.ColorDivider;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final ColorDivider mColumnDivider;
    private final ColorDivider mRowDivider;
    private final boolean mInside;

    private GridItemDecoration(Builder builder) {
        mColumnDivider = builder.columnDivider;
        mRowDivider = builder.rowDivider;
        mInside = builder.inside;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mInside) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, mColumnDivider == null ? 0 : mColumnDivider.getDividerSize(),
                    mRowDivider == null ? 0 : mRowDivider.getDividerSize());
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float right = child.getRight();
            float bottom = child.getBottom();
            if (mRowDivider != null) {
                int size = mRowDivider.getDividerSize();
                float top = mInside ? bottom - size : bottom;
                mRowDivider.draw(c, child.getLeft(), top, right, top + size);
            }
            if (mColumnDivider != null) {
                int size = mColumnDivider.getDividerSize();
                float left = mInside ? right - size : right;
                mColumnDivider.draw(c, left, child.getTop(), left + size, bottom);
            }
        }
    }

    public static class Builder {
        private ColorDivider columnDivider;
        private ColorDivider rowDivider;
        private boolean inside;

        public Builder(Context context) {
        }

        public Builder columnDivider(ColorDivider divider) {
            columnDivider = divider;
            return this;
        }

        public Builder rowDivider(ColorDivider divider) {
            rowDivider = divider;
            return this;
        }

        public Builder drawInsideEachOfItem(boolean inside) {
            this.inside = inside;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
