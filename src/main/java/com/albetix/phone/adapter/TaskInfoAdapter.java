/*
 * Shows a list of tasks, each held as a JSON object, and lets the user act on them. Each row shows
 * the title, description, time window, reward text, one progress line per condition, a summed
 * progress bar and one action button. While binding, setData finds the first unmet condition and
 * stores it on the button tag, together with the task id, the row position and the completed flag;
 * the row view's tag holds the task URL. A single shared click listener reads those tags. The row
 * opens its URL, and the button either claims the reward over HTTP or routes to a charge, game or
 * withdraw screen; the withdraw route chains two requests before opening its screen.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TaskInfoAdapter extends RecyclerView.Adapter<TaskInfoAdapter.Vh> {
    private Context mContext;
    /**
     * The adapter's own list of row references; the reward callback writes "completed" into these
     * same objects, looked up by the position captured at bind time.
     */
    private List<JSONObject> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;

    public TaskInfoAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        // One listener serves the row view and the button of every holder; it tells them apart by
        // view id and acts on the tag setData left on that view.
        mOnClickListener = view -> {
            // When ClickUtil.canClick() returns false the tap is dropped with no effect.
            if (!ClickUtil.canClick()) return;
            Object tag = view.getTag();
            // Views without a tag are ignored, which also keeps the casts below from receiving
            // null.
            if (tag == null) return;
            if (view.getId() == R.id.mainView) {
                String taskUrl = (String) tag;
                // An empty task_url makes the row tap do nothing.
                if (!taskUrl.equals("")) {
                    WebViewActivity.forward3(mContext, taskUrl);
                }
            } else {
                // Any view other than the row is the button, whose tag is the SubTaskInfo built in
                // setData.
                SubTaskInfo info = (SubTaskInfo) tag;
                // An empty condition type means every condition reached its target, so the button
                // claims the reward unless the task is already completed.
                if (info.unCompleteConditionType.equals("") && info.completed != 1) {
                    HttpUtil.getTaskReward(info.taskID, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] data) {
                            if (code == 0) {
                                ToastUtils.show(WordUtil.getString(R.string.get_fail));
                                // Marks the stored JSON row as completed and rebinds every row, so
                                // this button switches to the finished text and background without
                                // a reload.
                                mList.get(info.position).put("completed", 1);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    });
                } else if (info.completed == 1) {//已完成
                    // A completed task's button does nothing.
                    return;
                } else {
                    // Route to the screen where the first unfinished condition can be completed
                    switch (info.unCompleteConditionType) {
                        // Condition types 1, 4, 7 and 8 open the charge screen; for example, a
                        // first unmet condition of type "7" lands here.
                        case "1":
                        case "4":
                        case "7":
                        case "8": {
                            ChargeActivity.forward(mContext);
                            break;
                        }
                        case "2":
                        case "6":
                        case "9":
                        case "10":
                        case "11":
                        case "12":
                        case "13":
                        case "14":
                        case "16": {
                            // Types 2, 6, 9 to 14 and 16 open the game center.
                            GameCenterActivity.forward(mContext);
                            break;
                        }
                        case "3":
                        case "5":
                        case "15": {
                            // Types 3, 5 and 15 go through the two-request withdraw flow instead
                            // of opening a screen directly.
                            forwardGameWithdraw();
                            break;
                        }
                        default:
                            // Any unlisted type, such as "17", also falls back to the charge
                            // screen.
                            ChargeActivity.forward(mContext);
                    }
                }
            }
        };
    }

    @NonNull
    @Override
    public TaskInfoAdapter.Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one row layout exists; each new holder wires its click listeners once, in its
        // constructor.
        return new Vh(mInflater.inflate(R.layout.item_task_info, parent, false));
    }


    /**
     * Left empty because binding happens in the payload overload below, which is the one called
     * here. The payloads are ignored, so even partial updates rebind the whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull TaskInfoAdapter.Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position, @NonNull List<Object> payloads) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces every row and redraws the whole list; the caller's list object is not kept, only
     * its elements.
     */
    public void setList(List<JSONObject> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * An inner (non-static) class so that it can use the adapter's listener and context.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView mTaskReward, mTaskCondition, mTaskTitle, mTaskDesc, mTaskTime;
        ProgressBar mProcess;
        Button mBtn;
        View mMainView;

        public Vh(View v) {
            super(v);
            mTaskReward = (TextView) v.findViewById(R.id.taskRewardInfo);
            mTaskCondition = (TextView) v.findViewById(R.id.taskConditionInfo);
            mTaskTitle = (TextView) v.findViewById(R.id.taskTitle);
            mTaskDesc = (TextView) v.findViewById(R.id.taskDesc);
            mTaskTime = (TextView) v.findViewById(R.id.taskTime);
            mProcess = (ProgressBar) v.findViewById(R.id.taskProgress);
            mBtn = (Button) v.findViewById(R.id.button);
            mMainView = v.findViewById(R.id.mainView);

            // Both views share the adapter listener; the tags set in setData decide what a tap
            // does.
            mBtn.setOnClickListener(mOnClickListener);
            mMainView.setOnClickListener(mOnClickListener);
        }

        void setData(JSONObject bean, int position) {
            mTaskTitle.setText(bean.getString("title"));
            mTaskDesc.setText(bean.getString("desc"));
            // The timestamps are passed to DateFormatUtil as strings and formatted as "yyyy-MM-dd
            // HH:mm".
            String startTime = DateFormatUtil.timeStamp2Date(bean.getString("start_time"), "yyyy-MM-dd HH:mm");
            String endTime = DateFormatUtil.timeStamp2Date(bean.getString("end_time"), "yyyy-MM-dd HH:mm");
            mTaskTime.setText(WordUtil.getString(R.string.time_between, startTime, endTime));
            mTaskReward.setText(bean.getString("task_reward_desc"));
            StringBuilder sb = new StringBuilder();
            // Stays empty when every condition has reached its target; that empty value selects
            // the claim state of the button and the reward request on click.
            String nextCondition = "";
            JSONArray array = bean.getJSONArray("condition_info");
            int targetTotal = 0;
            int progressTotal = 0;
            int count = 0;
            if (array != null) {
                // The raw casts treat every array element as a JSONObject; an element of any other
                // type fails with a ClassCastException.
                for (JSONObject condition : (Iterable<JSONObject>) (Iterable) array) {
                    String curNum = condition.getString("cur_num");
                    String conditionNum = condition.getString("condition_num");
                    // Only the first condition still below its target is recorded. For example,
                    // with conditions of type 1 at 100/100 and type 2 at 3/5, nextCondition
                    // becomes "2". Both numbers must parse as floats.
                    if (nextCondition.equals("") && (Float.parseFloat(curNum) < Float.parseFloat(conditionNum))) {
                        nextCondition = condition.getString("condition_type");
                    }
                    // Caps the displayed progress at the target, so 30 of 20 is shown as
                    // desc(20/20).
                    if (Float.parseFloat(curNum) > Float.parseFloat(conditionNum)) {
                        curNum = conditionNum;
                    }
                    // Locale.ENGLISH keeps the format independent of the device locale. Lines are
                    // separated by the system line separator, with none after the last condition.
                    sb.append(String.format(Locale.ENGLISH, "%s(%s/%s)", condition.getString("desc"), curNum, conditionNum));
                    // Compound assignment truncates each float to int. For example, 0 += 2.5 gives
                    // 2. With 50/100 and 30/20, targetTotal = 120 and progressTotal = 70.
                    targetTotal += Float.parseFloat(conditionNum);
                    // curNum has already been capped above, so both branches add the capped
                    // amount.
                    if (Float.parseFloat(curNum) > Float.parseFloat(conditionNum)) {
                        progressTotal += Float.parseFloat(conditionNum);
                    } else {
                        progressTotal += Float.parseFloat(curNum);
                    }
                    count++;
                    if (count < array.size()) {
                        sb.append(System.lineSeparator());
                    }
                }
                mTaskCondition.setText(sb.toString());
                // Either branch sets the maximum to targetTotal, and the displayed progress never
                // goes past it.
                if (progressTotal > targetTotal) {
                    mProcess.setMax(targetTotal);
                    mProcess.setProgress(targetTotal);
                } else {
                    mProcess.setMax(targetTotal);
                    mProcess.setProgress(progressTotal);
                }
            }

            // The "completed" key must be present, since getInteger returns an Integer that is
            // unboxed here.
            if (bean.getInteger("completed") == 1) {
                mBtn.setText(WordUtil.getString(R.string.already_finished));
                mBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_task_completed));
            } else {
                // A task that is not completed shows the claim button when every condition is met,
                // and the go-to-complete button otherwise.
                if (nextCondition.equals("")) {
                    mBtn.setText(WordUtil.getString(R.string.got));
                    mBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_get_task_reward));
                } else {
                    mBtn.setText(WordUtil.getString(R.string.go_to_complete));
                    mBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_go_to_task));
                }
            }

            // The position is recorded at bind time; the reward callback uses it to find the row
            // in mList.
            mBtn.setTag(new SubTaskInfo(bean.getInteger("id"), position, nextCondition, bean.getInteger("completed")));
            // A missing task_url leaves the tag null, so the listener ignores taps on the row.
            mMainView.setTag(bean.getString("task_url"));
        }

    }

    /**
     * Snapshot of a row's button state, taken at bind time and read back by the click listener.
     */
    static class SubTaskInfo {
        public int taskID;
        public int position;
        public String unCompleteConditionType;
        public int completed;

        SubTaskInfo(int taskID, int pos, String nextCondition, int isCompleted) {
            this.taskID = taskID;
            this.position = pos;
            this.unCompleteConditionType = nextCondition;
            this.completed = isCompleted;
        }
    }

    public interface ActionListener {
        void onItemClick(JSONObject beanEntity, String type);
    }

    /**
     * Fetches the withdraw info and then the cash account list, and only after both succeed opens
     * GameWithdrawActivity with amounts, a tip and bank details as extras.
     */
    void forwardGameWithdraw() {
        HttpUtil.getWithdraw(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String cointNum = obj.getString("new_coin");//总资产
                    String allowPayoutAmountString = obj.getString("balance");
                    // fastjson's getFloatValue yields 0 when the key is absent, so nothing is
                    // subtracted from the balance in that case.
                    float notWithdrawNumber = obj.getFloatValue("noWithdrawAmount");//不可提现部分
                    String canWithdraw_tip = obj.getString("tip");
                    // The supported withdraw types reach the withdraw screen through this static
                    // field, not through the intent.
                    GameWithdrawActivity.supportWithdrawTypeBeanList = JSONObject.parseObject(obj.getString("support_withdraw_type"), SupportWithdrawTypeBean[].class);
                    String needFlow = obj.getString("needFlow");
                    // needFlow must be present and numeric. When it is at least 0.01, the server
                    // tip is replaced by WithDrawNumberTip formatted with needFlow, and both
                    // branches below produce that same text.
                    if (Double.parseDouble(needFlow) >= 0.01) {

                        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                            AppConfig.getInstance().getRegion_exchange_info().getDoubleValue("exchange_rate");
                            canWithdraw_tip = WordUtil.getString(R.string.WithDrawNumberTip, needFlow);
                        } else {
                            canWithdraw_tip = WordUtil.getString(R.string.WithDrawNumberTip, needFlow);
                        }
                    }
                    // An effectively final copy, so the nested callback can capture the possibly
                    // reassigned tip.
                    String finalCanWithdraw_tip = canWithdraw_tip;
                    HttpUtil.getCashAccountList(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Arrays.toString joins the response strings as "[a, b]", which is
                            // then parsed as a JSON array of CashAccountBean.
                            List<CashAccountBean> cashAccountList = JSON.parseArray(Arrays.toString(info), CashAccountBean.class);
                            List<CashAccountBean> bankCashAccountList = new ArrayList<>();
                            int size1 = cashAccountList.size();
                            for (int i = 0; i < size1; i++) {
                                CashAccountBean bean = cashAccountList.get(i);
                                // Only accounts of type 3 are kept, and only the first of them is
                                // passed on.
                                if (bean.getType() == 3) {
                                    bankCashAccountList.add(bean);
                                }
                            }
                            Intent intent = new Intent(mContext, GameWithdrawActivity.class);
                            intent.putExtra("totalCapital", cointNum);
                            // Passes the withdrawable amount as balance minus noWithdrawAmount in
                            // float, e.g. "100.5" minus 20 gives 80.5.
                            intent.putExtra("canWithdrawCapital", Float.parseFloat(allowPayoutAmountString) - notWithdrawNumber);
                            intent.putExtra("can_WITHDRAW_tip", finalCanWithdraw_tip);
                            intent.putExtra("totalBALANCENumber", allowPayoutAmountString);
                            if (bankCashAccountList.size() > 0) {
                                intent.putExtra("bank_id", bankCashAccountList.get(0).getId());
                                intent.putExtra("bank_name", bankCashAccountList.get(0).getBankName());
                                intent.putExtra("card_no", bankCashAccountList.get(0).getAccount());
                                intent.putExtra("card_name", bankCashAccountList.get(0).getUserName());
                            }
                            // The bank extras are omitted when no type 3 account exists.
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
            @Override
            public void onError() {
                // The toast appends a fixed marker to the localized error text.
                ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting) + "32getWithdraw");
            }
        });
    }
}
