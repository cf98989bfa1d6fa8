/*
 * Filters the live rooms already cached in LiveStorge as the user types. Each text change runs
 * search, which stores the matches under "liveSearch" and shows them in a two-column grid. A
 * tapped room opens through CheckLivePresenter, and onDestroy drops the stored list.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.MainHomeHotAdapter;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.presenter.CheckLivePresenter;
import com.albetix.phone.utils.LiveStorge;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：在首页已加载的直播间（热门、关注、游戏）中按主播昵称或 ID 查找
 */
public class SearchActivity extends AbsActivity {

    private EditText mEditText;
    private MainHomeHotAdapter mAdapter;
    private CheckLivePresenter mCheckLivePresenter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void main() {
        mEditText = findViewById(R.id.etSearch);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new MainHomeHotAdapter(mContext);
        mCheckLivePresenter = new CheckLivePresenter(mContext);
        // 结果存入 "liveSearch"，直播间内按这个列表上下切换
        mAdapter.setOnItemClickListener((bean, position) -> mCheckLivePresenter.watchLive(bean, "liveSearch", position));
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on every edit with surrounding spaces trimmed; emptying the box clears
                // the results.
                search(s.toString().trim());
            }
        });
    }

    private void search(String key) {
        // An empty key yields an empty list, which clears both the grid and the stored list.
        List<LiveBean> result = new ArrayList<>();
        if (!TextUtils.isEmpty(key)) {
            List<String> uids = new ArrayList<>();
            // The key order sets the result order, and the first match for each uid is the one
            // kept.
            for (String storgeKey : new String[]{"liveHome", "liveFollow", "liveGame"}) {
                List<LiveBean> list = LiveStorge.getInstance().get(storgeKey);
                // Lists that have not been loaded yet are skipped.
                if (list == null) {
                    continue;
                }
                for (LiveBean bean : list) {
                    String uid = String.valueOf(bean.getUid());
                    String name = bean.getUserNiceName();
                    // Case-sensitive substring match on the uid string or the nickname; the uids
                    // list drops rooms that appear in several lists. For example, key "12" matches
                    // uid 5123.
                    if (!uids.contains(uid) && (uid.contains(key) || (name != null && name.contains(key)))) {
                        uids.add(uid);
                        result.add(bean);
                    }
                }
            }
        }
        // Stored even when empty, so the live room can page through exactly what the grid shows.
        LiveStorge.getInstance().put("liveSearch", result);
        mAdapter.setList(result);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending presenter work before the activity goes away.
        mCheckLivePresenter.cancel();
        LiveStorge.getInstance().remove("liveSearch");
        super.onDestroy();
    }
}
