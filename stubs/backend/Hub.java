// Stand-in for the app maker's server (not the real backend): the long connection that SocketClient
// opens to the lobbyServer / chatserver address. Plain TCP on 127.0.0.1; each frame is a
// common.Common.StreamMsg (field 1 msgID, field 2 msgData = UTF-8 JSON) behind a varint length,
// written and read by hand here.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static backend.Backend.o;

/**
 * 消息号同 Common.MsgID：0 SystemNot，1 SendMsg，3 LiveConnect，6 disconnect，8 LotteryBet，9 LotteryOpenAward，
 * 10 moneyChange，13 LotterySync，16 LotteryAward，17 SendGift，18 SendBarrage，19 light，28 BuyGuard，29 SendRed。room 为 "0" 是彩票大厅。
 */
final class Hub {
    static final List<Conn> conns = new CopyOnWriteArrayList<>();
    static ServerSocket server;
    static int port;

    static final class Conn {
        final Socket socket;
        OutputStream out;
        String uid = "", room = "0";

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    static void start() throws IOException {
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        server = ss;
        port = ss.getLocalPort();
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Conn c = new Conn(ss.accept());
                    Thread r = new Thread(() -> serve(c), "backend-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-socket");
        t.setDaemon(true);
        t.start();
    }

    static void stop() {
        try {
            if (server != null) {
                server.close();
            }
            for (Conn c : conns) {
                c.socket.close();
            }
        } catch (IOException ignored) {
            // 关闭时的错误不用管
        }
        server = null;
        conns.clear();
    }

    private static void serve(Conn c) {
        try (Socket s = c.socket) {
            c.out = s.getOutputStream();
            InputStream in = new BufferedInputStream(s.getInputStream());
            int len;
            while ((len = varint(in, true)) >= 0) {
                InputStream body = new ByteArrayInputStream(in.readNBytes(len));
                int id = -1;
                byte[] data = new byte[0];
                while (body.available() > 0) {
                    int tag = varint(body, false);
                    if ((tag & 7) == 0) {
                        int v = varint(body, false);
                        id = tag >>> 3 == 1 ? v : id;
                    } else if ((tag & 7) == 2) {
                        byte[] b = body.readNBytes(varint(body, false));
                        data = tag >>> 3 == 2 ? b : data;
                    } else {
                        // Unlike the protobuf parser, which skips fields of the fixed 32-bit and
                        // 64-bit wire types, this stops reading the frame body at the first such
                        // field, and the frame is still handled with whatever id and data were
                        // read before it.
                        break;
                    }
                }
                JSONObject j;
                try {
                    j = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    continue;
                }
                synchronized (Backend.LOCK) {
                    onFrame(c, id, j != null ? j : new JSONObject());
                }
            }
        } catch (IOException ignored) {
            // 对方断开
        }
        conns.remove(c);
        if (!c.room.equals("0")) {
            synchronized (Backend.LOCK) {
                toRoom(c.room, 6, o("id", c.uid), null);
            }
        }
    }

