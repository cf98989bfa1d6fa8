/*
 * Bottom-sheet dialog where the player picks a stake with chips or by typing, sees a summary of
 * count, stake and profit, and confirms a bet on the options passed to setOptionBeanSet. Each
 * change to the stake field runs updateTips, which parses it into mCostMoney. bet() then checks
 * the selection and balance against that value, asks for confirmation, and posts the bet. Lottery
 * type and issue come from a LotteryActivity host, or from a SubLotteryFragment2 or 3 found by tag
 * during setup. The new balance from a successful bet is pushed back to that same source, and
 * isbetting stops a second request while one is pending.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.util.Locale;
import java.util.Set;

public class LotteryBetFragment extends AbsDialogFragment implements View.OnClickListener {
    private FinishBitEvent mFinishBit;
    private TextView mChipNum1;
    private TextView mChipNum2;
    private TextView mChipNum3;
    private TextView mChipNum4;
    private TextView mChipNum5;
    private TextView mChipNum6;
    private TextView mTips;
    /**
     * Chip label whose text was last copied into the stake field; it is reassigned on each chip
     * tap.
     */
    private TextView mSelectedChipNum;
    /**
     * Chip view that is currently raised by 15 px; the next chip tap drops it back to 0 before
     * raising the new one.
     */
    private View mLastView;
    private EditText mBetMoneyView;
    /**
     * Public flag; within this class it is only ever set, to false, in the cancel branch of
     * onClick.
     */
    public boolean isShowed = false;
    /**
     * Options currently selected for betting; null until setOptionBeanSet is called, and
     * updateTips shows a zeroed summary while it is null.
     */
    private Set<LotteryOptionBean> mOptionBeanSet;
    private String mWay; //玩法
    /**
     * Stake per selected option, parsed from the stake field by updateTips and read by bet(); it
     * keeps its last value when the field does not parse.
     */
    private float mCostMoney = 0;
    private SubLotteryFragment2 mSubLottery;
    private SubLotteryFragment3 mSubLottery3;
    /**
     * Set at the end of view setup, so setOptionBeanSet only refreshes the summary once mTips and
     * the stake field exist.
     */
    private boolean mInit;
    /**
     * True while a Betting request is pending; it is set before the request and cleared in both
     * onSuccess and onError.
     */
    private boolean isbetting = false;

    public void setFinishBitEvent(FinishBitEvent finishBitEvent) {
        mFinishBit = finishBitEvent;
    }

    public interface FinishBitEvent {
        void finishBit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_bet;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // With gravity BOTTOM, y is measured up from the bottom edge, so the panel sits 100 px
        // above it.
        params.y = 100;
        window.setAttributes(params);
        // When FLAG_NOT_TOUCH_MODAL is set, Android passes touches outside the window's bounds to
        // the window behind it, so the host screen stays usable while this non-cancelable panel is
        // open.
        com.AlipuaEror.Window.setFlags(window, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RelativeLayout chip1 = mRootView.findViewById(R.id.chip1);
        RelativeLayout chip2 = mRootView.findViewById(R.id.chip2);
        RelativeLayout chip3 = mRootView.findViewById(R.id.chip3);
        RelativeLayout chip4 = mRootView.findViewById(R.id.chip4);
        RelativeLayout chip5 = mRootView.findViewById(R.id.chip5);
        RelativeLayout chip6 = mRootView.findViewById(R.id.chip6);

        mChipNum1 = mRootView.findViewById(R.id.chip_num_1);
        mChipNum2 = mRootView.findViewById(R.id.chip_num_2);
        mChipNum3 = mRootView.findViewById(R.id.chip_num_3);
        mChipNum4 = mRootView.findViewById(R.id.chip_num_4);
        mChipNum5 = mRootView.findViewById(R.id.chip_num_5);
        mChipNum6 = mRootView.findViewById(R.id.chip_num_6);
        mBetMoneyView = mRootView.findViewById(R.id.betMoney);
        TextView btnBetMin = mRootView.findViewById(R.id.btnBetMin);
        TextView btnBetMax = mRootView.findViewById(R.id.btnBet);
        TextView btnCancel = mRootView.findViewById(R.id.btnBetCancel);
        mTips = mRootView.findViewById(R.id.tips);

        chip1.setOnClickListener(this);
        chip2.setOnClickListener(this);
        chip3.setOnClickListener(this);
        chip4.setOnClickListener(this);
        chip5.setOnClickListener(this);
        chip6.setOnClickListener(this);
        btnBetMin.setOnClickListener(this);
        btnBetMax.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Chip 1 starts selected: it is raised 15 px like a tapped chip and its label becomes the
        // stake. This text is set before the watcher is added, so the summary comes from the
        // updateTips call at the end of setup instead.
        mSelectedChipNum = mChipNum1;
        mLastView = chip1;
        chip1.setTranslationY(chip1.getTranslationY() - 15);
        mBetMoneyView.setText(mSelectedChipNum.getText());
        // Every edit of the stake field, whether typed or set by a chip or the min button,
        // reparses the stake and redraws the summary.
        mBetMoneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTips();
            }
        });
        mCostMoney = 0f;
        mInit = true;
        // Only live-room hosts are searched. The tags match those LotteryFragment uses when it
        // shows SubLotteryFragment2 and SubLotteryFragment3. Fragment3 is looked up only when no
        // Fragment2 is found, so at most one of the two fields is set.
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fm != null) {
            mSubLottery = (SubLotteryFragment2) fm.findFragmentByTag("SubLotteryFragment");
            if (mSubLottery == null) {
                mSubLottery3 = (SubLotteryFragment3) fm.findFragmentByTag("SubLotteryFragment3");
            }
        }
        updateTips();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Chip taps move the raised state: the old chip goes back to 0 and the tapped one is
        // lifted 15 px. Chips 1 to 4 copy their label into the stake field, and setting the text
        // fires the watcher, so mCostMoney follows.
        if (id == R.id.chip1 || id == R.id.chip2
                || id == R.id.chip3 || id == R.id.chip4
                || id == R.id.chip5 || id == R.id.chip6) {
            mLastView.setTranslationY(0);
            mLastView = v;
            v.setTranslationY(v.getTranslationY() - 15);
            if (id == R.id.chip1) {
                mSelectedChipNum = mChipNum1;
                mBetMoneyView.setText(mSelectedChipNum.getText());
            } else if (id == R.id.chip2) {
                mSelectedChipNum = mChipNum2;
                mBetMoneyView.setText(mSelectedChipNum.getText());
            } else if (id == R.id.chip3) {
                mSelectedChipNum = mChipNum3;
                mBetMoneyView.setText(mSelectedChipNum.getText());
            } else if (id == R.id.chip4) {
                mSelectedChipNum = mChipNum4;
                mBetMoneyView.setText(mSelectedChipNum.getText());
            } else if (id == R.id.chip5) {
                mSelectedChipNum = mChipNum5;
                // Chip 5 always stakes 1000, whatever its label shows.
                mBetMoneyView.setText("1000");
            } else if (id == R.id.chip6) {
                mSelectedChipNum = mChipNum6;
                // Chip 6 stakes the whole balance: the coin string is divided by 10 and shown with
                // two decimals, so "998" becomes "99.80". With no user bean the field keeps its
                // previous text.
                if (AppConfig.getInstance().getUserBean() != null) {
                    mBetMoneyView.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0));
                }
            }
        } else if (id == R.id.btnBetMin) {
            // Sets a stake of 1 and lowers the raised chip; mLastView still points at that chip,
            // so the next chip tap resets it again.
            mBetMoneyView.setText("1");
            mLastView.setTranslationY(0);
        } else if (id == R.id.btnBet) {
            bet();
        } else if (id == R.id.btnBetCancel) {
            // Only LotteryActivity has an option list to reset after dismiss.
            isShowed = false;
            dismiss();
            if (mContext instanceof LotteryActivity) {
                ((LotteryActivity) mContext).resetViewFrame(false);
            }
        }
    }


    /**
     * Stores the selection and the play way used by bet(). Before view setup it only stores them,
     * because onActivityCreated calls updateTips itself.
     */
    public void setOptionBeanSet(Set<LotteryOptionBean> beanSet, String way) {
        mOptionBeanSet = beanSet;
        mWay = way;
        if (mInit) {
            updateTips();
        }
    }

    /**
     * The selection and balance checks run before the confirmation dialog, while price, msg, type,
     * issue and the request are built only once the user confirms.
     */
    public void bet() {
        if (mOptionBeanSet == null || mOptionBeanSet.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        // Balance is converted the same way as for chip 6 (coin string divided by 10). It stays 0
        // with no user bean, so any positive stake is refused.
        double coin = 0d;
        if (AppConfig.getInstance().getUserBean() != null) {
            coin = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }
        Log.e("money bet", mCostMoney + "     " + coin);
        // Compared as floats, so a stake of the whole balance ("99.80") is not refused.
        if ((float) coin < mCostMoney) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        // Adds one confirmation line per option. For example, title "A", st "B" and stake 5 give
        // 「A_B」-5.00 followed by the coin name.
        StringBuilder content = new StringBuilder();
        for (LotteryOptionBean bean : mOptionBeanSet) {
            String s = bean.getStTitle() + "_" + bean.getSt();
            content.append(String.format(Locale.ENGLISH, "「%s」-%.2f %s\n", s, mCostMoney, AppConfig.getInstance().getCoinName()));
        }

        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.LobbyBetConfirm_title), content.toString(), true, (dialog, text) -> {
            JSONArray price = new JSONArray();
            JSONArray msg = new JSONArray();
            // For the lianwei, buzhong, temashengxiao and lianma ways, a single stake is sent for
            // the whole selection; every other way adds one stake per option inside the loop. With
            // 3 options at 5, price is [5.0] for those four ways and [5.0,5.0,5.0] otherwise,
            // while msg always holds the 3 titles.
            if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong))
                    || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
                price.add(mCostMoney);
            }
            for (LotteryOptionBean bean : mOptionBeanSet) {
                if (!mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei)) && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong)) &&
                        !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao)) && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
                    price.add(mCostMoney);
                }
                msg.add(String.format(Locale.ENGLISH, "%s", bean.getTitle()));
            }
            // The live room's uid is sent with the bet; outside the two live activities it stays
            // empty.
            String lotteryId = "";
            if (mContext instanceof LiveAudienceActivity) {
                LiveAudienceActivity activity = (LiveAudienceActivity) mContext;
                lotteryId = activity.getLiveUid();
            } else if (mContext instanceof LiveAnchorActivity) {
                LiveAnchorActivity activity = (LiveAnchorActivity) mContext;
                lotteryId = activity.getLiveUid();
            }

            String lotteryType;
            String lotteryIssue;
            // Type and issue come from the same source that receives the new balance in onSuccess:
            // the LotteryActivity host first, then the SubLotteryFragment2 found at setup, then
            // SubLotteryFragment3.
            if (mContext instanceof LotteryActivity) {
                LotteryActivity activity = (LotteryActivity) mContext;
                lotteryType = activity.getLotteryType();
                lotteryIssue = activity.getLotteryIssue();
            } else {
                if (mSubLottery != null) {
                    lotteryType = mSubLottery.getType();
                    lotteryIssue = mSubLottery.getData().getString("issue");
                } else {
                    lotteryType = mSubLottery3.getType();
                    lotteryIssue = mSubLottery3.getData().getString("issue");
                }
            }
            // A second confirmation while a request is pending returns here without sending
            // anything.
            if (isbetting) {
                return;
            }
            String finalLotteryType = lotteryType;
            String finalLotteryIssue = lotteryIssue;
            isbetting = true;
            // The timestamp is sent in whole seconds.
            HttpUtil.Betting(finalLotteryType, price.toString(), msg.toString(), System.currentTimeMillis() / 1000, finalLotteryIssue, mWay, lotteryId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    isbetting = false;
                    if (code == 0) {
                        ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                        // On code 0 the server's left_coin replaces the cached balance. Its
                        // divided-by-10, two-decimal form is then shown by the host screen or the
                        // sub-lottery fragment.
                        String coin = JSON.parseObject(info[0]).getString("left_coin");
                        AppConfig.getInstance().getUserBean().setCoin(coin);
                        String formatM = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(coin) / 10.0);
                        if (mContext instanceof LotteryActivity) {
                            ((LotteryActivity) mContext).setMoney(formatM);
                        } else {
                            if (mSubLottery != null) {
                                mSubLottery.onMoneyChange(formatM);
                            } else {
                                mSubLottery3.onMoneyChange(formatM);
                            }
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                }

                @Override
                public void onError(Response<JsonBean> response) {
                    super.onError(response);
                    isbetting = false;
                    Log.e("eroor ==", response.message() + "");
                }
            });
        });
    }

    /**
     * Recomputes mCostMoney from the stake field and writes the count, stake and profit summary
     * into mTips.
     */
    public void updateTips() {
        if (mOptionBeanSet == null) {
            mTips.setText(WordUtil.getString(R.string.LobbyLotteryVC_selectedCount_total_profit, "0", "0", AppConfig.getInstance().getCoinName(), "0", AppConfig.getInstance().getCoinName()));
            return;
        }
        int count = mOptionBeanSet.size();
        String input = mBetMoneyView.getText().toString();
        // An empty field counts as stake 0, which skips the profit block and leaves mTips showing
        // its previous text.
        input = !input.equals("") ? input : "0";
        try {
            // Decimals parse too (the whole-balance chip fills two). When parsing fails, mCostMoney
            // keeps its previous value.
            mCostMoney = Float.parseFloat(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both start at 0 and each win is compared against them, so minProfit only drops below 0
        // for a negative rate. When all rates are positive, the single-figure template is chosen.
        float minProfit = 0f;
        float maxProfit = 0f;
        String coinName = AppConfig.getInstance().getCoinName();
        if (mCostMoney > 0) {
            for (LotteryOptionBean bean : mOptionBeanSet) {
                // An option's value may hold two rates as "a/b", and only the part after the slash
                // is used. For example, "1.95/2.1" with stake 10 gives a win of 21.00.
                String scaleStr = bean.getValue();
                if (scaleStr != null) {
                    if (scaleStr != null && scaleStr.contains("/")) {
                        String[] ary = scaleStr.split("/");
                        scaleStr = ary[1];
                    }
                    float scale = Float.parseFloat(scaleStr);
                    float win = scale * mCostMoney;
                    if (win < minProfit) {
                        minProfit = win;
                    }
                    if (win > maxProfit) {
                        maxProfit = win;
                    }
                }
            }
            String s = "";
            // A single figure is shown when both values match or minProfit is 0. Otherwise the
            // template with both figures is used, filling {1} to {6}.
            if (minProfit == maxProfit || minProfit == 0) {
                s = WordUtil.getString(R.string.LobbyLotteryVC_selectedCount_total_profitXML);
                s = s.replace("{1}", String.format(Locale.ENGLISH, "%d", count));//选了多少注
                s = s.replace("{2}", String.format(Locale.ENGLISH, "%.2f", mCostMoney));//总共多少钱
                s = s.replace("{3}", String.format(Locale.ENGLISH, "%.2f", maxProfit));//最大盈利
                s = s.replace("{4}", coinName);
                s = s.replace("{5}", coinName);
            } else {
                s = WordUtil.getString(R.string.LobbyLotteryVC_selectedCount_total_profitXML1);
                s = s.replace("{1}", String.format(Locale.ENGLISH, "%d", count));//选了多少注
                s = s.replace("{2}", String.format(Locale.ENGLISH, "%.2f", mCostMoney));//总共多少钱
                s = s.replace("{3}", String.format(Locale.ENGLISH, "%.2f", minProfit));//最小盈利
                s = s.replace("{4}", String.format(Locale.ENGLISH, "%.2f", maxProfit));//最大盈利
                s = s.replace("{5}", coinName);
                s = s.replace("{6}", coinName);
            }

            // Rendered through Html.fromHtml, so any markup in the filled template is applied
            // rather than shown as text.
            mTips.setText(Html.fromHtml(s));
        }
    }

    @Override
    public void onDestroy() {
        // 取消网络请求
        HttpUtil.cancel("Betting");
        super.onDestroy();
    }
}
