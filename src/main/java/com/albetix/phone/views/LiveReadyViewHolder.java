/*
 * Settings form the anchor fills in before going live. It stores the chosen room type in
 * mLiveType, shows that type's name, and hides the value field for the normal type. Taps are
 * debounced and passed to the hosting LiveAnchorActivity. The activity then opens the type picker,
 * starts the stream with the trimmed title, type and value, or closes the screen.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.utils.WordUtil;

/**
 * 主播开播前的设置：标题、房间类型（普通/密码/门票/计时）和类型的值
 */
public class LiveReadyViewHolder extends AbsViewHolder implements View.OnClickListener {

    private EditText mTitle;
    private TextView mRoomType;
    private EditText mTypeVal;
    private int mLiveType;

    public LiveReadyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_ready;
    }

    @Override
    public void init() {
        mTitle = (EditText) findViewById(R.id.live_title);
        mRoomType = (TextView) findViewById(R.id.btn_room_type);
        mTypeVal = (EditText) findViewById(R.id.live_type_val);
        mRoomType.setOnClickListener(this);
        findViewById(R.id.btn_start_live).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // Starts on the normal type, so the value field begins hidden.
        setLiveType(0);
    }

    /**
     * 0 普通，1 密码，2 门票，3 计时；非普通房要填值（密码或价格）
     */
    public void setLiveType(int liveType) {
        // liveType indexes names directly, so only 0 to 3 are valid; any other value throws
        // ArrayIndexOutOfBoundsException.
        mLiveType = liveType;
        int[] names = {R.string.live_room_type_normal, R.string.publictool_live_room_pwdt_ype,
                R.string.publictool_live_room_pay_type, R.string.publictool_live_room_time_type};
        mRoomType.setText(WordUtil.getString(names[liveType]));
        // The old value is cleared so a password is not carried into a price field when the type
        // changes.
        mTypeVal.setText("");
        mTypeVal.setVisibility(liveType == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        // The cast needs this holder to be created with a LiveAnchorActivity context; close is
        // debounced like the other buttons.
        LiveAnchorActivity activity = (LiveAnchorActivity) mContext;
        if (id == R.id.btn_room_type) {
            activity.openRoomTypeWindow();
        } else if (id == R.id.btn_start_live) {
            activity.startLive(mTitle.getText().toString().trim(), mLiveType, mTypeVal.getText().toString().trim());
        } else if (id == R.id.btn_close) {
            activity.finish();
        }
    }
}
