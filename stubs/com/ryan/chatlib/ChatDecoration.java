// Stand-in for the ryan chatlib's ChatDecoration (com.ryan.chatlib, a private module): a gap of the given
// pixels under each chat line.
package com.ryan.chatlib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChatDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public ChatDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mSpace);
    }
}
