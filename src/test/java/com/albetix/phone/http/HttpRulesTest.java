package com.albetix.phone.http;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.R;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.WordUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 6: the rules of the HTTP layer and of the language switch that every job rests on. */
public class HttpRulesTest extends AppTest {
    private HttpServer server;
    private volatile String query, body, answer;
    private volatile int status;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /** A tiny server on 127.0.0.1 that keeps the last request and answers (status, answer). */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            query = ex.getRequestURI().getRawQuery();
            body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            byte[] b = answer.getBytes(UTF_8);
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        AppConfig.setHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Sends one HttpUtil call against the answer given; what its HttpCallback got. */
    private String call(int st, String ans, Consumer<HttpCallback> request) {
        status = st;
        answer = ans;
        String[] r = new String[1];
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                r[0] = code + "|" + msg + "|" + String.join(",", info);
            }

            @Override
            public void onError() {
                r[0] = "error";
            }
        });
        waitFor(() -> r[0] != null, 30_000);
        return r[0];
    }

    private String getCode(int st, String ans) {
        return call(st, ans, cb -> HttpUtil.getRegisterCode("13800000000", "86", cb));
    }

    @Test
    public void domainSortPicksTheAnsweringHost() throws Exception {
        String live = AppConfig.getHost();
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String dead = "http://127.0.0.1:" + s.getLocalPort();
        s.close();
        List<String> logs = new ArrayList<>();
        ListDomainSort sort = ListDomainSort.getSortUtil();
        sort.callLogList = logs::add;
        // only a dead host: the list comes back as it is, the host stays, the failure is reported
        System.setProperty(ListDomainSort.HOSTS_SETTING, dead);
        assertEquals(Collections.singletonList(dead), sort(sort));
        assertEquals(live, AppConfig.getHost());
        assertTrue(logs.get(logs.size() - 1).contains(WordUtil.getString(R.string.launchAppP_AnalyseSpeedError)));
        // dead first, live second: the live one becomes the host (and the requests' base) and is reported
        System.setProperty(ListDomainSort.HOSTS_SETTING, dead + "," + live);
        AppConfig.setHost(dead);
        assertEquals(Collections.singletonList(live), sort(sort));
        assertEquals(live, AppConfig.getHost());
        assertEquals(live + "/api/public/?service=", HttpClient.InstanceGet().getUrl());
        assertTrue(logs.get(logs.size() - 1).contains(live + " host success"));
        sort.remove();
    }

    private static List<String> sort(ListDomainSort sort) {
        List<List<String>> got = new ArrayList<>();
        sort.startSort(false, got::add);
        assertTrue(waitFor(() -> got.size() > 0, 10_000));
        return got.get(0);
    }

    @Test
    public void callbackUnwrapsTheEnvelopeOrErrs() throws Exception {
        serve();
        assertEquals("3|m|{\"a\":1},s,2", getCode(200, "{\"ret\":200,\"data\":{\"code\":3,\"msg\":\"m\",\"info\":[{\"a\":1},\"s\",2]},\"msg\":\"\"}"));
        assertEquals("0||", getCode(200, "{\"ret\":200,\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]},\"msg\":\"\"}"));
        assertEquals("error", getCode(200, "{\"ret\":500,\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]},\"msg\":\"down\"}"));
        assertEquals("error", getCode(200, "<html>"));
        assertEquals("error", getCode(500, "{\"ret\":200,\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]}}"));
    }

    @Test
    public void signedRequestCarriesTheParamsAndItsSign() throws Exception {
        serve();
        String ok = "{\"ret\":200,\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]},\"msg\":\"\"}";
        // GET: everything in the query
        assertEquals("0||", getCode(200, ok));
        Map<String, String> p = params(query);
        assertEquals("Login.getCode", p.get("service"));
        assertEquals("13800000000", p.get("mobile"));
        assertEquals("86", p.get("country_code"));
        assertEquals("android", p.get("plat"));
        assertEquals(sign(p), p.get("_sign"));
        // POST: service and l in the query, the rest in the form
        String fields = "{\"user_nicename\":\"小 a&b=\\\"c\"}";
        assertEquals("0||", call(200, ok, cb -> HttpUtil.updateFields(fields, cb)));
        p = params(query);
        assertEquals("User.updateFields", p.get("service"));
        assertEquals(AppConfig.currentLanguageServer, p.get("l"));
        p.putAll(params(body));
        assertEquals(fields, p.get("fields"));
        assertEquals("android", p.get("plat"));
        assertEquals(sign(p), p.get("_sign"));
    }

    private static Map<String, String> params(String s) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            map.put(URLDecoder.decode(a[0], "UTF-8"), URLDecoder.decode(a.length > 1 ? a[1] : "", "UTF-8"));
        }
        return map;
    }

    /** The rule: non-empty params keyed by name without "_", each as name+value, in key order, "0011" before, " " after, md5. */
    private static String sign(Map<String, String> p) throws Exception {
        TreeMap<String, String> t = new TreeMap<>();
        p.forEach((k, v) -> {
            if (!k.equals("_sign") && !v.isEmpty()) t.put(k.equals("supportPaySDK") ? "supportPaySDK1" : k.replace("_", ""), k + v);
        });
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("0011" + String.join("", t.values()) + " ").getBytes(UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    @Test
    public void switchLanguageSetsTheServerLanguage() {
        SpDeviceUtil sp = SpDeviceUtil.getInstance();
        String old = sp.getStringValue(SpDeviceUtil.LanguageCurrent);
        Locale oldLocale = Locale.getDefault();
        // saved language -> the locale and the l sent to the server; one the app does not list falls back to English
        for (String[] c : Arrays.asList(new String[][]{{"en", "en"}, {"zh-CN", "zh-cn"}, {"zh-TW", "zh-tw"}, {"fr", "en"}})) {
            sp.setStringValue(SpDeviceUtil.LanguageCurrent, c[0]);
            AppConfig.getInstance().switchLanguage(RuntimeEnvironment.getApplication());
            assertEquals(c[0], c[1], AppConfig.currentLanguageServer);
        }
        assertEquals(Locale.ENGLISH, Locale.getDefault());
        sp.setStringValue(SpDeviceUtil.LanguageCurrent, old);
        Locale.setDefault(oldLocale);
        AppConfig.getInstance().switchLanguage(RuntimeEnvironment.getApplication());
    }
}
