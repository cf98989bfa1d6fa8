// Stand-in for the app maker's server (not the real backend): the HTTP API that HttpUtil calls
// (host + "/api/public/?service=Group.method"), the small HtmlConfig pages and placeholder images,
// all on 127.0.0.1 with the state kept in memory. The socket side is in Hub, the lotteries in Lottery.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台替身：start(port) 起 HTTP（只绑 127.0.0.1）和长连接，返回 HTTP 端口；所有状态在内存里，
 * 每个回答都由之前的请求算出来。金币 coin 的单位是显示单位的十分之一（客户端除以 10 显示）。
 */
public final class Backend {
    static final Object LOCK = new Object();
    static final Random RND = new Random();
    static final int[] VIP_CHARGE = {0, 100, 500, 2000, 10000, 50000};
    static final int[] VIP_WEEK = {0, 5, 10, 30, 60, 150};
    static final int[] VIP_UP = {0, 10, 30, 80, 200, 500};
    static final int[] BONUS = {1, 2, 3, 5, 8, 10, 20};
    static final String[][] REGIONS = {{"CN", "中国"}, {"VN", "Việt Nam"}, {"TH", "ไทย"}};
    static final String[][] RATES = {{"1", "China", "CNY", "¥", "1"}, {"2", "Vietnam", "VND", "₫", "3500"}, {"3", "Thailand", "THB", "฿", "5"}};
    static final String[][] BANKS = {{"1", "工商银行", "gongshang"}, {"1", "建设银行", "jianshe"}, {"1", "招商银行", "zhaoshang"},
            {"2", "Vietcombank", "vietcombank"}, {"2", "BIDV", "bidv"}, {"3", "Bangkok Bank", "bangkok"}, {"3", "Kasikorn Bank", "kasikorn"}};
    static final String[][] GIFTS = {{"1", "玫瑰", "1"}, {"2", "棒棒糖", "5"}, {"3", "跑车", "100"}, {"4", "火箭", "500"}};
    static final String[][] PLATS = {{"qp", "棋牌", "620", "德州扑克", "630", "十三水"}, {"dz", "电子", "101", "水果机", "102", "捕鱼"},
            {"zr", "真人", "1", "真人百家乐", "2", "真人轮盘"}};
    static final String[][] IMPRESS = {{"1", "颜值高", "#FF6699"}, {"2", "声音好听", "#33CC99"}, {"3", "幽默", "#FF9900"}, {"4", "耐心", "#3399FF"}};
    static final String[][] APPS = {{"1", "微信"}, {"2", "QQ"}, {"3", "Telegram"}};
    static final String[][] PRIZES = {{"谢谢参与", "0"}, {"1金币", "1"}, {"5金币", "5"}, {"20金币", "20"}};
    static final String[][] TASKS = {{"1", "首充任务", "充值", "1", "100", "10"}, {"2", "投注任务", "投注", "2", "50", "5"},
            {"3", "提现任务", "提现", "3", "1", "5"}};
    static final long GUARD_PRICE = 50;
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAOBgQP///yH5BAAAAAAALAAAAAABAAEAAAIBRAA7"); // one opaque orange pixel
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, User> guests = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, Live> lives = new LinkedHashMap<>();
    static final Map<String, JSONObject> traces = new HashMap<>();
    static final Map<Long, Map<String, Long>> pool = new HashMap<>();
    static final List<JSONObject> poolDraws = new ArrayList<>();
    static final List<JSONObject> poolBets = new ArrayList<>();
    static String host = "http://127.0.0.1";
    // 后台的运营设置：维护开关和提示、最新版本号（null 为客户端自己的版本）、首页公告（JSON 数组）
    static int maintainSwitch;
    static String maintainTips = "", latestVersion, notices = "[]";
    // 后台没配游戏时 ad_config.game 为空（测试用）
    public static volatile boolean noGameConfig;
    static int nextUid, nextId;
    static long poolPeriod, startDay;
    private static HttpServer http;
    private static ScheduledExecutorService ticker;

    static final class User {
        String id, nick, inviter, token = "", phone = "", regionId = "1";
        long coin, signDay = -1, weekClaimed = -1;
        double charged, betTotal, agentCoin, inviteCoin, chargeCoin, withdrawn, withdrawing, chargedInto;
        int invites, nameChanges, signCount, vipClaimed, drawsUsed, withdrawCount;
        final Set<String> follows = new HashSet<>(), paid = new HashSet<>(), tasksDone = new HashSet<>();
        final Map<String, Integer> plats = new LinkedHashMap<>();
        final Map<String, String> contacts = new LinkedHashMap<>(), impress = new HashMap<>();
        final List<JSONObject> accounts = new ArrayList<>(), withdrawals = new ArrayList<>(), bills = new ArrayList<>(), messages = new ArrayList<>();

        String avatar() {
            return img("avatar_" + id);
        }
    }

    static final class Live {
        User u;
        String title, city, region, stream, typeVal, lotteryType;
        int type;
        long votes, dayVotes, day;
        final Map<String, Long> contrib = new HashMap<>();
        final Set<String> guards = new LinkedHashSet<>();
        final List<Red> reds = new ArrayList<>();
    }

    static final class Red {
        String id, des;
        User u;
        long rest;
        int nums;
        final Set<String> got = new HashSet<>();
    }

