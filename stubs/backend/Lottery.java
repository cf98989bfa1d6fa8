// Stand-in for the app maker's server (not the real backend): the lotteries. Issue numbers come from
// the clock (yyyyMMdd + number of the period in the day); each issue's draw is a Random seeded by the
// lottery type and issue, so every client sees the same result. Bets are settled when the issue rolls over.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static backend.Backend.a;
import static backend.Backend.err;
import static backend.Backend.fmt;
import static backend.Backend.o;
import static backend.Backend.ok;
import static backend.Backend.s;

/**
 * 彩种：26/27 快三（三个骰子），28 百家乐，29 炸金花，30 轮盘，31 龙虎，10 牛牛。期长默认 60 秒（27 为一半），
 * 可用系统属性 backend.period 改；封盘为期长的六分之一。
 */
final class Lottery {
    static final List<Integer> RED = Arrays.asList(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36);
    static final Map<String, Game> GAMES = new LinkedHashMap<>();
    static final List<Bet> bets = new ArrayList<>();
    static final Map<String, String> lastIssue = new HashMap<>();
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final String[] SUITS = {"方块", "梅花", "红心", "黑桃"}, RANKS = "A,2,3,4,5,6,7,8,9,10,J,Q,K".split(",");
    static int nextBet;

    static final class Game {
        String type, name;
        int period, seal;
        final JSONArray ways = new JSONArray();
        final Map<String, Double> odds = new LinkedHashMap<>();

        Game(String type, String name, int period) {
            this.type = type;
            this.name = name;
            this.period = period;
            this.seal = Math.max(period / 6, 3);
            GAMES.put(type, this);
        }

        /**
         * 一个玩法：标题、赔率交替
         */
        Game way(String name, Object... titleOdds) {
            JSONArray options = new JSONArray();
            for (int i = 0; i < titleOdds.length; i += 2) {
                String title = (String) titleOdds[i];
                double odd = ((Number) titleOdds[i + 1]).doubleValue();
                odds.put(title, odd);
                options.add(o("title", title, "st", title, "value", String.valueOf(odd), "desc", ""));
            }
            ways.add(o("name", name, "st", name, "options", options));
            return this;
        }
    }

    /**
     * more：彩种自己的字段，开奖推送和 lastResult 都带上
     */
    record Draw(String issue, long time, String result, List<String> wins, List<Object> data, JSONObject more) {
    }

    static final class Bet {
        String id, uid, type, issue, way, room;
        List<String> titles;
        double money, odds, profit;
        long tm, after;
        int state;
    }

    static void reset() {
        GAMES.clear();
        bets.clear();
        lastIssue.clear();
        int period = Integer.getInteger("backend.period", 60);
        Object[] sums = new Object[28];
        for (int s = 4; s <= 17; s++) {
            int n = 0;
            for (int x = 1; x <= 6; x++) {
                for (int y = 1; y <= 6; y++) {
                    n += s - x - y >= 1 && s - x - y <= 6 ? 1 : 0;
                }
            }
            sums[(s - 4) * 2] = String.valueOf(s);
            sums[(s - 4) * 2 + 1] = Math.floor(216.0 / n * 9) / 10;
        }
        new Game("26", "快三", period).way("两面", "大", 1.98, "小", 1.98, "单", 1.98, "双", 1.98).way("和值", sums);
        new Game("27", "极速快三", Math.max(period / 2, 10)).way("两面", "大", 1.98, "小", 1.98, "单", 1.98, "双", 1.98).way("和值", sums);
        new Game("28", "百家乐", period).way("庄闲", "闲胜", 2.0, "庄胜", 1.95, "和", 8.0);
        new Game("29", "炸金花", period).way("赢家", "玩家一", 2.85, "玩家二", 2.85, "玩家三", 2.85);
        Object[] numbers = new Object[74];
        for (int n = 0; n <= 36; n++) {
            numbers[n * 2] = String.valueOf(n);
            numbers[n * 2 + 1] = 35.0;
        }
        new Game("30", "轮盘", period).way("数字", numbers).way("两面", "大", 2.0, "小", 2.0, "红", 2.0, "黑", 2.0)
                .way("打", "1-12", 3.0, "13-24", 3.0, "25-36", 3.0);
        new Game("31", "龙虎", period).way("龙虎", "龙", 1.97, "虎", 1.97, "和", 8.0);
        new Game("10", "牛牛", period).way("输赢", "蓝方", 1.95, "红方", 1.95);
    }

