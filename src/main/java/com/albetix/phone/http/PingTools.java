/*
 * Measures how fast a host:port accepts TCP connections, making count attempts with a one-second
 * timeout each and averaging the milliseconds over the ones that succeed. PingResult carries the
 * input map back with that average and orders fastest first, which ListDomainSort relies on to
 * rank hosts.
 */
package com.albetix.phone.http;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

/**
 * 测速：对 item 的 "ip"（host:port）建立 TCP 连接 count 次，取平均耗时。一次都连不上返回 null
 */
public class PingTools {
    private static final int CONNECT_TIMEOUT = 1000;
    private static PingTools sInstance;

    public static PingTools getPingUtil() {
        if (sInstance == null) {
            synchronized (PingTools.class) {
                if (sInstance == null) {
                    sInstance = new PingTools();
                }
            }
        }
        return sInstance;
    }

    public PingResult ping(Map<String, String> item, String count) {
        String ip = item.get("ip");
        if (ip == null) {
            return null;
        }
        // Splits at the last colon; no colon or a leading colon rejects the item, and "h:8080"
        // gives host h and port 8080.
        int index = ip.lastIndexOf(':');
        if (index <= 0) {
            return null;
        }
        String hostName = ip.substring(0, index);
        int port;
        try {
            port = Integer.parseInt(ip.substring(index + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        int times = 1;
        try {
            // A count that is not a number keeps a single attempt, and zero or negative counts are
            // raised to one.
            times = Math.max(1, Integer.parseInt(count));
        } catch (NumberFormatException e) {
            // 用默认一次
        }
        long total = 0;
        int success = 0;
        for (int i = 0; i < times; i++) {
            // start is taken before the address is built, so name resolution counts toward the
            // measured time.
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(hostName, port), CONNECT_TIMEOUT);
                total += System.nanoTime() - start;
                success++;
            } catch (Exception e) {
                // 连接失败
            }
        }
        if (success == 0) {
            return null;
        }
        PingResult result = new PingResult();
        result.host = item;
        // Failed attempts add no time and are left out of the divisor: two successes totalling
        // 30,000,000 ns give 15.0 ms.
        result.avg_time = total / 1000000.0 / success;
        return result;
    }

    /**
     * 测速结果，按 avg_time 从小到大排序
     */
    public static class PingResult implements Comparable<PingResult> {
        public Map<String, String> host;
        public double avg_time;

        @Override
        public int compareTo(PingResult o) {
            // Ascending by average time, so Collections.sort puts the fastest first.
            return Double.compare(avg_time, o.avg_time);
        }
    }
}
