/*
 * Binds ranking rows: a 1-based rank number, the user's name, their coin amount followed by the
 * app's coin name, and their photo. The top three ranks each get their own text colour, and every
 * later rank shares one grey.
 */
package com.albetix.phone.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.List;

public class DayRankAdapter extends BaseQuickAdapter<RankUserBean, BaseViewHolder> {

    public DayRankAdapter(int layoutResId, @Nullable List<RankUserBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankUserBean item) {

        // The rank shown is derived from the holder's adapter position, so position 0 shows "1"
        // and position 4 shows "5".
        int position = helper.getAdapterPosition();

        helper.setText(R.id.rank, String.format("%s", position + 1));

        // Positions 0, 1 and 2 each get a distinct colour; from position 3 on, all rows use the
        // same grey.
        if (position == 0) {
            helper.setTextColor(R.id.rank, Color.parseColor("#ff3333"));
        } else if (position == 1) {
            helper.setTextColor(R.id.rank, Color.parseColor("#ff8000"));
        } else if (position == 2) {
            helper.setTextColor(R.id.rank, Color.parseColor("#ffbf00"));
        } else {
            helper.setTextColor(R.id.rank, Color.parseColor("#AFAFAF"));
        }

        helper.setText(R.id.name, item.getName());

        if (item != null) {
            // The amount and the coin name are joined with no space between them, so a coin value
            // of 120 is shown directly followed by the configured name.
            helper.setText(R.id.coin, String.format("%s%s", item.getCoin(), AppConfig.getInstance().getCoinName()));
        }

        RoundedImageView photoRoundedImageView = ((RoundedImageView) helper.getView(R.id.photo));
        ImgLoader.display(item.getPhoto(), photoRoundedImageView);

    }
}
