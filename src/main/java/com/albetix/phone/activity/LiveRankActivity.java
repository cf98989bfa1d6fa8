/*
 * Shows today's gift ranking. main requests it over HTTP and, on success, parses the data field of
 * the first info entry into RankUserBean items for a DayRankAdapter list, and onDestroy cancels
 * the request if it is still pending.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.DayRankAdapter;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.Arrays;

/**
 * 排行榜：今日礼物榜
 */
public class LiveRankActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LiveRankActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_rank;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.live_rank_title));
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        HttpUtil.getDayGiftRank(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // A non-zero code, empty info or a null list leaves the list without an
                    // adapter, so nothing is shown.
                    String data = JSON.parseObject(info[0]).getString("data");
                    RankUserBean[] list = JSON.parseObject(data, RankUserBean[].class);
                    if (list != null) {
                        recyclerView.setAdapter(new DayRankAdapter(R.layout.item_day_user_rank, Arrays.asList(list)));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending rank request so its callback does not set an adapter after the page is
        // gone.
        HttpUtil.cancel("getDayGiftRank");
        super.onDestroy();
    }
}
