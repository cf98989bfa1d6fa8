/*
 * Shows one round of a pooled coin-bet draw and lets the user add a stake to it. getData fetches
 * the round's JSON and fills the title, period and participant count, last winner, progress toward
 * the target, and the user's own stake and share. The stake is picked from a fixed list with
 * minus/plus buttons that wrap around, and submitting it posts the bet and refetches the round. A
 * Handler calls updateOpenTime, which re-posts itself every second to redraw the countdown to
 * end_time, until onDestroy stops it. Other buttons open the history screen in two modes and the
 * rule page in X5WebViewActivity.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.Date;

public class YYKJActivity extends AbsActivity {

    private TextView title1;
    private TextView title2;
    private TextView title_time;
    private TextView btn_des;
    private TextView win_last_username;
    private TextView current_progressRate; //当前进度
    private TextView current_progressnumber; //抵达目标
    private TextView payContent; //注额数
    private TextView tip2; //底部币的名字
    private TextView payRateContent; //占比
    private ImageView payaddImg;
    private ImageView paycutImg;
    private TextView priceTextView;
    private Button paySureButton;

    private TextView historyCurentRecord;
    private TextView historyLastRecord;

    /**
     * Allowed stake values; currentBet indexes into this array and starts at 0, so the first stake
     * shown is "1".
     */
    private String[] betNumbs = {"1", "2", "3", "4", "5", "10", "50", "100", "200", "300", "400", "500", "1000"};
    private int currentBet = 0;

    public static void forward(Context context) {
        Intent intent = new Intent(context, YYKJActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yykj;
    }

    /**
     * Draw time in seconds since the epoch, as text; written by getData and read on every
     * countdown tick.
     */
    private String end_time;

    /**
     * Rule page URL taken from the "rule" field of the round data.
     */
    private String urlDes;

    @Override
    protected void main() {
        setTitle("性运女神一元空降");
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        btn_des = (TextView) findViewById(R.id.btn_des);
        title_time = (TextView) findViewById(R.id.title_time);
        win_last_username = (TextView) findViewById(R.id.win_last_username);
        current_progressRate = (TextView) findViewById(R.id.current_progressRate);
        current_progressnumber = (TextView) findViewById(R.id.current_progressnumber);
        payContent = (TextView) findViewById(R.id.payContent);
        tip2 = (TextView) findViewById(R.id.tip2);
        tip2.setText(AppConfig.getInstance().getCoinName());
        payRateContent = (TextView) findViewById(R.id.payRateContent);
        payaddImg = (ImageView) findViewById(R.id.payaddImg);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        historyCurentRecord = (TextView) findViewById(R.id.historyCurentRecord);
        historyLastRecord = findViewById(R.id.historyLastRecord);

        paycutImg = (ImageView) findViewById(R.id.paycutImg);
        paySureButton = (Button) findViewById(R.id.paySureButton);
        paySureButton.setText("投入" + AppConfig.getInstance().getCoinName());
        avatar = (RoundedImageView) findViewById(R.id.avatar);

        priceTextView.setText(betNumbs[currentBet]);
        paySureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stake sent is parsed from the displayed text, which is always set from
                // betNumbs. On code 0 the round is refetched so progress and stake include the new
                // bet, and the server message is shown, or a default text when it is empty.
                HttpUtil.fuckActivityBet(Integer.parseInt(priceTextView.getText() + ""), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {

                        if (code == 0) {
                            getData();
                            if (msg == null || msg.length() < 1) {
                                ToastUtils.show("投注成功");
                            } else {

                                ToastUtils.show(msg);
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }

                });
            }
        });
        paycutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps downward: from index 0 (stake 1) it jumps to the last entry (stake 1000).
                if (currentBet <= 0) {
                    currentBet = betNumbs.length - 1;

                } else {
                    currentBet--;
                }
                priceTextView.setText(betNumbs[currentBet]);
            }
        });
        payaddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps upward: from the last entry (1000) it returns to index 0 (stake 1).
                if (currentBet >= betNumbs.length - 1) {
                    currentBet = 0;

                } else {
                    currentBet++;
                }
                priceTextView.setText(betNumbs[currentBet]);

            }
        });

        historyCurentRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both history buttons open the same screen and differ only in the boolean they
                // pass.
                YYKJHistoryActivity.forward(mContext, false);

            }
        });
        historyLastRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYKJHistoryActivity.forward(mContext, true);

            }
        });
        getData();
        // Every message, whatever its code, runs updateOpenTime, which re-posts message 1 a second
        // later; this chain is what produces the once-per-second tick.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {

                updateOpenTime();
            }
        };
        btn_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts X5WebViewActivity directly with the raw rule URL, so unlike its forward
                // helpers no uid, token or language parameters are added.
                if (urlDes != null && btn_des.length() > 0) {
                    Intent intent = new Intent(mContext, X5WebViewActivity.class);

                    intent.putExtra("url", urlDes);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private Handler mHandler;
    private RoundedImageView avatar;

    /**
     * Fetches the round and updates the views from the first info entry. fastjson's getInteger and
     * getFloat return null for a missing field, and unboxing that into a primitive throws; the
     * catch then just logs, leaving the views updated so far as they are.
     */
    private void getData() {
        HttpUtil.getFuckActivityInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(info[0]);
                        int cur_period = jsonObject.getInteger("cur_period");
                        end_time = jsonObject.getString("end_time");
                        String last_win_user_account = jsonObject.getString("last_win_user_account");
                        int my_bet = jsonObject.getInteger("my_bet");
                        float my_rate = jsonObject.getFloat("my_rate");
                        int need_bet = jsonObject.getInteger("need_bet");
                        int total_bet = jsonObject.getInteger("total_bet");
                        int user_count = jsonObject.getInteger("user_count");
                        String last_win_user_photo = jsonObject.getString("last_win_user_photo");
                        String title = jsonObject.getString("title");
                        if (title != null) {
                            title1.setText(title);
                        }
                        title2.setText("第" + cur_period + "期 本期参与人数:" + user_count + "人");
                        // Restarts the ticker right after end_time is stored, so the countdown
                        // uses the new time at once rather than a second later.
                        updateOpenTime();
                        urlDes = jsonObject.getString("rule");
                        String last_win_uid = jsonObject.getString("last_win_uid");
                        // The winner line turns into a pink congratulation only when the current
                        // user's uid equals last_win_uid; otherwise it shows the winner's account
                        // in black.
                        if (AppConfig.getInstance().getUid().equals(last_win_uid)) {
                            win_last_username.setText("恭喜中奖，请联系客服!");
                            win_last_username.setTextColor(Color.parseColor("#ec407a"));
                        } else {
                            win_last_username.setText("" + last_win_user_account);
                            win_last_username.setTextColor(Color.BLACK);
                        }
                        ImgLoader.displayAvatar(last_win_user_photo, avatar);
                        // Percentage to three decimals, e.g. total_bet 250 and need_bet 1000 give
                        // 250 / 1000 * 100 = "25.000".
                        String progress = String.format("%.3f", total_bet * 1.0 / need_bet * 1.0 * 100);
                        current_progressRate.setText("当前进度:" + progress + "%");
                        current_progressnumber.setText(total_bet + "/" + need_bet + AppConfig.getInstance().getCoinName());
                        payContent.setText(my_bet + "");
                        // my_rate is a fraction, so 0.125 is shown as "12.500%".
                        payRateContent.setText(String.format("%.3f", my_rate * 100) + "%");


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });

    }

    /**
     * Re-posts the next tick before the end_time check, so the loop keeps running while no draw
     * time is known yet and picks it up once getData sets it. The remaining milliseconds are split
     * by division and remainder into days, hours, minutes and seconds, and zero or negative units
     * are left out; e.g. 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. After the draw
     * time has passed every unit is at most zero, so only the label is shown.
     */
    private void updateOpenTime() {

        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
        if (end_time == null || end_time.length() <= 0) {
            return;
        }
        Date date = new Date();
        long time = Long.parseLong(end_time);
        long endMillis = time * 1000;
        Date endDate = new Date(endMillis);

        long offset = endDate.getTime() - date.getTime();
        final long MS_OF_DAY = 1 * 24 * 60 * 60 * 1000;
        long days = offset / (MS_OF_DAY);
        offset = offset - MS_OF_DAY * days;

        final long MS_OF_HOUR = 60 * 60 * 1000;
        long hours = offset / (MS_OF_HOUR);
        offset = offset - MS_OF_HOUR * hours;

        final long MS_OF_MINUTE = 60 * 1000;
        long minutes = offset / (MS_OF_MINUTE);
        offset = offset - MS_OF_MINUTE * minutes;

        long senconds = offset / (1000);

        title_time.setText(String.format("开奖倒计时:%s%s%s%s",
                days > 0 ? days + "天" : "",
                hours > 0 ? hours + "小时" : "",
                minutes > 0 ? minutes + "分钟" : "",
                senconds > 0 ? senconds + "秒" : ""
        ));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so updateOpenTime no longer runs once the activity is
        // destroyed.
        mHandler.removeMessages(1);
        mHandler = null;
    }
}