    private Backend() {
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: http://127.0.0.1:" + port + "  socket 127.0.0.1:" + Hub.port
                + "  (run the app with -D" + "albetix.hosts=http://127.0.0.1:" + port + ")");
        Thread.currentThread().join();
    }

    /**
     * 起服务，port 为 0 时任选空闲端口；返回 HTTP 端口。之前的状态全部清掉
     */
    public static int start(int port) {
        synchronized (LOCK) {
            try {
                return open(port);
            } catch (IOException e) {
                stop();
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    private static int open(int port) throws IOException {
        stop();
        users.clear();
        guests.clear();
        codes.clear();
        lives.clear();
        traces.clear();
        pool.clear();
        poolDraws.clear();
        poolBets.clear();
        setSwitches(0, "", null, "[]");
        nextUid = 100001;
        nextId = 0;
        startDay = now() / 86400 * 86400;
        poolPeriod = period(now());
        String[][] anchors = {{"10001", "小美", "上海", "CN", "0", "", "26"}, {"10002", "Lily", "北京", "CN", "0", "", "28"},
                {"10003", "阿强", "广州", "CN", "2", "10", "30"}, {"10004", "Mai", "Hà Nội", "VN", "3", "2", "31"}};
        for (String[] a : anchors) {
            User u = newUser(a[0], a[1]);
            u.contacts.put("1", "wx_" + a[0]);
            Live l = live(u, a[1] + "的直播间", Integer.parseInt(a[4]), a[5]);
            l.city = a[2];
            l.region = a[3];
            l.lotteryType = a[6];
        }
        Lottery.reset();
        Hub.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", Backend::handle);
        http.start();
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "backend-ticker");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(() -> {
            synchronized (LOCK) {
                try {
                    Lottery.tick(now());
                    poolTick(now());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        return http.getAddress().getPort();
    }

    public static void stop() {
        synchronized (LOCK) {
            if (http != null) {
                http.stop(0);
                http = null;
            }
            if (ticker != null) {
                ticker.shutdownNow();
                ticker = null;
            }
            Hub.stop();
        }
    }

    /**
     * 改后台的运营设置（测试用）：维护开关和提示，最新版本号（null 为客户端自己的版本），首页公告（JSON 数组）
     */
    public static void setSwitches(int maintain, String tips, String version, String noticesJson) {
        synchronized (LOCK) {
            maintainSwitch = maintain;
            maintainTips = tips;
            latestVersion = version;
            notices = noticesJson;
        }
    }

    /**
     * 最近一次发给这个手机号的短信验证码（短信网关的替身），没有时为 null
     */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return codes.get(phone);
        }
    }

    /**
     * 改彩种期长（同系统属性 backend.period），服务已起时也生效；各彩种重新开始，未结算的注单清掉
     */
    public static void lotteryPeriod(int seconds) {
        synchronized (LOCK) {
            if (!String.valueOf(seconds).equals(System.getProperty("backend.period")) || Lottery.GAMES.isEmpty()) {
                System.setProperty("backend.period", String.valueOf(seconds));
                Lottery.reset();
            }
        }
    }

    // ---------------- HTTP ----------------

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            String path = ex.getRequestURI().getPath();
            synchronized (LOCK) {
                host = "http://" + ex.getRequestHeaders().getFirst("Host");
                if (path.startsWith("/api/public")) {
                    out = api(p).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/img/")) {
                    boolean gif = path.endsWith(".gif");
                    out = gif ? GIF : PNG;
                    type = gif ? "image/gif" : "image/png";
                } else if (path.equals("/index.php") || path.equals("/game")) {
                    out = page(path, p).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                    status = 404;
                    type = "text/plain";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = JSON.toJSONString(o("ret", 500, "data", null, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static String api(Map<String, String> p) {
        String svc = s(p, "service");
        switch (svc) {
            case "Home.getConfig": return ok(config(p));
            case "Login.guestLogin": return guestLogin(p);
            case "Login.userLogin": return userLogin(p);
            case "Login.getCode": return getCode(p);
            case "Renvario.start": case "Renvario.getStart": case "Renvario.installTrace": return trace(svc, p);
            default: break;
        }
        User u = users.get(s(p, "uid"));
        if (u == null || u.token.isEmpty() || !u.token.equals(s(p, "token"))) {
            return err(700, "登录已过期，请重新登录");
        }
        String r = switch (svc) {
            case "User.getBaseInfo" -> ok(userInfo(u));
            case "User.reportOP" -> ok();
            case "User.bindMobile" -> bindMobile(u, p);
            case "User.updateFields" -> updateFields(u, p);
            case "User.updateContacts" -> { u.contacts.put(s(p, "id"), s(p, "content")); yield okMsg("保存成功"); }
            case "User.setDistribut" -> setDistribut(u, p);
            case "User.requestBonus" -> ok(o("bonus_switch", 1, "bonus_day", bonusDay(u), "bonus_list", bonusList(), "count_day", String.valueOf(signed(u))));
            case "User.getBonus" -> getBonus(u);
            case "Home.getHot", "Home.getLiveListByType" -> liveList(u, p, false);
            case "Home.getFollow" -> liveList(u, p, true);
            case "Live.checkLive" -> checkLive(p);
            case "Live.roomCharge", "Live.timeCharge" -> roomCharge(u, p, svc.equals("Live.timeCharge"));
            case "Live.getUserLists" -> ok(o("userlist", Hub.roomUsers(s(p, "liveuid"))));
            case "Live.enterRoom" -> lives.containsKey(s(p, "liveuid")) ? ok(room(u, lives.get(s(p, "liveuid")))) : err(1, "直播已结束");
            case "Live.createRoom" -> createRoom(u, p);
            case "Live.stopRoom" -> { lives.remove(u.id); yield okMsg("直播已结束"); }
            case "Live.getLiveContact" -> liveContact(p);
            case "Live.getLiveInfo" -> lives.containsKey(s(p, "liveuid")) ? ok(o("info", a(liveJson(lives.get(s(p, "liveuid")), 0)))) : err(1, "主播未开播");
            case "Live.getLiveStatus" -> lives.containsKey(u.id) ? ok() : err(1, "直播已结束");
            case "Live.getLuckyDraw" -> ok(luckyInfo(u));
            case "Live.luckyDraw" -> luckyDraw(u);
            case "Live.getDayGiftRank" -> ok(o("data", dayRank()));
            case "Guard.getGuardList", "Guard.buyGuard", "Red.sendRed", "Red.getRedList", "Red.robRed" -> !lives.containsKey(s(p, "liveuid"))
                    ? err(1, "直播已结束") : svc.startsWith("Guard.") ? guard(u, lives.get(s(p, "liveuid")), svc.equals("Guard.buyGuard"))
                    : red(u, lives.get(s(p, "liveuid")), svc, p);
            case "User.getAllImpress" -> impress(u, p);
            case "User.setImpress" -> { u.impress.put(s(p, "touid"), s(p, "impressid")); yield okMsg("保存成功"); }
            case "User.setAttent" -> ok(o("isattent", u.follows.remove(s(p, "touid")) ? 0 : u.follows.add(s(p, "touid")) ? 1 : 0));
            case "Lottery.getLotteryList" -> ok(o("lotteryList", Lottery.list()));
            case "Lottery.getBetViewInfo", "Lottery.getHomeBetViewInfo" -> Lottery.view(u, s(p, "lotteryType"));
            case "Lottery.getOpenHistory" -> Lottery.history(s(p, "lotteryType"));
            case "Lottery.betting" -> Lottery.bet(u, p);
            case "Lottery.getBetList" -> Lottery.betList(u, p);
            case "Charge.getPayConfig" -> ok(payConfig(s(p, "region")));
            case "Charge.newOrder" -> newOrder(u, p);
            case "Cash.getWithdraw" -> ok(withdrawInfo(u));
            case "Cash.gameWithdraw", "Cash.withdraw" -> withdraw(u, p, svc.equals("Cash.gameWithdraw"));
            case "Cash.getUserAccountList" -> ok(u.accounts.toArray());
            case "Cash.setUserAccount" -> addAccount(u, p);
            case "Cash.delUserAccount" -> u.accounts.removeIf(x -> x.getString("id").equals(s(p, "id"))) ? okMsg("删除成功") : err(1, "账户不存在");
            case "Cash.getBankList" -> banks(p);
            case "User.getBillHistory" -> bills(u, p);
            case "User.getSystemMessages" -> ok(u.messages.toArray());
            case "User.getRegionsExchangeRate" -> ok(rates().toArray());
            case "User.changeExchangeRateRegion" -> changeRate(u, p);
            case "Game.getGamePlats" -> ok(gamePlats().toArray());
            case "Game.enterGame" -> enterGame(u, p);
            case "Game.backAllCoin" -> { backAll(u); yield okMsg("回收成功"); }
            case "Game.getBalance" -> ok(o("coin", String.valueOf(u.coin), "platArray", platArray(u)));
            case "Game.convertCoin" -> convert(u, p);
            case "Agent.getPopularizeInfo" -> ok(popularize(u));
            case "Agent.chargeInto" -> chargeInto(u, p);
            case "Activity.getFuckActivityInfo" -> ok(poolInfo(u));
            case "Activity.fuckActivityBet" -> poolBet(u, p);
            case "Activity.getFuckActivityOpenRecord" -> ok(poolRecords(u, p));
            case "Activity.getFuckActivityBetInfo" -> ok(poolMyBets(u));
            case "Vip.getFengLuVIP" -> ok(vip(u));
            case "Vip.getFengLuVIPReward" -> vipReward(u, s(p, "reward_type"));
            case "Task.getTaskList" -> ok(tasks(u).toArray());
            case "Task.getTaskReward" -> taskReward(u, s(p, "taskid"));
            default -> null;
        };
        return r != null ? r : JSON.toJSONString(o("ret", 400, "data", null, "msg", "unknown service " + svc));
    }

    // ---------------- 登录、用户 ----------------

    static User newUser(String id, String nick) {
        User u = new User();
        u.id = id != null ? id : String.valueOf(nextUid++);
        u.nick = nick != null ? nick : "用户" + u.id;
        for (String[] pl : PLATS) {
            u.plats.put(pl[0], 0);
        }
        users.put(u.id, u);
        return u;
    }

    static JSONObject config(Map<String, String> p) {
        String version = s(p, "version");
        // 带了有效的 uid、token 时 info 为该用户保存的联系方式
        User u = users.get(s(p, "uid"));
        Map<String, String> contacts = u != null && !u.token.isEmpty() && u.token.equals(s(p, "token")) ? u.contacts : Collections.emptyMap();
        JSONArray apps = new JSONArray();
        for (String[] ap : APPS) {
            apps.add(o("id", ap[0], "app_name", ap[1], "app_logo", img("app_" + ap[0]), "info", contacts.getOrDefault(ap[0], "")));
        }
        JSONArray games = new JSONArray();
        for (String t : new String[]{"26", "28", "30"}) {
            games.add(o("kindID", t, "plat", "lottery", "type", "1", "src", img("game_" + t), "src_type", "1", "dump_url", "", "desc", Lottery.GAMES.get(t).name));
        }
        games.add(o("kindID", PLATS[0][2], "plat", PLATS[0][0], "type", "1", "src", img("game_" + PLATS[0][0]), "src_type", "1", "dump_url", "", "desc", PLATS[0][3]));
        JSONArray banners = a(o("image", img("banner_1"), "url", host + "/index.php?g=Appapi&m=page&id=2"));
        JSONArray launch = a(o("kindID", "", "plat", "", "type", "1", "src", host + "/img/launch_ad.gif", "src_type", "2",
                "dump_url", host + "/index.php?g=Appapi&m=page&id=2", "desc", ""));
        return o("op_domain", host, "maintain_switch", maintainSwitch, "maintain_tips", maintainTips,
                "version", latestVersion != null ? latestVersion : version.split("（")[0], "update_des", latestVersion != null ? "新版本 " + latestVersion : "",
                "download_apk_url", host + "/app.apk", "chat_server_url", host + "/index.php?g=Appapi&m=kefu&uid={uid}&name={name}",
                "live_ad_text", "新人充值有礼", "live_ad_url", host + "/index.php?g=Appapi&m=page&id=2", "fuckactivity", 1,
                "name_coin", "金币", "name_votes", "钻石", "app_list", apps, "ad_config", o("game", noGameConfig ? new JSONArray() : games, "launch", launch), "ads", o("2", banners, "4", banners),
                "system_msg", a("欢迎来到直播间，请文明聊天"), "game_system_msg", a("理性投注，量力而行"), "quick_say", a("主播好", "666", "加油"),
                "chat_level", 1, "default_old_view", 0, "decrypt_sdk_key", "");
    }

    static String guestLogin(Map<String, String> p) {
        String device = s(p, "device");
        User u = device.isEmpty() ? null : guests.get(device);
        if (u == null) {
            u = newUser(null, null);
            u.nick = "游客" + u.id;
            if (!device.isEmpty()) {
                guests.put(device, u);
            }
        }
        u.token = token();
        return ok(o("id", u.id, "token", u.token));
    }

    static String getCode(Map<String, String> p) {
        String phone = s(p, "mobile");
        if (phone.isEmpty()) {
            return err(1, "请输入手机号");
        }
        codes.put(phone, String.format(Locale.ENGLISH, "%06d", RND.nextInt(1000000)));
        return okMsg("验证码已发送");
    }

    /**
     * 验证码对了就作废（只能用一次）
     */
    static boolean checkCode(String phone, String code) {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    static String userLogin(Map<String, String> p) {
        String phone = s(p, "user_login");
        if (!checkCode(phone, s(p, "code"))) {
            return err(1001, "验证码错误");
        }
        User u = null;
        for (User x : users.values()) {
            if (x.phone.equals(phone)) {
                u = x;
            }
        }
        int isreg = 0;
        if (u == null) {
            u = newUser(null, null);
            u.phone = phone;
            isreg = 1;
        }
        u.token = token();
        return ok(o("id", u.id, "token", u.token, "dfk", false, "dsm", false, "isreg", isreg, "isagent", u.invites > 0 ? 1 : 0));
    }

    static JSONObject userInfo(User u) {
        return o("id", u.id, "user_nicename", u.nick, "user_login", u.phone, "avatar", u.avatar(), "coin", String.valueOf(u.coin),
                "level", vipLevel(u), "notices", notices, "change_name_cost", u.nameChanges > 0 ? 10 : 0,
                "is_bind_mobile", u.phone.isEmpty() ? 0 : 1, "region_exchange_info", rate(u.regionId));
    }

    static String bindMobile(User u, Map<String, String> p) {
        String phone = s(p, "mobile");
        for (User x : users.values()) {
            if (x != u && x.phone.equals(phone)) {
                return err(1, "该手机号已被绑定");
            }
        }
        if (!checkCode(phone, s(p, "code"))) {
            return err(1001, "验证码错误");
        }
        u.phone = phone;
        return okMsg("绑定成功");
    }

    static String updateFields(User u, Map<String, String> p) {
        JSONObject f = JSON.parseObject(s(p, "fields"));
        String nick = f == null ? "" : f.getString("user_nicename");
        if (nick == null || nick.trim().isEmpty()) {
            return err(1, "昵称不能为空");
        }
        long cost = u.nameChanges > 0 ? 100 : 0;
        if (u.coin < cost) {
            return err(1008, "余额不足");
        }
        if (cost > 0) {
            addCoin(u, -cost, "修改昵称", "");
        }
        u.nick = nick.trim();
        u.nameChanges++;
        return ok(o("msg", "修改成功"));
    }

    static String setDistribut(User u, Map<String, String> p) {
        User agent = users.get(s(p, "code"));
        if (agent == null || agent == u) {
            return err(1, "邀请码错误");
        }
        if (u.inviter != null) {
            return err(1, "已经填写过邀请码");
        }
        u.inviter = agent.id;
        agent.invites++;
        agent.agentCoin += 5;
        agent.inviteCoin += 5;
        return ok(o("msg", "邀请码填写成功"));
    }

    static long today() {
        return java.time.LocalDate.now().toEpochDay();
    }

    /**
     * 连续签到天数（断签后归零）
     */
    static int signed(User u) {
        return u.signDay >= today() - 1 ? u.signCount : 0;
    }

    /**
     * 今天要签第几天，今天已签为 0
     */
    static int bonusDay(User u) {
        return u.signDay == today() ? 0 : signed(u) % BONUS.length + 1;
    }

    static JSONArray bonusList() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < BONUS.length; i++) {
            list.add(o("day", String.valueOf(i + 1), "coin", String.valueOf(BONUS[i])));
        }
        return list;
    }

    static String getBonus(User u) {
        int day = bonusDay(u);
        if (day == 0) {
            return err(1, "今天已经签到过了");
        }
        addCoin(u, BONUS[day - 1] * 10L, "签到奖励 第" + day + "天", "");
        u.signCount = day;
        u.signDay = today();
        return okMsg("签到成功", o("coin", String.valueOf(BONUS[day - 1])));
    }

    // ---------------- 直播 ----------------

    static Live live(User u, String title, int type, String typeVal) {
        Live l = new Live();
        l.u = u;
        l.title = title;
        l.type = type;
        l.typeVal = typeVal;
        l.city = "";
        l.region = "CN";
        l.lotteryType = "26";
        l.stream = u.id + "_" + now();
        lives.put(u.id, l);
        return l;
    }

    static JSONObject liveJson(Live l, int pos) {
        return o("uid", l.u.id, "avatar", l.u.avatar(), "avatar_thumb", l.u.avatar(), "user_nicename", l.u.nick, "title", l.title,
                "city", l.city, "stream", l.stream, "pull", host + "/live/" + l.stream + ".flv", "thumb", img("thumb_" + l.u.id),
                "type", l.type, "type_val", l.typeVal, "game_action", 0, "level_anchor", 1, "goodnum", l.u.id, "sex", 2,
                "nums", String.valueOf(Hub.roomUsers(l.u.id).size()), "game", "", "lottery_name", Lottery.GAMES.get(l.lotteryType).name,
                "live_region", regionJson(l.region).getString("name"), "live_region_icon", img("flag_" + l.region), "have_red_envelope", !l.reds.isEmpty(), "live_pos", pos);
    }

    static JSONObject regionJson(String code) {
        for (String[] r : REGIONS) {
            if (r[0].equals(code)) {
                return o("countryCode", r[0], "name", r[1], "icon", img("flag_" + r[0]));
            }
        }
        return regionJson(REGIONS[0][0]);
    }

    static JSONArray regions() {
        JSONArray list = new JSONArray();
        for (String[] r : REGIONS) {
            list.add(regionJson(r[0]));
        }
        return list;
    }

    static String liveList(User u, Map<String, String> p, boolean follow) {
        String region = regionJson(s(p, "region")).getString("countryCode");
        List<JSONObject> list = new ArrayList<>();
        for (Live l : lives.values()) {
            if (follow ? u.follows.contains(l.u.id) : l.region.equals(region)) {
                list.add(liveJson(l, list.size()));
            }
        }
        return ok(o("list", page(list, i(p, "p"), 20), "live_current_region", regionJson(region), "live_support_regions", regions()));
    }

    static String typeMsg(Live l) {
        return l.type == 2 ? "本房间为门票房间，需支付 " + l.typeVal + " 金币" : l.type == 3 ? "本房间按时收费，每分钟 " + l.typeVal + " 金币" : "";
    }

    static String checkLive(Map<String, String> p) {
        Live l = lives.get(s(p, "liveuid"));
        if (l == null) {
            return err(1, "直播已结束");
        }
        return ok(o("type", l.type, "type_val", l.typeVal, "type_msg", typeMsg(l)));
    }

    /**
     * 门票房间只收一次，计时房间每次都收
     */
    static String roomCharge(User u, Map<String, String> p, boolean time) {
        Live l = lives.get(s(p, "liveuid"));
        if (l == null) {
            return err(1, "直播已结束");
        }
        if (l.type == 3 || l.type == 2 && !u.paid.contains(l.stream)) {
            long price = (long) d(l.typeVal);
            if (u.coin < price * 10) {
                return err(1008, "余额不足，请充值");
            }
            addCoin(u, -price * 10, (l.type == 2 ? "门票 " : "计时收费 ") + l.title, l.u.nick);
            vote(l, u, price);
            u.paid.add(l.stream);
        }
        return time ? ok(o("live_votes", String.valueOf(l.votes))) : ok(o("coin", String.valueOf(u.coin)));
    }

    static void vote(Live l, User from, long votes) {
        long day = today();
        if (l.day != day) {
            l.day = day;
            l.dayVotes = 0;
        }
        l.votes += votes;
        l.dayVotes += votes;
        l.contrib.merge(from.id, votes, Long::sum);
    }

    static JSONArray giftList() {
        JSONArray list = new JSONArray();
        for (String[] g : GIFTS) {
            list.add(o("id", g[0], "giftname", g[1], "needcoin", g[2], "gifticon", img("gift_" + g[0])));
        }
        return list;
    }

    static JSONObject room(User u, Live l) {
        JSONArray icons = new JSONArray();
        String[][] ic = {{"live_contact", "主播名片"}, {"task", "任务"}, {"luckdraw", "幸运抽奖"}, {"fuckactivity", "一元夺宝"}, {"charge", "充值"},
                {"custom_url", "活动"}};
        for (String[] x : ic) {
            icons.add(o("type", x[0], "name", x[1], "icon", img("icon_" + x[0]), "jump_url", x[0].equals("custom_url") ? host + "/index.php?g=Appapi&m=page&id=2" : ""));
        }
        return o("chatserver", "127.0.0.1:" + Hub.port, "votestotal", String.valueOf(l.votes), "guard_nums", l.guards.size(),
                "isattention", u.follows.contains(l.u.id) ? 1 : 0, "userlists", Hub.roomUsers(l.u.id), "userlist_time", 10,
                "icons", icons, "lotteryInfo", o("lotteryType", l.lotteryType, "logo", img("lottery_" + l.lotteryType)),
                "chat_free_times", 5, "chat_total_free_times", 5, "barrage_fee", "1", "giftlist", giftList(), "stream_key", "");
    }

    static String createRoom(User u, Map<String, String> p) {
        int type = i(p, "type");
        if (type != 0 && s(p, "type_val").isEmpty()) {
            return err(1, "请设置房间价格或密码");
        }
        Live l = live(u, s(p, "title").isEmpty() ? u.nick + "的直播间" : s(p, "title"), type, s(p, "type_val"));
        JSONObject r = room(u, l);
        r.put("stream", l.stream);
        r.put("push", host + "/live/" + l.stream);
        return ok(r);
    }

    static String liveContact(Map<String, String> p) {
        User a = users.get(s(p, "liveuid"));
        if (a == null) {
            return err(1, "主播不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (String[] ap : APPS) {
            String info = a.contacts.get(ap[0]);
            if (info != null && !info.isEmpty()) {
                list.add(o("id", ap[0], "app_name", ap[1], "app_logo", img("app_" + ap[0]), "info", info));
            }
        }
        return ok(list.toArray());
    }

    static String impress(User u, Map<String, String> p) {
        List<String> sel = Arrays.asList(u.impress.getOrDefault(s(p, "touid"), "").split(","));
        List<JSONObject> list = new ArrayList<>();
        for (String[] im : IMPRESS) {
            list.add(o("id", im[0], "name", im[1], "color", im[2], "isselect", sel.contains(im[0]) ? 1 : 0));
        }
        return ok(list.toArray());
    }

    static JSONArray dayRank() {
        List<Live> list = new ArrayList<>();
        for (Live l : lives.values()) {
            if (l.day == today() && l.dayVotes > 0) {
                list.add(l);
            }
        }
        list.sort((x, y) -> Long.compare(y.dayVotes, x.dayVotes));
        JSONArray out = new JSONArray();
        for (Live l : list) {
            out.add(o("uid", l.u.id, "name", l.u.nick, "photo", l.u.avatar(), "coin", String.valueOf(l.dayVotes)));
        }
        return out;
    }

    static int drawsLeft(User u) {
        return 1 + (int) (u.betTotal / 100) - u.drawsUsed;
    }

    static JSONObject luckyInfo(User u) {
        JSONArray prizes = new JSONArray();
        for (String[] pr : PRIZES) {
            prizes.add(o("name", pr[0]));
        }
        return o("left_times", drawsLeft(u), "pool", "奖池：" + PRIZES[PRIZES.length - 1][0], "reward", prizes,
                "rule", "<p>每人一次免费抽奖，每投注 100 金币再得一次。</p>",
                "process_tip", "再投注 " + fmt(100 - u.betTotal % 100) + " 金币可多抽一次");
    }

    static String luckyDraw(User u) {
        if (drawsLeft(u) <= 0) {
            return err(1, "没有抽奖次数了");
        }
        String[] pr = PRIZES[RND.nextInt(PRIZES.length)];
        u.drawsUsed++;
        if (!pr[1].equals("0")) {
            addCoin(u, Long.parseLong(pr[1]) * 10, "幸运抽奖 " + pr[0], "");
        }
        return ok(o("name", pr[0], "left_times", drawsLeft(u)));
    }

    // ---------------- 守护、红包 ----------------

    /**
     * 守护只有一种，价格固定；开通后向房间发 BuyGuard(28)，带守护人数
     */
    static String guard(User u, Live l, boolean buy) {
        if (!buy) {
            JSONArray list = new JSONArray();
            for (String id : l.guards) {
                list.add(o("uid", id, "user_nicename", users.get(id).nick, "guard_type", 1, "guard_name", "守护"));
            }
            return ok(o("price", String.valueOf(GUARD_PRICE), "list", list));
        }
        if (l.guards.contains(u.id)) {
            return err(1, "你已经是守护了");
        }
        if (u.coin < GUARD_PRICE * 10) {
            return err(1008, "余额不足");
        }
        addCoin(u, -GUARD_PRICE * 10, "开通守护", l.u.nick);
        vote(l, u, GUARD_PRICE);
        l.guards.add(u.id);
        Hub.toRoom(l.u.id, 28, o("uid", u.id, "guardType", 1, "guardNum", l.guards.size(), "votes", String.valueOf(l.votes)), null);
        return okMsg("开通成功", o("coin", String.valueOf(u.coin)));
    }

    /**
     * 发红包后向房间发 SendRed(29)。列表只有没抢完的；每人每个红包抢一次，金额随机，最后一个拿走剩下的
     */
    static String red(User u, Live l, String svc, Map<String, String> p) {
        if (svc.equals("Red.getRedList")) {
            List<JSONObject> list = new ArrayList<>();
            for (Red r : l.reds) {
                list.add(o("id", r.id, "user_nicename", r.u.nick, "des", r.des, "nums", r.nums, "nums_left", r.nums - r.got.size(),
                        "coin_left", String.valueOf(r.rest), "isrob", r.got.contains(u.id) ? 1 : 0));
            }
            return ok(list.toArray());
        } else if (svc.equals("Red.robRed")) {
            Red r = null;
            for (Red x : l.reds) {
                r = x.id.equals(s(p, "redid")) ? x : r;
            }
            if (r == null || r.got.contains(u.id)) {
                return err(1, r == null ? "红包已抢完" : "你已经抢过这个红包了");
            }
            int left = r.nums - r.got.size();
            long win = left == 1 ? r.rest : 1 + RND.nextInt((int) Math.min(2 * r.rest / left, r.rest - left + 1));
            r.rest -= win;
            r.got.add(u.id);
            if (left == 1) {
                l.reds.remove(r);
            }
            addCoin(u, win, "抢红包", r.u.nick);
            return ok(o("win", String.valueOf(win), "coin", String.valueOf(u.coin)));
        }
        long coin = l(p, "coin") * 10;
        int nums = i(p, "nums");
        if (nums < 1 || coin < nums) {
            return err(1, "请填写红包金额和个数");
        }
        if (u.coin < coin) {
            return err(1008, "余额不足");
        }
        addCoin(u, -coin, "发红包", l.u.nick);
        Red r = new Red();
        r.id = String.valueOf(++nextId);
        r.u = u;
        r.des = s(p, "des");
        r.rest = coin;
        r.nums = nums;
        l.reds.add(r);
        Hub.toRoom(l.u.id, 29, o("uid", u.id, "userNiceName", u.nick, "des", r.des), null);
        return okMsg("红包已发出", o("coin", String.valueOf(u.coin)));
    }

    // ---------------- 金币、充值、提现、账单 ----------------

    /**
     * 所有余额变动都走这里并记一笔账单，delta 为十分之一单位
     */
    static void addCoin(User u, long delta, String desc, String to) {
        u.coin += delta;
        u.bills.add(o("t", now(), "delta", delta, "desc", desc, "addtime", time(now()), "tonickname", to,
                "totalcoin", fmt(Math.abs(delta) / 10.0), "after_coin", fmt(u.coin / 10.0)));
    }

    /**
     * 该支付地区的充值配置：本地银行卡转账（币种、汇率同 RATES，channelID 的十位为地区序号），中国另有扫码和代付
     */
    static JSONObject payConfig(String code) {
        JSONObject region = regionJson(code);
        int r = 0;
        while (!REGIONS[r][0].equals(region.getString("countryCode"))) {
            r++;
        }
        String[] rate = RATES[r];
        int k = Integer.parseInt(rate[4]);
        JSONArray banks = new JSONArray();
        for (String[] b : BANKS) {
            if (b[0].equals(rate[0])) {
                banks.add(o("bankName", b[1], "bankNum", "6222000011112222", "bankOwn", "收款人", "bankGate", ""));
            }
        }
        JSONObject channel = o("type", "channelClass", "viewType", 1, "content", o("title", "银行卡转账", "subTitle", "1:" + rate[4], "channelID", r * 10 + 1,
                "curreny_unit", rate[3], "tip", "转账后提交订单，金币即时到账", "discount_type", 0, "exchange_rate", k));
        JSONArray quick = new JSONArray();
        for (String q : new String[]{"100", "200", "500", "1000", "5000"}) {
            quick.add(o("title", String.valueOf(Integer.parseInt(q) * k), "subTitle", ""));
        }
        JSONObject amount = o("type", "chosseAmountClass", "viewType", 1, "content", o("openCustom", true, "amountRange", a(String.valueOf(10 * k), String.valueOf(50000 * k)), "quick_amount", quick));
        JSONObject transfer = o("type", "transferClass", "viewType", 1, "content", o("list", banks));
        // reqClass（付款人、备注表单）在前，其后的富文本才作为说明显示
        JSONObject req = o("type", "reqClass", "viewType", 1, "content", o());
        JSONObject rich = o("type", "richtextClass", "viewType", 1, "content", o("viewString", "<p>转账完成后提交订单，金币即时到账。</p>"));
        JSONObject head = o("title", "银行卡", "subTitle", rate[2] + " 转账充值", "icon", img("pay_bank"), "subIcon", "");
        JSONObject bank = o("head", head, "models", a(o("subContent", a(channel, amount, transfer, req, rich))));
        JSONArray classes = a(bank);
        if (r == 0) {
            // viewType 2：按说明付款；viewType 3（insteadClass）：代付人列表
            JSONObject online = o("type", "channelClass", "viewType", 2, "content", o("title", "扫码支付", "subTitle", "", "channelID", 2));
            JSONObject onlineRich = o("type", "richtextClass", "viewType", 2, "content", o("viewString", "<p>扫码付款后联系客服上分</p>"));
            bank.getJSONArray("models").add(o("subContent", a(online, onlineRich)));
            JSONObject instead = o("type", "insteadClass", "viewType", 3, "content", o("title", "代付", "subTitle", "", "channelID", 3,
                    "users", a(o("name", "代付小王", "qq", "10001", "wechat", "wx_pay", "alipay", "pay@ali", "quota", "20000"))));
            classes.add(o("head", o("title", "代付", "subTitle", "找人代充", "icon", img("pay_instead"), "subIcon", ""), "models", a(o("subContent", a(instead)))));
        }
        return o("pay_current_region", region, "pay_support_regions", regions(), "data", o("marquee", o("msg", a("充值即时到账，请核对收款信息")),
                "chargeClass", classes));
    }

    /**
     * money 为所选渠道地区的币种，按其汇率折成金币
     */
    static String newOrder(User u, Map<String, String> p) {
        double money = d(s(p, "money")) / d(RATES[Math.min(i(p, "channelID") / 10, RATES.length - 1)][4]);
        if (money < 10 || money > 50000) {
            return err(1, "充值金额需在 10-50000 之间");
        }
        addCoin(u, Math.round(money * 10), "充值", "");
        message(u, "充值到账", "充值 " + fmt(money) + " 金币已到账，当前余额 " + fmt(u.coin / 10.0) + " 金币");
        u.charged += money;
        User agent = u.inviter == null ? null : users.get(u.inviter);
        if (agent != null) {
            agent.agentCoin += money * 0.02;
            agent.chargeCoin += money * 0.02;
        }
        return okMsg("充值成功", o("orderid", "C" + (++nextId), "coin", String.valueOf(u.coin)));
    }

    /**
     * 给用户的系统消息，新的在前
     */
    static void message(User u, String title, String content) {
        u.messages.add(0, o("title", title, "content", content, "addtime", time(now())));
    }

    static JSONObject withdrawInfo(User u) {
        return o("new_coin", fmt(u.coin / 10.0), "balance", fmt(u.coin / 10.0), "tip", "单笔提现最少 100 金币",
                "needFlow", fmt(Math.max(0, u.charged - u.betTotal)), "noWithdrawAmount", 0,
                "support_withdraw_type", a(o("type", 3, "name", "银行卡"), o("type", 6, "name", "USDT"), o("type", 7, "name", "支付宝")));
    }

    /**
     * gameWithdraw 从余额提（amount 为十分之一单位），withdraw 从推广收益提（amount 为金币）
     */
    static String withdraw(User u, Map<String, String> p, boolean game) {
        JSONObject acct = null;
        for (JSONObject x : u.accounts) {
            if (x.getString("id").equals(s(p, "accountid"))) {
                acct = x;
            }
        }
        if (acct == null) {
            return err(1, "请选择提现账户");
        }
        double amount = d(s(p, "amount")) / (game ? 10 : 1);
        if (amount <= 0) {
            return err(1, "请输入提现金额");
        }
        if (amount > (game ? u.coin / 10.0 : u.agentCoin)) {
            return err(1008, "余额不足");
        }
        if (game) {
            addCoin(u, -Math.round(amount * 10), "提现申请", "");
        } else {
            u.agentCoin -= amount;
            u.withdrawing += amount;
        }
        u.withdrawCount++;
        u.withdrawals.add(o("time", time(now()), "amount", fmt(amount), "account", acct.getString("bank_name") + " " + acct.getString("account"),
                "from", game ? "余额" : "推广收益", "status", "审核中"));
        message(u, "提现申请", "提现 " + fmt(amount) + " 金币到 " + acct.getString("bank_name") + " 的申请已提交，审核中");
        return okMsg("提现申请已提交", o("left_coin", game ? fmt(u.coin / 10.0) : fmt(u.agentCoin)));
    }

    static String addAccount(User u, Map<String, String> p) {
        if (s(p, "bank_name").isEmpty() || s(p, "account").isEmpty() || s(p, "name").isEmpty()) {
            return err(1, "请填写完整的账户信息");
        }
        u.accounts.add(o("id", String.valueOf(++nextId), "type", i(p, "type"), "bank_name", s(p, "bank_name"), "account", s(p, "account"), "user_name", s(p, "name")));
        return okMsg("添加成功");
    }

    static String banks(Map<String, String> p) {
        List<JSONObject> list = new ArrayList<>();
        for (String[] b : BANKS) {
            if (b[0].equals(s(p, "region_id"))) {
                list.add(o("bankName", b[1], "pinyin", b[2]));
            }
        }
        return ok(list.toArray());
    }

    static String bills(User u, Map<String, String> p) {
        boolean income = s(p, "type").equals("income");
        long from = l(p, "start_time"), to = l(p, "end_time");
        List<JSONObject> list = new ArrayList<>();
        double in = 0, out = 0;
        for (JSONObject b : u.bills) {
            long t = b.getLongValue("t"), delta = b.getLongValue("delta");
            if (t < from || to > 0 && t >= to || delta == 0) {
                continue;
            }
            if (delta > 0) {
                in += delta / 10.0;
            } else {
                out -= delta / 10.0;
            }
            if (delta > 0 == income) {
                list.add(0, b);
            }
        }
        return ok(o("income_total", in, "expend_total", out, "list", page(list, i(p, "p"), 20)));
    }

    static JSONObject rate(String id) {
        for (String[] r : RATES) {
            if (r[0].equals(id)) {
                return o("id", r[0], "region", r[1], "region_curreny", r[2], "region_curreny_char", r[3], "region_curreny_icon", img("flag_" + r[2]), "exchange_rate", r[4]);
            }
        }
        return null;
    }

    static List<JSONObject> rates() {
        List<JSONObject> list = new ArrayList<>();
        for (String[] r : RATES) {
            list.add(rate(r[0]));
        }
        return list;
    }

    static String changeRate(User u, Map<String, String> p) {
        JSONObject r = rate(s(p, "id"));
        if (r == null) {
            return err(1, "地区不存在");
        }
        u.regionId = r.getString("id");
        return ok(r);
    }

    // ---------------- 游戏平台 ----------------

    static List<JSONObject> gamePlats() {
        List<JSONObject> menus = new ArrayList<>();
        JSONArray lot = new JSONArray();
        for (Lottery.Game g : Lottery.GAMES.values()) {
            lot.add(o("plat", "lottery", "kindID", g.type, "name", g.name, "icon", img("lottery_" + g.type)));
        }
        menus.add(o("meunName", "彩票", "meunIcon", img("menu_lottery"), "sub", a(o("meunName", "热门彩票", "gridCount", 3, "itemType", 1, "sub", lot))));
        for (String[] pl : PLATS) {
            JSONArray kinds = a(o("plat", pl[0], "kindID", pl[2], "name", pl[3], "icon", img("game_" + pl[0] + pl[2])),
                    o("plat", pl[0], "kindID", pl[4], "name", pl[5], "icon", img("game_" + pl[0] + pl[4])));
            menus.add(o("meunName", pl[1], "meunIcon", img("menu_" + pl[0]), "sub", a(o("meunName", pl[1] + "游戏", "gridCount", 3, "itemType", 1, "sub", kinds))));
        }
        return menus;
    }

    static String platName(String plat) {
        for (String[] pl : PLATS) {
            if (pl[0].equals(plat)) {
                return pl[1];
            }
        }
        return null;
    }

    static JSONArray platArray(User u) {
        JSONArray list = new JSONArray();
        u.plats.forEach((k, v) -> list.add(o("plat", k, "coin", v)));
        return list;
    }

    /**
     * 平台钱包以金币（显示单位）计
     */
    static void move(User u, String plat, int coins) {
        u.plats.merge(plat, coins, Integer::sum);
        addCoin(u, -coins * 10L, (coins > 0 ? "转入" : "转出") + platName(plat), "");
    }

    static String enterGame(User u, Map<String, String> p) {
        String plat = s(p, "plat");
        if (platName(plat) == null) {
            return err(1, "游戏不存在");
        }
        if (s(p, "autoExchange").equals("1") && u.coin >= 10) {
            move(u, plat, (int) (u.coin / 10));
        }
        return ok(o("url", host + "/game?plat=" + plat + "&kindID=" + s(p, "kindID") + "&uid=" + u.id, "platArray", platArray(u)));
    }

    static void backAll(User u) {
        for (String plat : new ArrayList<>(u.plats.keySet())) {
            if (u.plats.get(plat) > 0) {
                move(u, plat, -u.plats.get(plat));
            }
        }
    }

    /**
     * in：coin 为十分之一单位；out：coin 为平台金币
     */
    static String convert(User u, Map<String, String> p) {
        String plat = s(p, "plat");
        int coin = i(p, "coin");
        boolean in = s(p, "type").equals("in");
        if (platName(plat) == null || coin <= 0) {
            return err(1, "参数错误");
        }
        if (in ? u.coin < coin || coin < 10 : u.plats.get(plat) < coin) {
            return err(1008, "余额不足");
        }
        move(u, plat, in ? coin / 10 : -coin);
        return okMsg("转换成功");
    }

    // ---------------- 推广、一元夺宝、VIP、任务 ----------------

    static JSONObject popularize(User u) {
        double total = 0;
        for (User x : users.values()) {
            if (u.id.equals(x.inviter)) {
                total += x.charged;
            }
        }
        return o("left_coin", fmt(u.agentCoin), "invite_count", String.valueOf(u.invites), "invite_coin", fmt(u.inviteCoin), "total_charge", fmt(total),
                "charge_coin", fmt(u.chargeCoin), "withdrawed_coin", fmt(u.withdrawn), "withdrawing_coin", fmt(u.withdrawing),
                "charge_into_coin", fmt(u.chargedInto), "invite_url", host + "/index.php?g=Appapi&m=invite&code=" + u.id,
                "invite_rule", "每邀请一位好友得 5 金币，好友每次充值返 2%", "withdraw_rate", 1, "withdraw_limit", 10);
    }

    static String chargeInto(User u, Map<String, String> p) {
        double amount = d(s(p, "amount"));
        if (amount <= 0 || amount > u.agentCoin + 1e-9) {
            return err(1, "推广收益不足");
        }
        u.agentCoin -= amount;
        u.chargedInto += amount;
        addCoin(u, Math.round(amount * 10), "推广收益转入", "");
        return okMsg("转入成功", o("left_coin", fmt(u.agentCoin)));
    }

    /**
     * 夺宝每小时一期，期号 yyyyMMddHH
     */
    static long period(long t) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHH").format(new Date(t * 1000)));
    }

    static void poolTick(long t) {
        long cur = period(t);
        if (cur == poolPeriod) {
            return;
        }
        poolDraw(t);
        poolPeriod = cur;
    }

    /**
     * 立刻开出本期（测试用：不必等到整点），期号不变
     */
    public static void drawPool() {
        synchronized (LOCK) {
            poolDraw(now());
        }
    }

    static void poolDraw(long t) {
        Map<String, Long> bets = pool.remove(poolPeriod);
        if (bets != null && !bets.isEmpty()) {
            long total = 0;
            for (long v : bets.values()) {
                total += v;
            }
            long pick = (long) (new Random(poolPeriod).nextDouble() * total);
            String win = null;
            for (Map.Entry<String, Long> e : bets.entrySet()) {
                win = e.getKey();
                pick -= e.getValue();
                if (pick < 0) {
                    break;
                }
            }
            User w = users.get(win);
            poolDraws.add(0, o("period", String.valueOf(poolPeriod), "open_time", String.valueOf(t), "win_uid", w.id, "win_name", w.nick,
                    "win_photo", w.avatar(), "bets", bets));
        }
    }

    static JSONObject poolInfo(User u) {
        Map<String, Long> bets = pool.getOrDefault(poolPeriod, Collections.emptyMap());
        long total = 0;
        for (long v : bets.values()) {
            total += v;
        }
        long mine = bets.getOrDefault(u.id, 0L);
        JSONObject last = poolDraws.isEmpty() ? o("win_name", "", "win_photo", "", "win_uid", "") : poolDraws.get(0);
        long end = (now() / 3600 + 1) * 3600;
        return o("cur_period", poolPeriod, "end_time", String.valueOf(end), "last_win_user_account", last.getString("win_name"),
                "last_win_user_photo", last.getString("win_photo"), "last_win_uid", last.getString("win_uid"), "my_bet", mine,
                "my_rate", total == 0 ? 0 : (float) mine / total, "need_bet", 1000, "total_bet", total, "user_count", bets.size(),
                "title", "一元夺宝", "rule", host + "/index.php?g=Appapi&m=page&id=3");
    }

    static String poolBet(User u, Map<String, String> p) {
        int amount = i(p, "amount");
        if (amount <= 0) {
            return err(1, "请输入投入金额");
        }
        if (u.coin < amount * 10L) {
            return err(1008, "余额不足");
        }
        addCoin(u, -amount * 10L, "一元夺宝 第" + poolPeriod + "期", "");
        pool.computeIfAbsent(poolPeriod, k -> new LinkedHashMap<>()).merge(u.id, (long) amount, Long::sum);
        poolBets.add(0, o("uid", u.id, "period", poolPeriod, "name", u.nick, "bet_time", String.valueOf(now()), "bet_coin", String.valueOf(amount)));
        return okMsg("投注成功");
    }

    static JSONArray poolRecords(User u, Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (JSONObject d : page(poolDraws, i(p, "p"), 40)) {
            Long mine = d.getJSONObject("bets").getLong(u.id);
            list.add(o("period", d.getString("period"), "open_time", d.getString("open_time"), "my_bet", mine == null ? "0" : String.valueOf(mine),
                    "win_uid", d.getString("win_uid"), "win_name", d.getString("win_name"), "name", "一元夺宝"));
        }
        return list;
    }

    static JSONArray poolMyBets(User u) {
        JSONArray list = new JSONArray();
        for (JSONObject b : poolBets) {
            if (b.getString("uid").equals(u.id) && b.getLongValue("period") == poolPeriod) {
                list.add(b);
            }
        }
        return list;
    }

    static int vipLevel(User u) {
        int level = 0;
        for (int i = 0; i < VIP_CHARGE.length; i++) {
            if (u.charged >= VIP_CHARGE[i]) {
                level = i;
            }
        }
        return level;
    }

    static int upReward(User u) {
        int sum = 0;
        for (int i = u.vipClaimed + 1; i <= vipLevel(u); i++) {
            sum += VIP_UP[i];
        }
        return sum;
    }

    static JSONObject vip(User u) {
        int level = vipLevel(u), top = VIP_CHARGE.length - 1;
        long week = today() / 7;
        JSONArray list = new JSONArray();
        for (int i = 1; i <= top; i++) {
            list.add(o("level", String.valueOf(i), "week_reward", String.valueOf(VIP_WEEK[i]), "c_charge", String.valueOf(VIP_CHARGE[i]), "levelup_reward", String.valueOf(VIP_UP[i])));
        }
        JSONArray rewards = a(o("reward_type", "1", "reward_title", "每周俸禄", "reward_money", String.valueOf(VIP_WEEK[level]),
                        "reward_can_get", level == 0 ? 0 : u.weekClaimed == week ? 2 : 1, "reward_next_time", (week + 1) * 7 * 86400),
                o("reward_type", "2", "reward_title", "晋级礼包", "reward_money", String.valueOf(upReward(u)),
                        "reward_can_get", upReward(u) > 0 ? 1 : level > 0 ? 2 : 0, "reward_next_time", 0));
        return o("level", String.valueOf(level), "leve_c_cur", fmt(u.charged), "leve_c_start", String.valueOf(VIP_CHARGE[level]),
                "leve_c_end", String.valueOf(VIP_CHARGE[Math.min(level + 1, top)]), "list", list, "reward_list", rewards);
    }

    static String vipReward(User u, String type) {
        int level = vipLevel(u);
        if (type.equals("1")) {
            if (level == 0) {
                return err(1, "VIP 等级不足");
            }
            if (u.weekClaimed == today() / 7) {
                return err(1, "本周已经领取过了");
            }
            u.weekClaimed = today() / 7;
            addCoin(u, VIP_WEEK[level] * 10L, "VIP 每周俸禄", "");
            return okMsg("领取成功");
        }
        int sum = upReward(u);
        if (!type.equals("2") || sum == 0) {
            return err(1, "没有可领取的礼包");
        }
        u.vipClaimed = level;
        addCoin(u, sum * 10L, "VIP 晋级礼包", "");
        return okMsg("领取成功");
    }

    static double taskProgress(User u, String type) {
        return type.equals("1") ? u.charged : type.equals("2") ? u.betTotal : u.withdrawCount;
    }

    static List<JSONObject> tasks(User u) {
        List<JSONObject> list = new ArrayList<>();
        for (String[] t : TASKS) {
            list.add(o("id", Integer.parseInt(t[0]), "title", t[1], "desc", "累计" + t[2] + " " + t[4], "start_time", String.valueOf(startDay),
                    "end_time", String.valueOf(startDay + 30 * 86400), "task_reward_desc", "奖励 " + t[5] + " 金币", "task_url", "",
                    "completed", u.tasksDone.contains(t[0]) ? 1 : 0, "condition_info",
                    a(o("condition_type", t[3], "desc", t[2], "cur_num", fmt(taskProgress(u, t[3])), "condition_num", t[4]))));
        }
        return list;
    }

    static String taskReward(User u, String id) {
        for (String[] t : TASKS) {
            if (t[0].equals(id)) {
                if (u.tasksDone.contains(id)) {
                    return err(1, "奖励已经领取过了");
                }
                if (taskProgress(u, t[3]) < Double.parseDouble(t[4])) {
                    return err(1, "任务还没有完成");
                }
                u.tasksDone.add(id);
                addCoin(u, Long.parseLong(t[5]) * 10, "任务奖励 " + t[1], "");
                return okMsg("领取成功");
            }
        }
        return err(1, "任务不存在");
    }

    // ---------------- 统计库的安装追踪 ----------------

    static String trace(String svc, Map<String, String> p) {
        if (svc.equals("Renvario.installTrace")) {
            for (JSONObject t : traces.values()) {
                if (t.getString("trace_id").equals(s(p, "trace_id"))) {
                    t.put("uid", s(p, "uid"));
                    return ok(t);
                }
            }
            return err(1, "trace not found");
        }
        JSONObject t = traces.computeIfAbsent(s(p, "code"), k -> o("trace_id", "T" + (++nextId), "trace_code", String.format(Locale.ENGLISH, "%06d", RND.nextInt(1000000)),
                "channel", "", "params", ""));
        if (!s(p, "channel").isEmpty()) {
            t.put("channel", s(p, "channel"));
        }
        return ok(t);
    }

    // ---------------- 网页 ----------------

    static String page(String path, Map<String, String> p) {
        User u = users.get(s(p, "uid"));
        StringBuilder b = new StringBuilder();
        String title;
        if (path.equals("/game")) {
            title = platName(s(p, "plat")) + " " + s(p, "kindID");
            b.append("<p>平台余额：").append(u == null ? 0 : u.plats.getOrDefault(s(p, "plat"), 0)).append(" 金币</p>");
        } else if (s(p, "m").equals("Withdraw")) {
            title = "提现记录";
            for (JSONObject w : u == null ? new ArrayList<JSONObject>() : u.withdrawals) {
                b.append("<p>").append(w.getString("time")).append(" ").append(w.getString("from")).append(" ").append(w.getString("amount"))
                        .append(" → ").append(w.getString("account")).append(" ").append(w.getString("status")).append("</p>");
            }
        } else if (s(p, "m").equals("LotteryArticle")) {
            Lottery.Game g = Lottery.GAMES.get(s(p, "lotteryType"));
            title = g == null ? "玩法说明" : g.name + " 玩法说明";
            if (g != null) {
                b.append("<p>每 ").append(g.period).append(" 秒开奖一期，开奖前 ").append(g.seal).append(" 秒封盘。</p>");
                g.odds.forEach((k, v) -> b.append("<p>").append(k).append(" 赔率 ").append(v).append("</p>"));
            }
        } else if (s(p, "m").equals("contribute")) {
            title = "贡献榜";
            Live l = lives.get(s(p, "uid"));
            if (l != null) {
                l.contrib.forEach((k, v) -> b.append("<p>").append(users.get(k).nick).append(" ").append(v).append("</p>"));
            }
        } else if (s(p, "m").equals("kefu")) {
            title = "在线客服";
            b.append("<p>您好 ").append(s(p, "name")).append("，请留言。</p>");
        } else if (s(p, "id").equals("1")) {
            title = "隐私政策";
            b.append("<p>我们只保存登录和账户所需的信息。</p>");
        } else if (s(p, "id").equals("3")) {
            title = "一元夺宝规则";
            b.append("<p>每小时一期，期末按投入比例抽出一位中奖者。</p>");
        } else {
            title = "活动";
            b.append("<p>").append(s(p, "m")).append(" ").append(s(p, "id")).append(s(p, "code")).append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + b + "</body></html>";
    }

    // ---------------- 小工具 ----------------

    static String env(int code, String msg, List<?> info) {
        return JSON.toJSONString(o("ret", 200, "data", o("code", code, "msg", msg, "info", info), "msg", ""), SerializerFeature.DisableCircularReferenceDetect);
    }

    static String ok(Object... info) {
        return env(0, "", Arrays.asList(info));
    }

    static String okMsg(String msg, Object... info) {
        return env(0, msg, Arrays.asList(info));
    }

    static String err(int code, String msg) {
        return env(code, msg, Collections.emptyList());
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    static JSONArray a(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    static <T> List<T> page(List<T> list, int p, int size) {
        int from = Math.min(Math.max(p, 1) * size - size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static double d(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(Map<String, String> p, String k) {
        return (int) d(s(p, k));
    }

    static long l(Map<String, String> p, String k) {
        return (long) d(s(p, k));
    }

    static String fmt(double v) {
        return String.format(Locale.ENGLISH, "%.2f", v);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t * 1000));
    }

    static String img(String name) {
        return host + "/img/" + name + ".png";
    }

    static String token() {
        return Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
    }
}
