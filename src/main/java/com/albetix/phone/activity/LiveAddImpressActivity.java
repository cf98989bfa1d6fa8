/*
 * Hosts LiveAddImpressViewHolder in an empty container for the user id in the toUid extra and
 * reports back whether impressions changed. A missing or empty id leaves the screen blank, and
 * back then behaves normally.
 */
package com.albetix.phone.activity;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.views.LiveAddImpressViewHolder;

public class LiveAddImpressActivity extends AbsActivity {

    private LiveAddImpressViewHolder mLiveAddImpressViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void main() {
        String toUid = getIntent().getStringExtra("toUid");
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        mLiveAddImpressViewHolder = new LiveAddImpressViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        addLifeCycleListener(mLiveAddImpressViewHolder.getLifeCycleListener());
        mLiveAddImpressViewHolder.addToParent();
        mLiveAddImpressViewHolder.setToUid(toUid);
        mLiveAddImpressViewHolder.loadData();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the holder reports an update; otherwise the default back
        // leaves the result as canceled.
        if (mLiveAddImpressViewHolder != null && mLiveAddImpressViewHolder.isUpdatedImpress()) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
