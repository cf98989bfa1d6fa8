/*
 * Checks the app's HTTP layer against local servers: domain sorting, proxy use, retries,
 * cancellation, the web view's request interception, the answer envelope, request signing and the
 * language switch. serve runs a JDK HttpServer that records the last raw query and body and
 * replies with the status and answer fields. rawServe writes a fixed reply over a bare socket
 * after counting the request. call installs an HttpCallback, waits for either callback and returns
 * a compact string for assertions. stop puts the static proxy flags back after each test, since
 * AppConfig and the ListDomainSort singleton outlive a single test.
 */
package com.albetix.phone.http;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppTest;
import com.albetix.phone.R;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.WordUtil;
import com.sun.net.httpserver.HttpServer;

import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.io.IOException;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 6: the rules of the HTTP layer and of the language switch that every job rests on. */
public class HttpRulesTest extends AppTest {
    /**
     * The envelope of a successful call with code 0, an empty msg and an empty info; call reduces
     * it to "0||".
     */
    private static final String OK = "{\"ret\":200,\"data\":{\"code\":0,\"msg\":\"\",\"info\":[]},\"msg\":\"\"}";
    private HttpServer server;
    private ServerSocket raw;
    /**
     * volatile because the server's handler thread writes query and body and reads answer and
     * status, while the test thread does the reverse.
     */
    private volatile String query, body, answer;
    private volatile int status;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop(0);
        if (raw != null) raw.close();
        // Reset so every later test starts with no proxy in force, whatever this test switched on.
        AppConfig.proxyNone = true;
        ListDomainSort.getSortUtil().isForceProxy = false;
    }

    /** A bare socket server on 127.0.0.1: reads each request, counts it, waits ms, writes reply and closes. Its port. */
    private int rawServe(String reply, long ms, AtomicInteger requests) throws Exception {
        // Port 0 picks a free port; the backlog of 50 queues connections while the single accept
        // thread is busy sleeping before a reply.
        raw = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        ServerSocket s = raw;
        // One thread serves connections one after another; closing raw in stop makes accept throw,
        // which ends the loop and the thread.
        new Thread(() -> {
            try {
                while (true) {
                    try (Socket c = s.accept()) {
                        // A single read of up to 64 KiB takes whatever part of the request has
                        // arrived; nothing is parsed, so the counter below counts accepted
                        // connections, not well-formed requests.
                        c.getInputStream().read(new byte[65536]);
                        requests.incrementAndGet();
                        Thread.sleep(ms);
                        // An empty reply, as in failedPostIsNotSentAgain, means the socket is
                        // closed by try-with-resources without any HTTP answer.
                        c.getOutputStream().write(reply.getBytes(UTF_8));
                    }
                }
            } catch (IOException | InterruptedException e) {
                // closed
            }
        }).start();
        // The port alone is returned; raw keeps the socket so stop can close it.
        return s.getLocalPort();
    }

    /** A tiny server on 127.0.0.1 that keeps the last request and answers (status, answer). */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler for every path; it reads the whole body before answering so a POST's form is
        // captured, and call must have set answer and status before a request arrives.
        server.createContext("/", ex -> {
            query = ex.getRequestURI().getRawQuery();
            body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            byte[] b = answer.getBytes(UTF_8);
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Points the app's host at this server's chosen port.
        AppConfig.setHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Sends one HttpUtil call against the answer given; what its HttpCallback got. */
    private String call(int st, String ans, Consumer<HttpCallback> request) {
        status = st;
        answer = ans;
        // A one-slot array lets the anonymous callback hand its result back; onSuccess joins info
        // with commas, so code 3, msg m and info [{"a":1},"s",2] become 3|m|{"a":1},s,2.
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
        // waitFor's result is ignored: a callback that never fires within 30 s leaves null, and
        // the caller's assertEquals then reports it.
        waitFor(() -> r[0] != null, 30_000);
        return r[0];
    }

    private String getCode(int st, String ans) {
        return call(st, ans, cb -> HttpUtil.getRegisterCode("13800000000", "86", cb));
    }

    @Test
    public void domainSortPicksTheAnsweringHost() throws Exception {
        String live = AppConfig.getHost();
        // Binding a socket and closing it again yields a port nobody listens on, so connections to
        // dead are refused at once instead of timing out.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String dead = "http://127.0.0.1:" + s.getLocalPort();
        s.close();
        List<String> logs = new ArrayList<>();
        ListDomainSort sort = ListDomainSort.getSortUtil();
        // Collects the sort's report lines so the last one can be matched against the expected
        // text.
        sort.callLogList = logs::add;
        // only a dead host: the list comes back as it is, the host stays, the failure is reported
        System.setProperty(ListDomainSort.HOSTS_SETTING, dead);
        // The list passed here is the one sort() received first from startSort.
        assertEquals(Collections.singletonList(dead), sort(sort));
        assertEquals(live, AppConfig.getHost());
        assertTrue(logs.get(logs.size() - 1).contains(WordUtil.getString(R.string.launchAppP_AnalyseSpeedError)));
        // dead first, live second: the live one becomes the host (and the requests' base) and is reported
        System.setProperty(ListDomainSort.HOSTS_SETTING, dead + "," + live);
        AppConfig.setHost(dead);
        // With a live host present the result keeps only hosts that answered, so dead drops out
        // and the host moves from dead back to live.
        assertEquals(Collections.singletonList(live), sort(sort));
        assertEquals(live, AppConfig.getHost());
        assertEquals(live + "/api/public/?service=", HttpClient.InstanceGet().getUrl());
        assertTrue(logs.get(logs.size() - 1).contains(live + " host success"));
        sort.remove();
    }

    @Test
    public void proxyServesOnlyItsHostAndIsDroppedWhenOff() throws Exception {
        serve();
        String direct = AppConfig.getHost();
        // the proxy line: one proxy that answers the speed test, then goes away
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The proxy socket's backlog lets the sort's probe connect although nothing calls accept.
        // The property holds the proxy list as JSON: ip carries host:port, and un and pw are the
        // account the auth checks below expect back as u and p.
        System.setProperty(ListDomainSort.PROXIES_SETTING, "[{\"ip\":\"127.0.0.1:" + proxy.getLocalPort() + "\",\"un\":\"u\",\"pw\":\"p\",\"ti\":1}]");
        ListDomainSort sort = ListDomainSort.getSortUtil();
        // isForceProxy makes the sort take the proxy line, which getIsOpenProxy confirms; stop
        // resets the flag.
        sort.isForceProxy = true;
        sort(sort);
        proxy.close();
        assertTrue(sort.getIsOpenProxy());
        // a web page's auth request gets the proxy account only when the proxy itself asks
        String[] auth = new String[1];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String pw) {
                auth[0] = user + ":" + pw;
            }

            @Override
            public void cancel() {
                auth[0] = "cancel";
            }
        };
        // The host argument decides: the proxy's own host gets proceed with the proxy account, any
        // other host gets cancel.
        new GenericWebViewClient().onReceivedHttpAuthRequest(null, handler, "127.0.0.1", "proxy");
        assertEquals("u:p", auth[0]);
        new GenericWebViewClient().onReceivedHttpAuthRequest(null, handler, "site.example", "site");
        assertEquals("cancel", auth[0]);
        // so does the JVM's authenticator that the proxy's connections use
        sort.proxyAuthenticator();
        // After proxyAuthenticator installs the default Authenticator, a request from the proxy
        // host gets the account and another host gets null; setDefault(null) removes it so later
        // tests' connections never receive it.
        assertEquals("u", Authenticator.requestPasswordAuthentication("127.0.0.1", null, 0, "SOCKS5", "", null).getUserName());
        assertNull(Authenticator.requestPasswordAuthentication("site.example", null, 80, "http", "site", "basic"));
        Authenticator.setDefault(null);
        // both instances built on the proxy line, then the proxy is turned off: requests go straight again
        AppConfig.proxyNone = false;
        // The host carries the proxy path so the two HttpClient instances below are built for the
        // proxy line; after a sort without force and setHost(direct), the two calls ending in 0||
        // show both instances reach the server straight again.
        AppConfig.setHost(direct + "/" + sort.proxyDomainStr());
        HttpClient.getInstance();
        HttpClient.getInstanceTimeOutCheck();
        sort.isForceProxy = false;
        sort(sort);
        sort.remove();
        System.clearProperty(ListDomainSort.PROXIES_SETTING);
        AppConfig.setHost(direct);
        assertEquals("0||", call(200, OK, cb -> HttpClient.getInstanceTimeOutCheck().get("Login.getCode", "getCode").execute(cb)));
        assertEquals("0||", getCode(200, OK));
    }

    @Test
    public void failedPostIsNotSentAgain() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // the connection drops before any answer
        AppConfig.setHost("http://127.0.0.1:" + rawServe("", 0, posts));
        // rawServe with an empty reply and no delay: the POST's connection is accepted, counted
        // and closed with no answer, which HttpUtil reports as onError.
        assertEquals("error", call(200, OK, cb -> HttpUtil.updateFields("{}", cb)));
        // Exactly one connection: the client did not retry the failed POST.
        assertEquals(1, posts.get());
    }

    @Test
    public void cancelByTagReachesEveryInstance() throws Exception {
        AtomicInteger got = new AtomicInteger();
        // A well-formed 200 with a matching Content-Length, held back 1000 ms, leaves time to
        // cancel while the request is open.
        AppConfig.setHost("http://127.0.0.1:" + rawServe("HTTP/1.1 200 OK\r\nContent-Length: " + OK.length() + "\r\n\r\n" + OK, 1000, got));
        String[] r = new String[1];
        HttpClient.getInstanceTimeOutCheck().get("Login.getCode", "slow").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                r[0] = "success";
            }

            @Override
            public void onError() {
                r[0] = "error";
            }
        });
        // Cancelling only after the server counted the request makes sure the call is really in
        // flight.
        assertTrue(waitFor(() -> got.get() == 1, 10_000));
        HttpUtil.cancel("slow");
        waitFor(() -> r[0] != null, 3_000);
        // A cancelled call reports neither success nor error, so r is still null after the 3 s
        // wait.
        assertNull(r[0]);
    }

    @Test
    public void webViewShowsErrorsAndLeavesPostsToItself() throws Exception {
        AtomicInteger got = new AtomicInteger();
        String page = "http://127.0.0.1:" + rawServe("HTTP/1.1 404 Not Found\r\nContent-Length: 7\r\n\r\nmissing", 0, got)
                + "/page?line=" + ListDomainSort.getSortUtil().proxyDomainStr();
        GenericWebViewClient client = new GenericWebViewClient();
        // the server's error page reaches the web view
        WebResourceResponse r = client.shouldInterceptRequest(null, request(page, "GET"));
        assertEquals(404, r.getStatusCode());
        assertEquals("missing", new String(r.getData().readAllBytes(), UTF_8));
        // a form POST, whose body can't be read here, is left to the web view
        assertNull(client.shouldInterceptRequest(null, request(page, "POST")));
        // null from shouldInterceptRequest lets the WebView load the request itself; got stays at
        // 1, so the POST never reached the server from the client.
        assertEquals(1, got.get());
        // no server: the failure, not an empty page
        ServerSocket dead = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        dead.close();
        // The same page URL with the raw server's port swapped for a closed one; the client
        // answers with status 502 rather than null or an empty page.
        assertEquals(502, client.shouldInterceptRequest(null, request(page.replace(":" + raw.getLocalPort(), ":" + dead.getLocalPort()), "GET")).getStatusCode());
    }

    /**
     * A minimal main-frame request with no headers; only the URL and method differ between calls.
     */
    private static WebResourceRequest request(String url, String method) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return method;
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    /**
     * startSort reports asynchronously to the consumer; the first list delivered within 10 s is
     * returned.
     */
    private static List<String> sort(ListDomainSort sort) {
        List<List<String>> got = new ArrayList<>();
        sort.startSort(false, got::add);
        assertTrue(waitFor(() -> got.size() > 0, 10_000));
        return got.get(0);
    }

    @Test
    public void callbackUnwrapsTheEnvelopeOrErrs() throws Exception {
        serve();
        // A non-zero inner code still reaches onSuccess, while a ret of 500, a body that is not
        // JSON and an HTTP 500 each end in onError.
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
        // params decodes the raw query the server kept, so values are compared in their plain
        // form.
        Map<String, String> p = params(query);
        assertEquals("Login.getCode", p.get("service"));
        assertEquals("13800000000", p.get("mobile"));
        assertEquals("86", p.get("country_code"));
        assertEquals("android", p.get("plat"));
        assertEquals(sign(p), p.get("_sign"));
        // POST: service and l in the query, the rest in the form
        String fields = "{\"user_nicename\":\"小 a&b=\\\"c\"}";
        // The nick mixes non-ASCII text, a space, & and = and a quote, so the form value only
        // survives if it is percent-encoded, and the sign must match the decoded value.
        assertEquals("0||", call(200, ok, cb -> HttpUtil.updateFields(fields, cb)));
        p = params(query);
        assertEquals("User.updateFields", p.get("service"));
        assertEquals(AppConfig.currentLanguageServer, p.get("l"));
        // The sign of a POST covers query and form together, so both are merged before it is
        // recomputed.
        p.putAll(params(body));
        assertEquals(fields, p.get("fields"));
        assertEquals("android", p.get("plat"));
        assertEquals(sign(p), p.get("_sign"));
        // a GET param whose name ends in l is not the language
        assertEquals("0||", call(200, ok, cb -> HttpClient.getInstance().get("Login.getCode", "getCode").params("channel", "c").execute(cb)));
        // If the app picked the language param by name suffix, channel's value c would be sent as
        // l; the assertion expects currentLanguageServer.
        assertEquals(AppConfig.currentLanguageServer, params(query).get("l"));
    }

    /**
     * Splits on & and on the first = only, so a value may contain =; a pair without = maps to an
     * empty value.
     */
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
        // TreeMap orders entries by the key with underscores removed, so country_code sorts as
        // countrycode, and supportPaySDK gets the key supportPaySDK1; each value joins the
        // original name and value, so plat=android adds platandroid.
        TreeMap<String, String> t = new TreeMap<>();
        p.forEach((k, v) -> {
            if (!k.equals("_sign") && !v.isEmpty()) t.put(k.equals("supportPaySDK") ? "supportPaySDK1" : k.replace("_", ""), k + v);
        });
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("0011" + String.join("", t.values()) + " ").getBytes(UTF_8));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x keeps leading zeros,
        // giving exactly 32 hex digits.
        return String.format("%032x", new BigInteger(1, md5));
    }

    @Test
    public void switchLanguageSetsTheServerLanguage() {
        SpDeviceUtil sp = SpDeviceUtil.getInstance();
        String old = sp.getStringValue(SpDeviceUtil.LanguageCurrent);
        Locale oldLocale = Locale.getDefault();
        // saved language -> the locale and the l sent to the server; one the app does not list falls back to English
        for (String[] c : Arrays.asList(new String[][]{{"en", "en"}, {"zh-CN", "zh-cn"}, {"zh-TW", "zh-tw"}, {"fr", "en"}})) {
            // Each pair is the saved language and the expected currentLanguageServer; the saved
            // code is also the assertion message, so a failure names the case.
            sp.setStringValue(SpDeviceUtil.LanguageCurrent, c[0]);
            AppConfig.getInstance().switchLanguage(RuntimeEnvironment.getApplication());
            assertEquals(c[0], c[1], AppConfig.currentLanguageServer);
        }
        // After the last case, fr, the default locale is English, so the fallback reaches the JVM
        // locale too.
        assertEquals(Locale.ENGLISH, Locale.getDefault());
        // The saved language and locale are put back and the switch is run again, so later tests
        // see the language they had before.
        sp.setStringValue(SpDeviceUtil.LanguageCurrent, old);
        Locale.setDefault(oldLocale);
        AppConfig.getInstance().switchLanguage(RuntimeEnvironment.getApplication());
    }
}
