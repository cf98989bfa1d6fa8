/*
 * Bottom sheet that lists the gifts held by the live activity, one inflated row per entry, and
 * sends the chosen gift once over the room socket. Tapping a row moves the selected state to that
 * row and remembers its id. The send button refuses until a row has been picked, then sends a
 * quantity of 1 and closes. The balance line is read from the cached user data when the sheet
 * opens and is not refreshed while the sheet stays open.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.Locale;

/**
 * 礼物面板：礼物来自进房数据的 giftlist，选一个送出一份，扣费和广播由服务器做
 */
public class LiveGiftDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private LiveGuardInfo mLiveGuardInfo;
    /**
     * Id of the selected gift; null until a row is tapped, which is exactly what onClick checks
     * before sending.
     */
    private String mGiftId;
    /**
     * The row currently marked selected, kept so the next tap can clear it; at most one row is
     * selected at a time.
     */
    private View mSelectedView;

    public void setLiveGuardInfo(LiveGuardInfo liveGuardInfo) {
        mLiveGuardInfo = liveGuardInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_gift;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A stored coin of "1234" shows as 123.40 followed by the coin name; Float.parseFloat
        // throws NumberFormatException if the stored coin is not numeric.
        TextView coin = (TextView) mRootView.findViewById(R.id.coin);
        // 余额以十分之一为单位
        coin.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10f, AppConfig.getInstance().getCoinName()));
        mRootView.findViewById(R.id.btn_send).setOnClickListener(this);
        LinearLayout group = (LinearLayout) mRootView.findViewById(R.id.gift_group);
        JSONArray giftList = ((LiveActivity) mContext).getGiftList();
        // Without a gift list the sheet still opens with the balance and the send button but no
        // rows, so sending only shows the choose-a-gift toast.
        if (giftList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < giftList.size(); i++) {
            JSONObject gift = giftList.getJSONObject(i);
            View item = inflater.inflate(R.layout.item_live_gift, group, false);
            ImgLoader.display(gift.getString("gifticon"), (ImageView) item.findViewById(R.id.gift_icon));
            ((TextView) item.findViewById(R.id.gift_name)).setText(gift.getString("giftname"));
            ((TextView) item.findViewById(R.id.gift_price)).setText(gift.getString("needcoin"));
            // Captured per row so each click listener keeps its own gift's id rather than the last
            // one in the loop.
            final String giftId = gift.getString("id");
            item.setOnClickListener(v -> {
                if (mSelectedView != null) {
                    mSelectedView.setSelected(false);
                }
                v.setSelected(true);
                mSelectedView = v;
                mGiftId = giftId;
            });
            group.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (mGiftId == null) {
            ToastUtils.show(WordUtil.getString(R.string.live_gift_choose));
            return;
        }
        // The socket client comes from LiveActivity, so the host activity must be one; the
        // quantity sent is always 1.
        SocketChatUtil.sendGiftMessage(((LiveActivity) mContext).getSocketClient(), mGiftId, 1);
        dismiss();
    }
}