    static String issue(Game g, long t) {
        ZonedDateTime z = Instant.ofEpochSecond(t).atZone(ZONE);
        int seq = z.toLocalTime().toSecondOfDay() / g.period + 1;
        return z.toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.ENGLISH, "%04d", seq);
    }

    static long drawTime(Game g, String issue) {
        long day = LocalDate.parse(issue.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZONE).toEpochSecond();
        return day + Long.parseLong(issue.substring(8)) * g.period;
    }

    /**
     * 第 n 个已开奖的期号（n=1 为上一期）
     */
    static String past(Game g, long t, int n) {
        return issue(g, drawTime(g, issue(g, t)) - (long) g.period * n - 1);
    }

    static Draw draw(Game g, String issue) {
        Random r = new Random((g.type + "#" + issue).hashCode());
        List<String> w = new ArrayList<>();
        List<Object> data = new ArrayList<>();
        JSONObject more = new JSONObject(true);
        String res;
        switch (g.type) {
            case "26", "27" -> {
                int x = r.nextInt(6) + 1, y = r.nextInt(6) + 1, z = r.nextInt(6) + 1, sum = x + y + z;
                res = x + "," + y + "," + z;
                data.addAll(Arrays.asList(x, y, z));
                w.addAll(Arrays.asList(sum >= 11 ? "大" : "小", sum % 2 == 1 ? "单" : "双", String.valueOf(sum)));
            }
            case "28" -> {
                int pl = r.nextInt(10), bk = r.nextInt(10);
                res = "闲" + pl + ",庄" + bk;
                data.addAll(Arrays.asList(pl, bk));
                w.add(pl > bk ? "闲胜" : pl < bk ? "庄胜" : "和");
            }
            case "29" -> {
                res = new String[]{"玩家一", "玩家二", "玩家三"}[r.nextInt(3)];
                data.add(res);
                w.add(res);
            }
            case "30" -> {
                int n = r.nextInt(37);
                res = String.valueOf(n);
                data.add(n);
                w.add(res);
                if (n > 0) {
                    w.addAll(Arrays.asList(n > 18 ? "大" : "小", RED.contains(n) ? "红" : "黑", n <= 12 ? "1-12" : n <= 24 ? "13-24" : "25-36"));
                }
            }
            case "10" -> {
                // 一副牌洗好，红方、蓝方各发五张；牌 c 是 RANKS[c / 4] 的 SUITS[c % 4]
                List<Integer> deck = new ArrayList<>();
                for (int c = 0; c < 52; c++) {
                    deck.add(c);
                }
                Collections.shuffle(deck, r);
                List<Integer> red = deck.subList(0, 5), blue = deck.subList(5, 10);
                List<String> rp = red.stream().map(c -> SUITS[c % 4] + RANKS[c / 4]).toList(), bp = blue.stream().map(c -> SUITS[c % 4] + RANKS[c / 4]).toList();
                int rn = niu(red), bn = niu(blue);
                // 牛大的赢，一样大比最大的一张（点数再花色）
                w.add(bn * 52 + Collections.max(blue) > rn * 52 + Collections.max(red) ? "蓝方" : "红方");
                res = "红方:" + String.join(",", rp) + ",蓝方:" + String.join(",", bp);
                data.addAll(rp);
                data.addAll(bp);
                more.putAll(o("vs", o("red", o("niu", niuName(rn), "pai", rp), "blue", o("niu", niuName(bn), "pai", bp)), "open_result_another", w.get(0) + "胜",
                        "niu", o("red_niu", niuName(rn), "blue_niu", niuName(bn)), "sum_result_str", w.get(0) + "胜"));
            }
            default -> {
                int d = r.nextInt(13) + 1, t = r.nextInt(13) + 1;
                res = "龙" + d + ",虎" + t;
                data.addAll(Arrays.asList(d, t));
                w.add(d > t ? "龙" : d < t ? "虎" : "和");
            }
        }
        return new Draw(issue, drawTime(g, issue), res, w, data, more);
    }

    /**
     * 牛几：有三张（J/Q/K 算 10）加起来是 10 的倍数时，五张总和的个位，个位 0 为牛牛记 10；没有这样的三张为 0（没牛）
     */
    static int niu(List<Integer> hand) {
        int[] p = hand.stream().mapToInt(c -> Math.min(c / 4 + 1, 10)).toArray();
        int sum = Arrays.stream(p).sum();
        for (int i = 0; i < 5; i++) {
            for (int j = i + 1; j < 5; j++) {
                for (int k = j + 1; k < 5; k++) {
                    if ((p[i] + p[j] + p[k]) % 10 == 0) {
                        return sum % 10 == 0 ? 10 : sum % 10;
                    }
                }
            }
        }
        return 0;
    }

    static String niuName(int n) {
        return n == 0 ? "没牛" : n == 10 ? "牛牛" : "牛" + n;
    }

    static JSONObject resJson(Draw d) {
        return o("issue", d.issue, "open_time", String.valueOf(d.time), "open_result", d.result, "open_result_zh", String.join(",", d.wins),
                "results_data", JSON.toJSONString(d.data), "results_data_zh", JSON.toJSONString(d.wins)).fluentPutAll(d.more);
    }

    static JSONObject sync(Game g) {
        long now = Backend.now();
        String cur = issue(g, now);
        return o("lotteryType", g.type, "lotteryInfo", o("lotteryType", g.type, "issue", cur, "time", drawTime(g, cur) - now, "sealingTim", g.seal));
    }

    static JSONArray list() {
        JSONArray list = new JSONArray();
        for (Game g : GAMES.values()) {
            list.add(o("lotteryType", g.type, "name", g.name, "logo", Backend.img("lottery_" + g.type)));
        }
        list.add(o("lotteryType", "0", "name", "游戏中心", "logo", Backend.img("lottery_0")));
        return list;
    }

    static String view(Backend.User u, String type) {
        Game g = GAMES.get(type);
        if (g == null) {
            return err(1, "彩种未开放");
        }
        JSONObject v = sync(g).getJSONObject("lotteryInfo");
        v.putAll(o("lobbyServer", "127.0.0.1:" + Hub.port, "music", "", "left_coin", String.valueOf(u.coin), "logo", Backend.img("lottery_" + g.type),
                "name", g.name, "ways", g.ways, "lastResult", resJson(draw(g, past(g, Backend.now(), 1)))));
        return ok(v);
    }

    static String history(String type) {
        Game g = GAMES.get(type);
        if (g == null) {
            return err(1, "彩种未开放");
        }
        JSONArray list = new JSONArray();
        for (int n = 1; n <= 30; n++) {
            list.add(resJson(draw(g, past(g, Backend.now(), n))));
        }
        return ok(list);
    }

    /**
     * money、way 为 JSON 数组，一一对应；只有一个金额而有多个选项时是组合注，全中才赢
     */
    static String bet(Backend.User u, Map<String, String> p) {
        Game g = GAMES.get(s(p, "lotteryType"));
        if (g == null) {
            return err(1, "彩种未开放");
        }
        long now = Backend.now();
        String cur = issue(g, now);
        if (!cur.equals(s(p, "issue")) || drawTime(g, cur) - now < g.seal) {
            return err(1002, "本期已封盘，请投注下一期");
        }
        JSONArray money, way;
        try {
            money = JSON.parseArray(s(p, "money"));
            way = JSON.parseArray(s(p, "way"));
        } catch (RuntimeException e) {
            money = way = null;
        }
        if (money == null || way == null || money.isEmpty() || way.isEmpty() || money.size() != way.size() && money.size() != 1) {
            return err(1, "投注内容错误");
        }
        List<Bet> list = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < money.size(); i++) {
            Bet b = new Bet();
            b.titles = new ArrayList<>();
            b.odds = 1;
            for (Object t : money.size() == way.size() ? Arrays.asList(way.get(i)) : way) {
                String title = String.valueOf(t);
                title = title.substring(title.lastIndexOf('_') + 1);
                if (!g.odds.containsKey(title)) {
                    return err(1, "投注内容错误");
                }
                b.titles.add(title);
                b.odds *= g.odds.get(title);
            }
            b.money = money.getDoubleValue(i);
            if (b.money <= 0) {
                return err(1, "投注金额错误");
            }
            total += b.money;
            list.add(b);
        }
        if (Math.round(total * 10) > u.coin) {
            return err(1008, "余额不足，请充值");
        }
        Backend.addCoin(u, -Math.round(total * 10), "投注 " + g.name + " 第" + cur + "期", "");
        u.betTotal += total;
        JSONArray shownMoney = new JSONArray(), titles = new JSONArray();
        for (Bet b : list) {
            b.id = "B" + (++nextBet);
            b.uid = u.id;
            b.type = g.type;
            b.issue = cur;
            b.way = String.join(",", b.titles);
            b.tm = now;
            b.room = s(p, "liveuid");
            b.after = u.coin;
            bets.add(b);
            shownMoney.add(Math.round(b.money));
            titles.add(b.way);
        }
        String room = s(p, "liveuid");
        if (!room.isEmpty() && !room.equals("0")) {
            JSONObject row = Hub.chat(u, 8, "投注了 " + g.name + " " + String.join(" ", titles.toJavaList(String.class)));
            row.put("lotteryBetMsg", o("lotteryType", g.type, "issue", cur, "optionName", s(p, "optionName"), "optionNameSt", s(p, "optionName"),
                    "money", shownMoney, "way", titles, "ways", titles));
            Hub.toRoom(room, 8, row, null);
        }
        return ok(o("left_coin", String.valueOf(u.coin)));
    }

    /**
     * 每秒一次：期号变了就开上一期，派彩，推开奖、余额和新一期
     */
    static void tick(long now) {
        for (Game g : GAMES.values()) {
            String cur = issue(g, now), last = lastIssue.put(g.type, cur);
            if (last == null || last.equals(cur)) {
                continue;
            }
            Map<Backend.User, Double> won = new LinkedHashMap<>();
            for (Bet b : bets) {
                if (b.state != 0 || !b.type.equals(g.type) || b.issue.equals(cur)) {
                    continue;
                }
                Backend.User u = Backend.users.get(b.uid);
                boolean win = draw(g, b.issue).wins.containsAll(b.titles);
                b.state = win ? 1 : 2;
                b.profit = win ? b.money * b.odds : 0;
                if (win) {
                    Backend.addCoin(u, Math.round(b.profit * 10), "中奖 " + g.name + " 第" + b.issue + "期", "");
                    Backend.Live l = Backend.lives.get(b.room);
                    // 中奖横幅：liveuid 是下注的直播间，点了跳过去；大厅下注为 0
                    Hub.toAll(15, o("type", 1, "lotteryType", g.type, "liveuid", l == null ? 0 : Integer.parseInt(l.u.id), "content",
                            "<font color='#FFD700'>" + u.nick + "</font>" + (l == null ? "" : " 在 " + l.u.nick + " 的直播间") + " " + g.name + " 赢得 " + fmt(b.profit)));
                }
                b.after = u.coin;
                won.merge(u, b.profit, Double::sum);
            }
            Draw d = draw(g, last);
            Hub.toAll(9, o("lotteryType", g.type, "name", g.name, "issue", last, "result", d.result, "open_result_zh", String.join(",", d.wins),
                    "results_data_zh", JSON.toJSONString(d.wins)).fluentPutAll(d.more));
            Hub.toAll(13, sync(g));
            won.forEach((u, money) -> {
                if (money > 0) {
                    Hub.toUser(u.id, 16, o("money", fmt(money)));
                }
                Hub.toUser(u.id, 10, o("money", String.valueOf(u.coin)));
            });
        }
    }

    static String betList(Backend.User u, Map<String, String> p) {
        String type = s(p, "type"), status = s(p, "status");
        long from = Backend.l(p, "start_time"), to = Backend.l(p, "end_time");
        List<JSONObject> list = new ArrayList<>();
        double money = 0, profit = 0;
        for (Bet b : bets) {
            if (!b.uid.equals(u.id) || !type.isEmpty() && !type.equals("0") && !type.equals(b.type)
                    || !status.isEmpty() && !status.equals("-1") && !status.equals(String.valueOf(b.state)) || b.tm < from || to > 0 && b.tm > to) {
                continue;
            }
            money += b.money;
            profit += b.profit;
            list.add(0, o("orderid", b.id, "lotteryName", GAMES.get(b.type).name, "issue", b.issue, "way", b.way, "totalMoney", fmt(b.money),
                    "profit", fmt(b.profit), "afterCoin", fmt(b.after / 10.0), "state", String.valueOf(b.state), "tm", String.valueOf(b.tm)));
        }
        JSONArray types = new JSONArray();
        for (Game g : GAMES.values()) {
            types.add(o("lid", g.type, "lname", g.name));
        }
        return ok(o("list", Backend.page(list, Backend.i(p, "p"), 20), "total", o("money", fmt(money), "profit", fmt(profit)), "lotterysInfo", types,
                "statusInfo", a(o("sid", "0", "sname", "未开奖"), o("sid", "1", "sname", "已中奖"), o("sid", "2", "sname", "未中奖"))));
    }
}