    private static void onFrame(Conn c, int id, JSONObject j) {
        Backend.User u = Backend.users.get(c.uid);
        Backend.Live live = Backend.lives.get(c.room);
        if (id == 3) {
            c.uid = String.valueOf(j.getString("uid"));
            c.room = j.getString("liveuid") == null || j.getString("liveuid").isEmpty() ? "0" : j.getString("liveuid");
            conns.add(c);
            u = Backend.users.get(c.uid);
            live = Backend.lives.get(c.room);
            if (live == null) {
                for (Lottery.Game g : Lottery.GAMES.values()) {
                    send(c, 13, Lottery.sync(g));
                }
            } else {
                send(c, 13, Lottery.sync(Lottery.GAMES.get(live.lotteryType)));
                if (u != null) {
                    JSONObject row = chat(u, 0, "进入了直播间");
                    row.put("avatar", u.avatar());
                    toRoom(c.room, 3, row, c);
                }
            }
        } else if (id == 13) {
            Lottery.Game g = Lottery.GAMES.get(j.getString("lotteryType"));
            if (g != null) {
                send(c, 13, Lottery.sync(g));
            }
        } else if (u == null || live == null) {
            return;
        } else if (id == 1 || id == 0) {
            toRoom(c.room, id, chat(u, id == 1 ? 0 : 2, j.getString("content")), null);
        } else if (id == 19) {
            toRoom(c.room, 19, new JSONObject(), c);
        } else if (id == 17 || id == 18) {
            String[] gift = null;
            for (String[] g : Backend.GIFTS) {
                gift = g[0].equals(j.getString("giftId")) ? g : gift;
            }
            int count = Math.max(1, j.getIntValue("giftCount"));
            long cost = id == 18 ? 1 : gift == null ? -1 : Long.parseLong(gift[2]) * count;
            if (cost < 0 || u.coin < cost * 10) {
                return;
            }
            Backend.addCoin(u, -cost * 10, id == 18 ? "弹幕" : "送礼物 " + gift[1] + "x" + count, live.u.nick);
            Backend.vote(live, u, cost);
            JSONObject msg = o("uid", u.id, "userNiceName", u.nick, "avatar", u.avatar(), "votes", String.valueOf(live.votes));
            msg.putAll(id == 18 ? o("content", j.getString("content"))
                    : o("giftId", gift[0], "giftName", gift[1], "giftIcon", Backend.img("gift_" + gift[0]), "giftCount", count));
            toRoom(c.room, id, msg, null);
            toUser(u.id, 10, o("money", String.valueOf(u.coin)));
        }
    }

    /**
     * 聊天行（LiveChatBean）
     */
    static JSONObject chat(Backend.User u, int type, String content) {
        return o("id", u.id, "type", type, "userNiceName", u.nick, "level", Backend.vipLevel(u), "content", content);
    }

    /**
     * 直播间里在线的用户（不含主播自己）
     */
    static JSONArray roomUsers(String room) {
        JSONArray list = new JSONArray();
        Set<String> seen = new HashSet<>();
        Backend.Live live = Backend.lives.get(room);
        for (Conn c : conns) {
            Backend.User u = Backend.users.get(c.uid);
            if (c.room.equals(room) && !c.uid.equals(room) && u != null && seen.add(u.id)) {
                list.add(o("id", u.id, "userNiceName", u.nick, "avatar", u.avatar(), "level", Backend.vipLevel(u), "guard_type",
                        live != null && live.guards.contains(u.id) ? 1 : 0));
            }
        }
        return list;
    }

    static void toRoom(String room, int id, JSONObject msg, Conn except) {
        for (Conn c : conns) {
            if (c.room.equals(room) && c != except) {
                send(c, id, msg);
            }
        }
    }

    static void toUser(String uid, int id, JSONObject msg) {
        for (Conn c : conns) {
            if (c.uid.equals(uid)) {
                send(c, id, msg);
            }
        }
    }

    static void toAll(int id, JSONObject msg) {
        for (Conn c : conns) {
            send(c, id, msg);
        }
    }

    static void send(Conn c, int id, JSONObject msg) {
        byte[] data = JSON.toJSONString(msg, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x08);
        varint(body, id);
        body.write(0x12);
        varint(body, data.length);
        body.writeBytes(data);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        varint(frame, body.size());
        frame.writeBytes(body.toByteArray());
        synchronized (c) {
            try {
                c.out.write(frame.toByteArray());
                c.out.flush();
            } catch (IOException e) {
                conns.remove(c);
            }
        }
    }

    private static void varint(ByteArrayOutputStream out, int v) {
        // A negative value is written here as five bytes, while protobuf sign-extends a negative
        // int32 and writes ten.
        while ((v & ~0x7f) != 0) {
            out.write((v & 0x7f) | 0x80);
            v >>>= 7;
        }
        out.write(v);
    }

    /**
     * eofOk 时流结束返回 -1
     */
    private static int varint(InputStream in, boolean eofOk) throws IOException {
        int v = 0;
        // Protobuf accepts varints of up to ten bytes, which is how a negative int32 is encoded;
        // here a sixth continuation byte throws "bad varint", and that exception ends the whole
        // connection through the catch in serve.
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.read();
            if (b < 0) {
                if (eofOk && shift == 0) {
                    return -1;
                }
                throw new EOFException();
            }
            v |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new IOException("bad varint");
    }
}
