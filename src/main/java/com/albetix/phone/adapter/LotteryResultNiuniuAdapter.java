/*
 * Shows one playing-card image per list item by turning a card name (suit word plus rank) into an
 * image resource. The constructor fills four suit maps keyed by the full card name. convert asks
 * getData for the resource, and getData picks a map by the name's first character and then looks
 * up the whole string.
 */
package com.albetix.phone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryResultNiuniuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Map<String, Integer> heimap = new HashMap<>();
    Map<String, Integer> hongmap = new HashMap<>();
    Map<String, Integer> meimap = new HashMap<>();
    Map<String, Integer> fangmap = new HashMap<>();

    //黑桃1,红桃2,梅花3,方块4
    public LotteryResultNiuniuAdapter(List<String> data, int layoutId) {
        // The item layout passed here must contain R.id.niu_i, the view convert writes into.
        super(layoutId, data);

        // 黑桃AJQK
        heimap.put("黑桃A", R.mipmap.poker1_1_2x);
        heimap.put("黑桃2", R.mipmap.poker2_1_2x);
        heimap.put("黑桃3", R.mipmap.poker3_1_2x);
        heimap.put("黑桃4", R.mipmap.poker4_1_2x);
        heimap.put("黑桃5", R.mipmap.poker5_1_2x);
        heimap.put("黑桃6", R.mipmap.poker6_1_2x);
        heimap.put("黑桃7", R.mipmap.poker7_1_2x);
        heimap.put("黑桃8", R.mipmap.poker8_1_2x);
        heimap.put("黑桃9", R.mipmap.poker9_1_2x);
        heimap.put("黑桃10", R.mipmap.poker10_1_2x);
        heimap.put("黑桃J", R.mipmap.poker11_1_2x);
        heimap.put("黑桃Q", R.mipmap.poker12_1_2x);
        heimap.put("黑桃K", R.mipmap.poker13_1_2x);

        // 红桃AJQK
        hongmap.put("红心A", R.mipmap.poker1_2_2x);
        hongmap.put("红心2", R.mipmap.poker2_2_2x);
        hongmap.put("红心3", R.mipmap.poker3_2_2x);
        hongmap.put("红心4", R.mipmap.poker4_2_2x);
        hongmap.put("红心5", R.mipmap.poker5_2_2x);
        hongmap.put("红心6", R.mipmap.poker6_2_2x);
        hongmap.put("红心7", R.mipmap.poker7_2_2x);
        hongmap.put("红心8", R.mipmap.poker8_2_2x);
        hongmap.put("红心9", R.mipmap.poker9_2_2x);
        hongmap.put("红心10", R.mipmap.poker10_2_2x);
        hongmap.put("红心J", R.mipmap.poker11_2_2x);
        hongmap.put("红心Q", R.mipmap.poker12_2_2x);
        hongmap.put("红心K", R.mipmap.poker13_2_2x);

        // 梅花AJQK
        meimap.put("梅花A", R.mipmap.poker1_3_2x);
        meimap.put("梅花2", R.mipmap.poker2_3_2x);
        meimap.put("梅花3", R.mipmap.poker3_3_2x);
        meimap.put("梅花4", R.mipmap.poker4_3_2x);
        meimap.put("梅花5", R.mipmap.poker5_3_2x);
        meimap.put("梅花6", R.mipmap.poker6_3_2x);
        meimap.put("梅花7", R.mipmap.poker7_3_2x);
        meimap.put("梅花8", R.mipmap.poker8_3_2x);
        meimap.put("梅花9", R.mipmap.poker9_3_2x);
        meimap.put("梅花10", R.mipmap.poker10_3_2x);
        meimap.put("梅花J", R.mipmap.poker11_3_2x);
        meimap.put("梅花Q", R.mipmap.poker12_3_2x);
        meimap.put("梅花K", R.mipmap.poker13_3_2x);

        // 方块AJQK
        fangmap.put("方块A", R.mipmap.poker1_4_2x);
        fangmap.put("方块2", R.mipmap.poker2_4_2x);
        fangmap.put("方块3", R.mipmap.poker3_4_2x);
        fangmap.put("方块4", R.mipmap.poker4_4_2x);
        fangmap.put("方块5", R.mipmap.poker5_4_2x);
        fangmap.put("方块6", R.mipmap.poker6_4_2x);
        fangmap.put("方块7", R.mipmap.poker7_4_2x);
        fangmap.put("方块8", R.mipmap.poker8_4_2x);
        fangmap.put("方块9", R.mipmap.poker9_4_2x);
        fangmap.put("方块10", R.mipmap.poker10_4_2x);
        fangmap.put("方块J", R.mipmap.poker11_4_2x);
        fangmap.put("方块Q", R.mipmap.poker12_4_2x);
        fangmap.put("方块K", R.mipmap.poker13_4_2x);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Called by the base adapter for each visible item; getData's result is the image resource
        // ID shown.
        helper.setImageResource(R.id.niu_i, getData(item));
    }

    private Integer getData(String item) {
        int rs = 0;
        // An empty item makes substring(0, 1) throw StringIndexOutOfBoundsException.
        String type = item.substring(0, 1);
        switch (type) {
            case "黑":
                // A name missing from the chosen map makes get return null, and unboxing that into
                // rs throws NullPointerException. For example, "黑桃1" fails because ace is keyed as
                // "黑桃A".
                rs = heimap.get(item);
                break;
            case "红":
                rs = hongmap.get(item);
                break;
            case "梅":
                rs = meimap.get(item);
                break;
            case "方":
                rs = fangmap.get(item);
                break;
        }

        // Stays 0 when the first character is none of the four suits.
        return rs;
    }
}
