/*
 * A bottom-anchored input dialog for a live room, with a text field, a send button, a danmu switch
 * and two rows of quick-phrase labels built from AppConfig's quickSay list. Typed text goes
 * through sendMessage to the hosting LiveActivity, as a danmu or a chat message depending on the
 * switch. Tapping a label sends its text as chat, limited by a shared counter that a Timer task
 * resets. The more button toggles the window between a compact 88dp height and a taller one, and
 * the static isMore flag records which mode is active. Every method casts mContext to
 * LiveActivity, so the dialog must be hosted by one.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.hjq.toast.ToastUtils;
import com.kongzue.stacklabelview.StackLabel;
import com.kongzue.stacklabelview.interfaces.OnLabelClickListener;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.custom.MyRadioButton;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.KeyBoardHeightUtil2;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The OnClickListener implementation serves only the send button, which is registered in
 * onActivityCreated.
 */
public class LiveInputDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private EditText mInput;
    private StackLabel mstackLabelView1;
    private StackLabel mstackLabelView2;
    private SwitchCompat mCheckBox;
    private InputMethodManager imm;
    private MyRadioButton mMyRadioButton;
    private TextView mBtnMoreMessage;
    private Window currentWindow;

    /**
     * mDanmuHint is built only when an arguments bundle is present. mChatHint is rebuilt on each
     * call to updateHoldPlace.
     */
    private String mDanmuHint;
    private String mChatHint;

    // number of quick-say messages sent in the current rate-limit window
    private int quickSayCount = 0;
    /**
     * One Timer lasts for the fragment's lifetime, and each rate-limit window schedules a fresh
     * task on it. The reset therefore runs on the Timer's background thread.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
           quickSayCount = 0 ;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_chat_input;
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
        // The window is kept so that the more button and the focus listener can resize it after
        // creation.
        currentWindow = window;

        window.setWindowAnimations(R.style.bottomToTopAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(88);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Because isMore is static, its value is shared by every instance. It is cleared when the
     * input gains focus, on collapse and in onDestroy.
     */
    public static boolean isMore = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((LiveActivity) mContext).isHidenOtherView = true;
        try {
            // If the service lookup fails, imm stays null and every later keyboard call is skipped
            // by its null check.
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }catch (Exception e){
            e.printStackTrace();
        }
        mInput = (EditText) mRootView.findViewById(R.id.input);

        mBtnMoreMessage = (TextView) mRootView.findViewById(R.id.btnMoreMessage);
        mstackLabelView1 = (StackLabel) mRootView.findViewById(R.id.stackLabelView1);
        mstackLabelView2 = (StackLabel) mRootView.findViewById(R.id.stackLabelView2);

        // The counter is reset on each creation, so a new dialog starts with two quick-phrase taps
        // available.
        quickSayCount = 0;
        mInput.requestFocus();
        mstackLabelView1.setOnLabelClickListener(new OnLabelClickListener() {
            @Override
            public void onClick(int index, View v, String s) {
                // Two taps are allowed per window. For example, tap one makes the count 1. Tap two
                // makes it 2 and schedules the reset. A third tap only shows a toast until the
                // task sets the count back to 0.
                if (quickSayCount < 2) {
                    ((LiveActivity) mContext).sendChatMessage(s);
                    mInput.setText("");
                    // The hint is refreshed so it reflects the activity's free-chat counts after
                    // this send.
                    updateHoldPlace();
                    quickSayCount += 1;
                    if (quickSayCount >= 2) {
                        try {
                            // a TimerTask can only be scheduled once
                            mTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    quickSayCount = 0;
                                }
                            };
                            // 60 * 1000 = 60000 ms, so the limit lifts one minute after the second
                            // tap.
                            mTimer.schedule(mTimerTask, 60 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(WordUtil.getString(R.string.LivePlay_SaidMoreQuikly));
                }
            }
        });
        mstackLabelView2.setOnLabelClickListener(new OnLabelClickListener() {
            @Override
            public void onClick(int index, View v, String s) {
                // This row uses the same counter as the first row, so taps on both rows count
                // toward the same two-tap limit.
                if (quickSayCount < 2) {
                    ((LiveActivity) mContext).sendChatMessage(s);
                    mInput.setText("");
                    updateHoldPlace();
                    quickSayCount += 1;
                    if (quickSayCount >= 2) {
                        try {
                            // a TimerTask can only be scheduled once
                            mTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    quickSayCount = 0;
                                }
                            };
                            mTimer.schedule(mTimerTask, 60 * 1000);
                        } catch (IllegalStateException e) {
                        }
                    }
                } else {
                    ToastUtils.show(WordUtil.getString(R.string.LivePlay_SaidMoreQuikly));
                }
            }
        });
        // Without a quickSay list, neither label row gets any labels.
        if (AppConfig.getInstance().quickSay != null) {
            // The list is copied so that removals leave the AppConfig list untouched. Whatever
            // remains after the picks becomes the second row.
            List<String> cloneArrayList = new ArrayList<String>(AppConfig.getInstance().quickSay);
            List<String> shortPhrases = new ArrayList<>();
            for (int i = 0; i < cloneArrayList.size(); i++) {
                String s = cloneArrayList.get(i);
                // Only phrases under 8 characters qualify. A 7-character phrase is a candidate,
                // and an 8-character one is not.
                if (s.length() < 8) {
                    shortPhrases.add(s);
                }
            }
            // pick up to three random short phrases for the first label row
            List<String> firstRowPhrases = new ArrayList<>();
            try {
                String thirdPick = "";
                String secondPick = "";
                String firstPick = "";
                Random random = new Random();
                // Each pick draws from all candidates left. With none, the slot keeps its empty
                // default.
                if (shortPhrases.size()-1 >= 0) {
                    firstPick = shortPhrases.get(random.nextInt(shortPhrases.size()));
                    // remove(Object) drops only the first equal element. A phrase listed twice can
                    // therefore be picked twice.
                    shortPhrases.remove(firstPick);
                }


                if (shortPhrases.size()-1 >= 0) {
                    secondPick = shortPhrases.get(random.nextInt(shortPhrases.size()));
                    shortPhrases.remove(secondPick);
                }

                if (shortPhrases.size()-1 >= 0) {
                    thirdPick = shortPhrases.get(random.nextInt(shortPhrases.size()));
                    shortPhrases.remove(thirdPick);
                }
                // Slots that got no pick are skipped, so the first row holds zero to three labels.
                if (firstPick.length() > 0) {
                    firstRowPhrases.add(firstPick);
                }
                if (secondPick.length() > 0) {
                    firstRowPhrases.add(secondPick);
                }
                if (thirdPick.length() > 0) {
                    firstRowPhrases.add(thirdPick);
                }

                // One occurrence is removed per pick. The second row gets every phrase not picked,
                // long ones included. For example, with [a, bb, cccccccccc, dd, ee], three of the
                // four short phrases are picked, and the second row gets the fourth plus
                // cccccccccc.
                for (String temp : firstRowPhrases) {
                    cloneArrayList.remove(temp);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The rows are set after the try block, so if an exception occurs, whatever was
            // collected by then is still shown.
            mstackLabelView1.setLabels(firstRowPhrases);
            mstackLabelView2.setLabels(cloneArrayList);
        }

        mBtnMoreMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Expanding hides the keyboard and clears focus, then resizes the window 40 ms later,
             // posted on the button.
             if (!isMore){
                 isMore = true;
                 ((LiveActivity) mContext).isHidenOtherView = false;
                 try {
                     if (imm != null) {
                         imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
                 if (mInput != null){
                     mInput.clearFocus();
                 }
                 mBtnMoreMessage.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         if (currentWindow != null) {
                             WindowManager.LayoutParams params = currentWindow.getAttributes();
                             params.width = WindowManager.LayoutParams.MATCH_PARENT;
                             // If a keyboard height is known, it is added to 88dp. For example,
                             // 800 px plus 264 px (88dp at density 3) gives 1064 px. Otherwise the
                             // height falls back to 400dp.
                             params.height = KeyBoardHeightUtil2.keyboardHeight > 0 ? (KeyBoardHeightUtil2.keyboardHeight + DpUtil.dp2px(88)) : DpUtil.dp2px(400);
                             params.gravity = Gravity.BOTTOM;
                             currentWindow.setAttributes(params);
                             // A zero animation stops the resize from replaying the bottom-to-top
                             // window animation.
                             currentWindow.setWindowAnimations(0);
                             ((LiveActivity) mContext).isHidenOtherView = false;
                         }
                     }
                 },40);

             }else {
                 // Collapsing restores the compact 88dp height and shows the keyboard. Requesting
                 // focus can also trigger the focus listener, which applies the same compact
                 // layout.
                 isMore = false;
                 if (currentWindow != null) {
                     WindowManager.LayoutParams params = currentWindow.getAttributes();
                     params.width = WindowManager.LayoutParams.MATCH_PARENT;
                     params.height = DpUtil.dp2px(88);
                     params.gravity = Gravity.BOTTOM;
                     currentWindow.setAttributes(params);
                     currentWindow.setWindowAnimations(0);
                 }
                 try {
                     if (imm != null) {
                         imm.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
                 mInput.requestFocus();

             }

            }
        });


        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed. Returning false for other actions leaves them
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

        mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
             // Gaining focus always forces compact mode. Tapping the field while the panel is
             // expanded collapses it, and losing focus does nothing.
             if (currentWindow != null && b){
                 isMore = false;
                 WindowManager.LayoutParams params = currentWindow.getAttributes();
                 params.width = WindowManager.LayoutParams.MATCH_PARENT;
                 params.height = DpUtil.dp2px(88);
                 params.gravity = Gravity.BOTTOM;
                 currentWindow.setAttributes(params);
                 currentWindow.setWindowAnimations(0);
                 try {
                     if (imm != null) {
                         imm.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
                 mInput.requestFocus();

             }
            }
        });


        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button's checked state mirrors whether the field holds any character,
                // whitespace included.
                if (charSequence.length() == 0) {
                    mMyRadioButton.doChecked(false);
                } else {
                    mMyRadioButton.doChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mCheckBox = (SwitchCompat) mRootView.findViewById(R.id.danmu);
        mMyRadioButton = (MyRadioButton) mRootView.findViewById(R.id.btn_send);
        mMyRadioButton.setOnClickListener(this);

        Bundle mBundle = getArguments();
        // Without arguments, the method returns here. mDanmuHint stays null, the hint is not set
        // now, and the switch gets no listener.
        if (mBundle == null) return;

        String mDanmuPrice = mBundle.getString("danmuPrice");
        String mCoinName = mBundle.getString("coinName");

        // The price and coin name are concatenated with no separator. For example, "10" and a coin
        // name become one string starting with "10".
        mDanmuHint = WordUtil.getString(R.string.live_open_alba, mDanmuPrice + mCoinName);
        updateHoldPlace();
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching on shows the danmu price hint, and switching off restores the chat
                // hint.
                if (b) {
                    mInput.setHint(mDanmuHint);
                } else {
                    updateHoldPlace();
                }
            }
        });


    }

    /**
     * Free-chat counts matter only when the activity's total free times are above 0 and the user's
     * level is below the chat level. For example, with a total of 5, level 2 and chat level 3, 2
     * remaining free times give the count hint, and 0 give the over hint. Any other case gets the
     * generic hint.
     */
    private void updateHoldPlace() {
        if (((LiveActivity) mContext).getChat_total_free_times()> 0 && AppConfig.getInstance().getUserBean().getLevel() < AppConfig.getInstance().getChatLevel()) {
            if (((LiveActivity) mContext).getChat_free_times()>0) {
                // The remaining count is formatted with Locale.ENGLISH and inserted into the
                // string resource.
                mChatHint = WordUtil.getString(R.string.LivePlay_sayTimes, String.format(Locale.ENGLISH, "%s", ((LiveActivity) mContext).getChat_free_times()));
            } else {
                mChatHint = WordUtil.getString(R.string.LivePlay_sayTimeOver);
            }
        } else {
            mChatHint = WordUtil.getString(R.string.live_say_something);
        }
        mInput.setHint(mChatHint);
    }

    @Override
    public void onClick(View v) {
        sendMessage();
    }


    /**
     * Nothing happens on empty input. Whitespace-only text passes the length check but trims to
     * empty, so nothing is sent and the field keeps that text.
     */
    private void sendMessage() {
        if (mInput.getText()==null){
            return;
        }
        if (mInput.getText().toString().length()<=0){
            return;
        }
        final String content = mInput.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            // Danmu sends skip updateHoldPlace, so the danmu hint stays while the switch is on.
            if (mCheckBox.isChecked()) {
                ((LiveActivity) mContext).sendDanmuMessage(content);
            } else {
                ((LiveActivity) mContext).sendChatMessage(content);
                updateHoldPlace();
            }
            // The field is cleared only after a non-empty send.
            mInput.setText("");
        }
    }

    @Override
    public void onPause() {
        ((LiveActivity) mContext).isHidenOtherView = true;
        // The keyboard is hidden and focus cleared whenever the dialog pauses, before the
        // superclass handles the pause.
        try {
            if (imm != null){
                imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mInput != null){
            mInput.clearFocus();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Resetting the static flag makes the next dialog open in compact mode.
        isMore = false;
        try {
            if (imm != null && mInput != null){
                imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mInput != null){
            mInput.clearFocus();
        }
        ((LiveActivity) mContext).isHidenOtherView = true;
        ((LiveActivity) mContext).onKeyBoardHeightChanged(KeyBoardHeightUtil2.lastVisibleHeight, 0);
        // Before this, the activity receives KeyBoardHeightUtil2.lastVisibleHeight and 0 through
        // its keyboard-height callback, after the flag is set back to true.
        super.onDestroy();
    }
}
