/*
 * Routes WebView requests for the proxy domain through the app's own HttpURLConnection and answers
 * HTTP auth challenges from the proxy host. shouldInterceptRequest filters by URL and method, then
 * opens the connection directly, via an HTTP proxy or via a SOCKS proxy. It copies the WebView's
 * method and headers onto that connection and wraps the server's status, headers and body stream
 * into a WebResourceResponse. Network failures become a 502 page and other caught failures an
 * empty 204.
 */
package com.albetix.phone.http;

import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GenericWebViewClient extends WebViewClient {

    //开启代理时只对代理主机的http认证用代理账号应答
    @Override
    public void onReceivedHttpAuthRequest(WebView wview, HttpAuthHandler handler, String host, String realm) {
        // The host must equal the proxy host exactly; any other challenge gets the default
        // WebViewClient handling.
        if (ListDomainSort.getSortUtil().getIsOpenProxy() && host != null && host.equals(ListDomainSort.getSortUtil().getProxyHostName())){
            handler.proceed(ListDomainSort.getSortUtil().getProxyUserName(), ListDomainSort.getSortUtil().getProxyPassWord());
        }else {
            super.onReceivedHttpAuthRequest(wview, handler, host, realm);
        }
    }

    /**
     * 拦截代理域名下的请求并自行发起连接（开启代理时经代理转发），非代理域名和POST不拦截
     *
     * @param webView
     * @param request
     * @return
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {

        String url = request.getUrl().toString().split("#")[0];
        if (!(url.contains(ListDomainSort.getSortUtil().proxyDomainStr())) || "POST".equalsIgnoreCase(request.getMethod())) {
            return super.shouldInterceptRequest(webView, request);  //不是代理域名，或是拿不到请求体的POST，不拦截直接返回
        }
        try {

            //创建连接
            HttpURLConnection connection;
            if (ListDomainSort.getSortUtil().getIsOpenProxy()) {
                //切换了代理,区分版本处理不同连接方法
                Proxy proxy;
                // On API 23 and below an HTTP proxy is used on the configured port minus one
                // (configured 1081 gives 1080); newer versions use SOCKS on the configured port
                // itself.
                if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) { //6.0及以下走http
                    proxy = new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(ListDomainSort.getSortUtil().getProxyHostName(),
                                    ListDomainSort.getSortUtil().getProxyHostPort() - 1));
                    connection = (HttpURLConnection) new URL(url).openConnection(proxy);
                } else {
                    proxy = new Proxy(Proxy.Type.SOCKS,
                            new InetSocketAddress(ListDomainSort.getSortUtil().getProxyHostName(),
                                    ListDomainSort.getSortUtil().getProxyHostPort()));
                    connection = (HttpURLConnection) new URL(url).openConnection(proxy);
                }
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }
            connection.setRequestMethod(request.getMethod()); //拦截请求方法
            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {//拦截请求头
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Every request reaching here already passed the proxy-domain check above, so this
            // header is always set, replacing any same-named header copied from the WebView.
            if (ListDomainSort.getSortUtil().getIsOpenProxy() | url.contains(ListDomainSort.getSortUtil().proxyDomainStr())) {
                connection.setRequestProperty("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy());
            }
            // At status 400 or above getInputStream would throw, so the error stream is read and
            // the WebView shows the server's error page.
            BufferedInputStream inputStream = new BufferedInputStream(connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream());//拦截请求流（出错时为错误页）

            String encoding = connection.getContentEncoding();//响应编码

            connection.getHeaderFields();
            // Only the media type before "; " is kept, e.g. "text/html; charset=utf-8" gives
            // "text/html".
            String mimeType = connection.getContentType() != null && !connection.getContentType().isEmpty() ?
                    connection.getContentType().split("; ")[0] : "text/plain"; //拦截contentType

            Map<String, String> headerMap = new HashMap<>();
            for (String key : connection.getHeaderFields().keySet()) {
                // getHeaderField returns the last value when a header name repeats.
                headerMap.put(key, connection.getHeaderField(key));
            }
            //请求结果WebResourceResponse赋值
            try {
                // If this constructor throws, the trace is printed and control falls through to
                // the empty 204 response below.
                return new WebResourceResponse(mimeType, encoding, connection.getResponseCode(), connection.getResponseMessage(), headerMap, inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            String message = e.getMessage();
        } catch (IOException e) {
            String message = e.getMessage();
            //网络出错：把错误交给网页显示
            return new WebResourceResponse("text/plain", "UTF-8", 502, "Bad Gateway", new HashMap<>(), new ByteArrayInputStream(String.valueOf(message).getBytes()));
        }
        return new WebResourceResponse("text/plain", "UTF-8", 204, "No Content", new HashMap<>(), new ByteArrayInputStream(new byte[0]));
    }
}
