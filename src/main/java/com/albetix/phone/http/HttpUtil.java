/*
 * Builds every request the app sends to its server through the HttpClient singleton, one static
 * method per service. Each method picks a service name and a short label, adds parameters, and
 * then either passes the caller's HttpCallback straight to execute or wraps it in an anonymous
 * HttpCallback. That wrapper parses info[0] with fastjson and reports a single typed value through
 * CommonCallback. Most methods read the current uid and token from AppConfig at call time.
 * getConfig, getBaseInfo and guestlogin also write what they parse back into AppConfig, so
 * requests built after them carry the updated login and config state. Responses arrive
 * asynchronously, except for the cached path of getConfig.
 */
package com.albetix.phone.http;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有接口请求。服务名 "分组.方法" 接在 host + "/api/public/?service=" 后面（HttpClient.resetUrl），
 * 需要登录的接口都带 uid、token。
 */
public class HttpUtil {

    /**
     * Read from AppConfig on every call and never stored here, so a request built right after
     * guestlogin or a logout uses the values that are current at that moment.
     */
    private static String uid() {
        return AppConfig.getInstance().getUid();
    }

    private static String token() {
        return AppConfig.getInstance().getToken();
    }

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        // Forwards the tag unchanged; HttpUtil keeps no record of its own about which requests are
        // in flight.
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 获取config，force=false 时有缓存直接返回；已登录时带 uid、token（app_list 里是该用户的联系方式）
     */
    public static void getConfig(boolean force, final CommonCallback<ConfigBean> commonCallback) {
        // Cache shortcut: when force is false and a config is already stored, the callback runs
        // synchronously on the calling thread before this method returns, and no request is sent.
        // In every other case the result arrives later through the HttpCallback below.
        if (!force && AppConfig.getInstance().getConfig() != null) {
            if (commonCallback != null) {
                commonCallback.callback(AppConfig.getInstance().getConfig());
            }
            return;
        }
        // The whole config comes back as a single object in the first info element; any further
        // elements are ignored.
        HttpClient.getInstance().get("Home.getConfig", "getConfig")
                .params("uid", uid())
                .params("token", token())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ConfigBean bean = null;
                        // Success requires both a zero code and at least one info element. Any
                        // other code, or an empty info array, leaves bean null and AppConfig
                        // untouched, so callers must handle a null result.
                        if (code == 0 && info.length > 0) {
                            try {
                                JSONObject obj = JSON.parseObject(info[0]);
                                bean = JSON.toJavaObject(obj, ConfigBean.class);
                                // Runs only after both parses succeed, so a malformed payload
                                // leaves the previously cached config in place. Both the typed
                                // bean and the raw JSONObject are passed to AppConfig.
                                AppConfig.getInstance().setConfig(bean, obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The bean is reset here because the exception may come from
                                // setConfig after toJavaObject has already returned a bean; the
                                // caller must still see a failure rather than a bean that was
                                // never stored.
                                bean = null;
                            }
                        }
                        if (commonCallback != null) {
                            commonCallback.callback(bean);
                        }
                    }

                    @Override
                    public void onError() {
                        if (commonCallback != null) {
                            // A transport failure is reported the same way as a bad response, as a
                            // null bean, so a single null check in the caller covers both cases.
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    /**
     * 获取用户信息，存到 AppConfig
     */
    public static void getBaseInfo(final CommonCallback<UserBean> commonCallback) {
        // Unlike getConfig there is no cache check: every call reaches the server and, on success,
        // replaces the stored user.
        HttpClient.getInstance().get("User.getBaseInfo", "getBaseInfo")
                .params("uid", uid())
                .params("token", token())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        UserBean bean = null;
                        if (code == 0 && info.length > 0) {
                            try {
                                JSONObject obj = JSON.parseObject(info[0]);
                                bean = JSON.toJavaObject(obj, UserBean.class);
                                // Same order as in getConfig: AppConfig is updated only after both
                                // parses succeed, and the catch below turns any exception into a
                                // null result.
                                AppConfig.getInstance().setUserBean(bean, obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                bean = null;
                            }
                        }
                        if (commonCallback != null) {
                            commonCallback.callback(bean);
                        }
                    }

                    @Override
                    public void onError() {
                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    /**
     * 游客登录，成功后保存 uid、token
     */
    public static void guestlogin(final Context context, final boolean showDialog, final CommonCallback<Boolean> commonCallback) {
        HttpClient.getInstance().post("Login.guestLogin", "guestlogin")
                .params("channel", getChannel())
                .params("params", SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.NEW_USER_PARAMDic))
                .params("ali_token", AppConfig.getInstance().aliTokenSession)
                .params("wy_token", AppConfig.getInstance().wangyiTokenSession)
                .params("deviceinfo", ParamsInterceptor.checkDeviceInfo())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Stays false unless the response has a zero code, at least one info
                        // element, and both an id and a token.
                        boolean result = false;
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            // fastjson getString returns null for a missing key, and
                            // TextUtils.isEmpty treats null and "" alike, so a missing field and
                            // an empty field both fail the check below.
                            String uid = obj.getString("id");
                            String token = obj.getString("token");
                            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                                // Called only when both values are non-empty. A code-0 response
                                // that lacks a token therefore still reports false and leaves any
                                // earlier login info as it was.
                                AppConfig.getInstance().setLoginInfo(uid, token, true);
                                result = true;
                            }
                        }
                        if (commonCallback != null) {
                            commonCallback.callback(result);
                        }
                    }

                    @Override
                    public void onError() {
                        if (commonCallback != null) {
                            commonCallback.callback(false);
                        }
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        // Requires both the flag and a non-null context, because
                        // createLoadingDialog builds the dialog from that same context.
                        return showDialog && context != null;
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUitl.loadingDialog(context);
                    }
                });
    }

    private static String getChannel() {
        // Falls back to AppConfig.DefaultChannelStr when the stored value is null or empty. For
        // example, nothing stored gives the default, while a stored "abc" is sent as "abc". Both
        // login paths use this value.
        String channel = SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.NEW_USER_CHANNEL);
        return TextUtils.isEmpty(channel) ? AppConfig.DefaultChannelStr : channel;
    }

    /**
     * 手机号 + 验证码登录
     */
    public static void login(Context context, String phone, String code, HttpCallback callback) {
        // Sends the same channel, params, session tokens and deviceinfo as guestlogin, but passes
        // the caller's callback straight through. Saving the uid and token from the response is
        // therefore left to the caller.
        HttpClient.getInstance().post("Login.userLogin", "setLoginInfo")
                .params("user_login", phone)
                .params("code", code)
                .params("channel", getChannel())
                .params("params", SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.NEW_USER_PARAMDic))
                .params("ali_token", AppConfig.getInstance().aliTokenSession)
                .params("wy_token", AppConfig.getInstance().wangyiTokenSession)
                .params("deviceinfo", ParamsInterceptor.checkDeviceInfo())
                .execute(callback);
    }

    /**
     * 新用户上报
     */
    public static void reportOP(String uid, boolean isValid) {
        // The uid comes from the argument, while the token is the one for the current session.
        HttpClient.getInstance().get("User.reportOP", "reportOP")
                .params("uid", uid)
                .params("token", token())
                .params("isvalid", isValid ? 1 : 0)
                .execute(new HttpCallback() {
                    // The response is ignored; the request is fire-and-forget, and nothing tells
                    // the caller whether it arrived.
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }
                });
    }

    /**
     * 获取短信验证码
     */
    public static void getRegisterCode(String phone, String countryCode, HttpCallback callback) {
        // Sends no uid or token, so it works before any login.
        HttpClient.getInstance().get("Login.getCode", "getRegisterCode")
                .params("mobile", phone)
                .params("country_code", countryCode)
                .execute(callback);
    }

    /**
     * 绑定手机号
     */
    public static void bindphonenumber(String phone, String code, HttpCallback callback) {
        // Shares the label "updateFields" with updateFields and updateContacts, although the
        // service names differ.
        HttpClient.getInstance().post("User.bindMobile", "updateFields")
                .params("uid", uid())
                .params("token", token())
                .params("mobile", phone)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 修改用户资料，fields 为 json
     */
    public static void updateFields(String fields, HttpCallback callback) {
        // fields is forwarded exactly as given; this method neither builds nor checks the json.
        HttpClient.getInstance().post("User.updateFields", "updateFields")
                .params("uid", uid())
                .params("token", token())
                .params("fields", fields)
                .execute(callback);
    }

    /**
     * 修改联系方式
     */
    public static void updateContacts(String content, String id, HttpCallback callback) {
        // Note the order: id is set before content, and both are forwarded unchecked.
        HttpClient.getInstance().post("User.updateContacts", "updateFields")
                .params("uid", uid())
                .params("token", token())
                .params("id", id)
                .params("content", content)
                .execute(callback);
    }

    /**
     * 填写邀请码
     */
    public static void setDistribut(String code, HttpCallback callback) {
        // The code is forwarded as typed, with no format check here.
        HttpClient.getInstance().get("User.setDistribut", "setDistribut")
                .params("uid", uid())
                .params("token", token())
                .params("code", code)
                .execute(callback);
    }

    /**
     * 签到奖励信息
     */
    public static void requestBonus(HttpCallback callback) {
        HttpClient.getInstance().get("User.requestBonus", "requestBonus")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 领取签到奖励
     */
    public static void getBonus(HttpCallback callback) {
        HttpClient.getInstance().get("User.getBonus", "getBonus")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 首页热门
     */
    public static void getHot(int p, String region, HttpCallback callback) {
        // Neither the page number p nor region is checked here; both are forwarded as given.
        HttpClient.getInstance().get("Home.getHot", "getHot")
                .params("uid", uid())
                .params("token", token())
                .params("p", p)
                .params("region", region)
                .execute(callback);
    }

    /**
     * 首页关注
     */
    public static void getFollow(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Home.getFollow", "getFollow")
                .params("uid", uid())
                .params("token", token())
                .params("p", p)
                .execute(callback);
    }

    /**
     * 按类型取直播列表
     */
    public static void getLiveListByType(int p, String region, int type, HttpCallback callback) {
        // Same paging and region parameters as getHot, plus the type value, forwarded unchanged.
        HttpClient.getInstance().get("Home.getLiveListByType", "getLiveListByType")
                .params("uid", uid())
                .params("token", token())
                .params("p", p)
                .params("region", region)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 进房间前检查直播间类型
     */
    public static void checkLive(String liveUid, String stream, HttpCallback callback) {
        // checkLive, roomCharge, timeCharge, getUserList and enterRoom all send the same four
        // parameters and differ only in service name and label.
        HttpClient.getInstance().get("Live.checkLive", "checkLive")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 付费房间扣费
     */
    public static void roomCharge(String liveUid, String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.roomCharge", "roomCharge")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 计时房间扣费
     */
    public static void timeCharge(String liveUid, String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.timeCharge", "timeCharge")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 直播间观众列表
     */
    public static void getUserList(String liveUid, String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.getUserLists", "getUserList")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 观众进房间
     */
    public static void enterRoom(String liveUid, String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.enterRoom", "enterRoom")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 主播开播
     */
    public static void createRoom(String title, int type, String typeVal, HttpCallback callback) {
        // Sent with post, whereas stopRoom uses get; type and type_val are forwarded without
        // validation.
        HttpClient.getInstance().post("Live.createRoom", "createRoom")
                .params("uid", uid())
                .params("token", token())
                .params("title", title)
                .params("type", type)
                .params("type_val", typeVal)
                .execute(callback);
    }

    /**
     * 主播关播
     */
    public static void stopRoom(String stream, HttpCallback callback) {
        HttpClient.getInstance().get("Live.stopRoom", "stopRoom")
                .params("uid", uid())
                .params("token", token())
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 主播联系方式，每项一个 info 元素
     */
    public static void getLiveContact(String liveUid, HttpCallback callback) {
        HttpClient.getInstance().get("Live.getLiveContact", "getLiveContact")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 印象标签列表，每个标签一个 info 元素
     */
    public static void getAllImpress(String touid, HttpCallback callback) {
        HttpClient.getInstance().get("User.getAllImpress", "getAllImpress")
                .params("uid", uid())
                .params("token", token())
                .params("touid", touid)
                .execute(callback);
    }

    /**
     * 给主播加印象，ids 逗号分隔
     */
    public static void setImpress(String touid, String ids, HttpCallback callback) {
        // ids goes out under the key impressid exactly as given, so the caller must join the ids
        // itself.
        HttpClient.getInstance().get("User.setImpress", "setImpress")
                .params("uid", uid())
                .params("token", token())
                .params("touid", touid)
                .params("impressid", ids)
                .execute(callback);
    }

    /**
     * 关注，回调 1 表示已关注，失败回调 0
     */
    public static void setAttention(int from, String touid, final CommonCallback<Integer> commonCallback) {
        HttpClient.getInstance().get("User.setAttent", "setAttention")
                .params("uid", uid())
                .params("token", token())
                .params("touid", touid)
                .params("from", from)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Starts at 0, so any non-zero code or an empty info array reports 0.
                        int isAttent = 0;
                        if (code == 0 && info.length > 0) {
                            // fastjson getIntValue yields 0 when the key is absent, so a success
                            // response without isattent also reports 0.
                            isAttent = JSON.parseObject(info[0]).getIntValue("isattent");
                        }
                        if (commonCallback != null) {
                            commonCallback.callback(isAttent);
                        }
                    }
                });
    }

    /**
     * 主播直播间信息
     */
    public static void getLiveInfo(int liveUid, HttpCallback callback) {
        // liveUid is an int here, while the other live-room methods take it as a String.
        HttpClient.getInstance().get("Live.getLiveInfo", "getLiveInfo")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 主播检查直播状态
     */
    public static void getLiveStatus(HttpCallback callback) {
        HttpClient.getInstance().get("Live.getLiveStatus", "getLiveStatus")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 幸运抽奖信息
     */
    public static void getLuckyDraw(HttpCallback callback) {
        HttpClient.getInstance().get("Live.getLuckyDraw", "getLuckyDraw")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 幸运抽奖：抽一次
     */
    public static void luckyDraw(HttpCallback callback) {
        HttpClient.getInstance().get("Live.luckyDraw", "luckyDraw")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 日榜
     */
    public static void getDayGiftRank(HttpCallback callback) {
        HttpClient.getInstance().get("Live.getDayGiftRank", "getDayGiftRank")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 直播间的守护列表和开通守护的价格
     */
    public static void getGuardList(String liveUid, HttpCallback callback) {
        HttpClient.getInstance().get("Guard.getGuardList", "getGuardList")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 给主播开通守护，服务器扣费后向房间发 BuyGuard
     */
    public static void buyGuard(String liveUid, HttpCallback callback) {
        HttpClient.getInstance().get("Guard.buyGuard", "buyGuard")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 发红包：总金额、个数、一句话，服务器扣费后向房间发 SendRed
     */
    public static void sendRed(String liveUid, String coin, String nums, String des, HttpCallback callback) {
        // coin and nums are Strings and are forwarded unparsed; amounts and counts are not checked
        // on this side.
        HttpClient.getInstance().post("Red.sendRed", "sendRed")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .params("coin", coin)
                .params("nums", nums)
                .params("des", des)
                .execute(callback);
    }

    /**
     * 直播间没抢完的红包，每个一个 info 元素
     */
    public static void getRedList(String liveUid, HttpCallback callback) {
        HttpClient.getInstance().get("Red.getRedList", "getRedList")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 抢红包
     */
    public static void robRed(String liveUid, String redId, HttpCallback callback) {
        // redid identifies which of the entries returned by getRedList is being grabbed.
        HttpClient.getInstance().get("Red.robRed", "robRed")
                .params("uid", uid())
                .params("token", token())
                .params("liveuid", liveUid)
                .params("redid", redId)
                .execute(callback);
    }

    /**
     * 彩种列表
     */
    public static void getLotteryList(HttpCallback callback) {
        HttpClient.getInstance().get("Lottery.getLotteryList", "getLotteryList")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 直播间下注面板
     */
    public static void getBetViewInfo(String lotteryType, String liveUid, HttpCallback callback) {
        HttpClient.getInstance().get("Lottery.getBetViewInfo", "getBetViewInfo")
                .params("uid", uid())
                .params("token", token())
                .params("lotteryType", lotteryType)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 游戏大厅下注面板
     */
    public static void getHomeBetViewInfo(String lotteryType, HttpCallback callback) {
        HttpClient.getInstance().get("Lottery.getHomeBetViewInfo", "getHomeBetViewInfo")
                .params("uid", uid())
                .params("token", token())
                .params("lotteryType", lotteryType)
                .execute(callback);
    }

    /**
     * 开奖历史，info[0] 为列表
     */
    public static void getOpenHistory(String lotteryType, HttpCallback callback) {
        HttpClient.getInstance().get("Lottery.getOpenHistory", "getOpenHistory")
                .params("uid", uid())
                .params("token", token())
                .params("lotteryType", lotteryType)
                .execute(callback);
    }

    /**
     * 下注，money、way 为 json 数组
     */
    public static void Betting(String lotteryType, String money, String way, long serTime, String issue,
                               String optionName, String liveUid, HttpCallback callback) {
        // Forwards money and way as strings and serTime unconverted, unlike getBetList2, which
        // converts milliseconds to seconds before sending.
        HttpClient.getInstance().post("Lottery.betting", "Betting")
                .params("uid", uid())
                .params("token", token())
                .params("lotteryType", lotteryType)
                .params("money", money)
                .params("way", way)
                .params("serTime", serTime)
                .params("issue", issue)
                .params("optionName", optionName)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 投注记录，时间为毫秒
     */
    public static void getBetList2(String type, String status, long startTime, long endTime, int p, HttpCallback callback) {
        // Same service as the lottery bet list; only the label is distinct.
        HttpClient.getInstance().get("Lottery.getBetList", "GETBETLIST2")
                .params("uid", uid())
                .params("token", token())
                .params("type", type)
                .params("status", status)
                .params("start_time", startTime / 1000)
                .params("end_time", endTime / 1000)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 充值配置，带上选中的支付地区（未选时由服务端给出当前地区）
     */
    public static void getPayConfig(HttpCallback callback) {
        // Read when the request is built, so a region picked while the request is in flight does
        // not change it.
        CountryDataBean region = CountryFilterActivity.getSelectedPayRegion();
        HttpClient.getInstance().get("Charge.getPayConfig", "getPayConfig")
                .params("uid", uid())
                .params("token", token())
                .params("region", region != null ? region.getCountryCode() : null)
                .execute(callback);
    }

    /**
     * 提交充值订单
     */
    public static void newOrder(String money, int channelID, String payeeName, String remark, HttpCallback callback) {
        // channelID picks the payment channel; payeeName goes out under the key payname.
        HttpClient.getInstance().post("Charge.newOrder", "newOrder")
                .params("uid", uid())
                .params("token", token())
                .params("money", money)
                .params("channelID", channelID)
                .params("payname", payeeName)
                .params("remark", remark)
                .execute(callback);
    }

    /**
     * 提现信息
     */
    public static void getWithdraw(HttpCallback callback) {
        HttpClient.getInstance().get("Cash.getWithdraw", "getWithdraw")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 游戏余额提现，amount 为十分之一单位
     */
    public static void gameWithdraw(double amount, String accountId, HttpCallback callback) {
        // amount is a double here, while withdraw takes an int and chargeInto a float. Each is
        // forwarded without rounding.
        HttpClient.getInstance().post("Cash.gameWithdraw", "gameWithdraw")
                .params("uid", uid())
                .params("token", token())
                .params("amount", amount)
                .params("accountid", accountId)
                .execute(callback);
    }

    /**
     * 收益提现
     */
    public static void withdraw(int amount, String accountId, HttpCallback callback) {
        HttpClient.getInstance().post("Cash.withdraw", "withdraw")
                .params("uid", uid())
                .params("token", token())
                .params("amount", amount)
                .params("accountid", accountId)
                .execute(callback);
    }

    /**
     * 提现账户列表，每个账户一个 info 元素
     */
    public static void getCashAccountList(HttpCallback callback) {
        HttpClient.getInstance().get("Cash.getUserAccountList", "GetUserAccountList")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 添加提现账户，type 为提现方式
     */
    public static void addCashAccount(int type, String bankName, String account, String name, HttpCallback callback) {
        // The four account fields are forwarded as given, and type selects the withdrawal method.
        HttpClient.getInstance().post("Cash.setUserAccount", "addCashAccount")
                .params("uid", uid())
                .params("token", token())
                .params("type", type)
                .params("bank_name", bankName)
                .params("account", account)
                .params("name", name)
                .execute(callback);
    }

    /**
     * 地区的银行列表，每个银行一个 info 元素
     */
    public static void getBankList(String regionId, HttpCallback callback) {
        HttpClient.getInstance().get("Cash.getBankList", "getBankList")
                .params("uid", uid())
                .params("token", token())
                .params("region_id", regionId)
                .execute(callback);
    }

    /**
     * 删除提现账户
     */
    public static void deleteCashAccount(String accountId, HttpCallback callback) {
        // The account id is sent under the key id.
        HttpClient.getInstance().get("Cash.delUserAccount", "deleteCashAccount")
                .params("uid", uid())
                .params("token", token())
                .params("id", accountId)
                .execute(callback);
    }

    /**
     * 账单，type 为 income/expend，时间为秒
     */
    public static void getBillHistory(int p, String type, String startTime, String endTime, HttpCallback callback) {
        // The times arrive as strings and are forwarded unchanged, unlike getBetList2, which
        // converts them.
        HttpClient.getInstance().get("User.getBillHistory", "getBillHistory")
                .params("uid", uid())
                .params("token", token())
                .params("p", p)
                .params("type", type)
                .params("start_time", startTime)
                .params("end_time", endTime)
                .execute(callback);
    }

    /**
     * 系统消息，每条消息一个 info 元素，新的在前
     */
    public static void getSystemMessages(HttpCallback callback) {
        HttpClient.getInstance().get("User.getSystemMessages", "getSystemMessages")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 地区汇率列表，每个地区一个 info 元素
     */
    public static void getRegionsExchangeRate(HttpCallback callback) {
        HttpClient.getInstance().get("User.getRegionsExchangeRate", "getRegionsExchangeRate")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 切换汇率地区
     */
    public static void changeExchangeRateRegion(String id, HttpCallback callback) {
        HttpClient.getInstance().get("User.changeExchangeRateRegion", "changeExchangeRateRegion")
                .params("uid", uid())
                .params("token", token())
                .params("id", id)
                .execute(callback);
    }

    /**
     * 游戏平台菜单，每个菜单一个 info 元素，失败回调 null
     */
    public static void getGamePlats(final CommonCallback<List<JSONObject>> commonCallback) {
        HttpClient.getInstance().get("Game.getGamePlats", "getGamePlats")
                .params("uid", uid())
                .params("token", token())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Stays null when the code is non-zero, which is how failure reaches the
                        // caller.
                        List<JSONObject> list = null;
                        if (code == 0) {
                            // With a zero code the list is created even if info is empty. An empty
                            // list therefore means success with no menus, while null means
                            // failure.
                            list = new ArrayList<>();
                            for (String s : info) {
                                // One JSONObject is added per info element, in the same order;
                                // three strings, for example, give three objects.
                                list.add(JSON.parseObject(s));
                            }
                        }
                        if (commonCallback != null) {
                            commonCallback.callback(list);
                        }
                    }

                    @Override
                    public void onError() {
                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    /**
     * 进入游戏
     */
    public static void enterGame(String plat, String kindID, boolean autoExchange, HttpCallback callback) {
        HttpClient.getInstance().get("Game.enterGame", "enterGame")
                .params("uid", uid())
                .params("token", token())
                .params("plat", plat)
                .params("kindID", kindID)
                .params("autoExchange", autoExchange ? 1 : 0)
                .execute(callback);
    }

    /**
     * 一键回收各平台余额
     */
    public static void backAllCoin(HttpCallback callback) {
        HttpClient.getInstance().get("Game.backAllCoin", "backAllCoin")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 各平台余额
     */
    public static void getBalanceNew(HttpCallback callback) {
        HttpClient.getInstance().get("Game.getBalance", "getBalanceNew")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 平台额度转换，type 为 in/out
     */
    public static void convertCoin(String plat, String type, int coin, HttpCallback callback) {
        // plat, type and coin are forwarded as given; the direction is not checked here.
        HttpClient.getInstance().get("Game.convertCoin", "convertCoin")
                .params("uid", uid())
                .params("token", token())
                .params("plat", plat)
                .params("type", type)
                .params("coin", coin)
                .execute(callback);
    }

    /**
     * 推广信息
     */
    public static void getPopularizeInfo(HttpCallback callback) {
        HttpClient.getInstance().get("Agent.getPopularizeInfo", "getPopularizeInfo")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 推广收益转入余额
     */
    public static void chargeInto(float amount, HttpCallback callback) {
        // A float amount is forwarded as given, with no rounding here.
        HttpClient.getInstance().get("Agent.chargeInto", "chargeInto")
                .params("uid", uid())
                .params("token", token())
                .params("amount", amount)
                .execute(callback);
    }

    /**
     * 一元活动信息
     */
    public static void getFuckActivityInfo(HttpCallback callback) {
        HttpClient.getInstance().get("Activity.getFuckActivityInfo", "getFuckActivityInfo")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 一元活动投注
     */
    public static void fuckActivityBet(int amount, HttpCallback callback) {
        // Sent with post; amount is an int.
        HttpClient.getInstance().post("Activity.fuckActivityBet", "fuckActivityBet")
                .params("uid", uid())
                .params("token", token())
                .params("amount", amount)
                .execute(callback);
    }

    /**
     * 一元活动开奖记录
     */
    public static void getFuckActivityOpenRecord(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Activity.getFuckActivityOpenRecord", "getFuckActivityOpenRecord")
                .params("uid", uid())
                .params("token", token())
                .params("p", p)
                .execute(callback);
    }

    /**
     * 一元活动我的投注
     */
    public static void getFuckActivityBetInfo(HttpCallback callback) {
        HttpClient.getInstance().get("Activity.getFuckActivityBetInfo", "getFuckActivityBetInfo")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * VIP 信息
     */
    public static void getFengLuVIP(HttpCallback callback) {
        HttpClient.getInstance().get("Vip.getFengLuVIP", "getFengLuVIP")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 领取 VIP 礼包
     */
    public static void getFengLuVIPReward(String rewardType, HttpCallback callback) {
        // rewardType is forwarded under the key reward_type as given.
        HttpClient.getInstance().get("Vip.getFengLuVIPReward", "getFengLuVIPReward")
                .params("uid", uid())
                .params("token", token())
                .params("reward_type", rewardType)
                .execute(callback);
    }

    /**
     * 任务列表，每个任务一个 info 元素
     */
    public static void getTaskList(HttpCallback callback) {
        HttpClient.getInstance().get("Task.getTaskList", "getTaskList")
                .params("uid", uid())
                .params("token", token())
                .execute(callback);
    }

    /**
     * 领取任务奖励
     */
    public static void getTaskReward(int taskId, HttpCallback callback) {
        // taskId is sent under the key taskid.
        HttpClient.getInstance().get("Task.getTaskReward", "getTaskReward")
                .params("uid", uid())
                .params("token", token())
                .params("taskid", taskId)
                .execute(callback);
    }
}
