/*
 * Chooses a proxy from a supplied list by ping results and applies it as the app's proxy settings.
 * updateProxyInfo drops entries whose ip appears in a cached ip string and shuffles the rest into
 * the shared static pool cachedProxyList. It then calls checkingHost, which narrows the pool by
 * the stored area data (type, then ISP, then region) and hands a batch to pingHost. pingHost pings
 * up to ten proxies and takes them out of the pool, sorting results at once or, after a 1500 ms
 * main-thread timer, using what it has. sortTimeoutProxys may start one retry round before
 * resetProxy writes host, port and credentials to ListDomainSort and reports the host, or null,
 * through the callback.
 */
package com.albetix.phone.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.albetix.phone.R;
import com.albetix.phone.http.Multi.MultiThread;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.ListUtilsHook;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ProxyHandle {
    /**
     * Callback of the most recent ping round; the delayed timeout runnable and the fallback in
     * sortTimeoutProxys report through it, so a newer round replaces which caller those paths
     * answer.
     */
    static CommonCallback callbackPing;
    private static final Random RANDOM = new Random();
    /**
     * Returns a value in 0..range-1, or 0 when range is 0; a negative range makes Random.nextInt
     * throw IllegalArgumentException.
     */
    public static int random1(int range) {
        if (range == 0) {
            return 0;
        }
        return RANDOM.nextInt(range);
    }
    /**
     * Counts ping rounds since the last updateProxyInfo; sortTimeoutProxys increments it and
     * allows a retry only while it is below 2, so each update gets at most one retry round.
     */
    static int numberPingPool = 0;
    /**
     * Pool of proxies not yet pinged; pingHost removes each batch from it, so a retry round only
     * sees proxies that were not tried.
     */
    static List<Map<String,String>> cachedProxyList;
    public static void updateProxyInfo(List<Map<String, String>> slListStr, Map<String, Object> dataDicAreas, CommonCallback<String> comCallback) {
        // While a ping round is in flight the call is re-posted every 100 ms on the main thread
        // until the flag clears, so the pool and area data are not replaced mid-round.
        if(isPingRunning){
            mHandlerDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateProxyInfo(slListStr, dataDicAreas, comCallback);
                }
            },100);
        }else{
            try {
                dataDicArea = dataDicAreas;
                String finalIpCacacheStr = SpDeviceUtil.getInstance().getStringValue("API_LISTCacheIp");
                // Skip proxies whose ip is already in the cached ip list
                List<Map<String,String>> filter1= ListUtils.filter(slListStr, new ListUtilsHook<Map<String,String>>() {
                    @Override
                    public boolean find(Map<String, String> item) {
                        String key = item.get("ip");
                        // The test is a substring match on the whole cached string, so an ip
                        // contained in a longer cached ip is also dropped; a missing cache string
                        // or a missing ip keeps the entry.
                        if(finalIpCacacheStr == null || key ==null || !finalIpCacacheStr.contains(key)){
                            return true;
                        }
                        return false;
                    }
                });
                // Shuffle the remaining proxies
                List<Map<String,String>> dataPoolCacheList = new ArrayList<>();
                while (filter1.size() > 0){
                    // Each pass moves one random element out of filter1, so filter1 must be
                    // modifiable and ends empty; the result is a random permutation of the kept
                    // proxies.
                    int index = new Random().nextInt(filter1.size());
                    dataPoolCacheList.add(filter1.get(index));
                    filter1.remove(index);
                }
                // Resetting the round counter here gives each new proxy list its own retry
                // allowance.
                numberPingPool = 0;
                cachedProxyList = dataPoolCacheList;
                checkingHost(false, comCallback);
            }catch (Exception ex){
                ex.printStackTrace();
                // Any exception while filtering or shuffling reports null to the caller instead of
                // pinging.
                comCallback.callback(null);
            }
        }
    }

    public static void checkingHost(boolean isRetry, CommonCallback<String> comCallback){
        // An empty pool, including one drained by earlier rounds, reports null at once.
        if(cachedProxyList.size() > 0){
            try {
                Map<String, String> infoDicDefaultPing = null;
                // On a retry the first pool entry of type 3 becomes a default candidate placed at
                // the head of the next batch; first rounds have none.
                if(isRetry) {
                    List<Map<String, String>> cacheList = ListUtils.filter(cachedProxyList, new ListUtilsHook<Map<String, String>>() {
                        @Override
                        public boolean find(Map<String, String> item) {
                            // "ti" holds a Double at runtime
                            Double ty = (Double) ((Map) item).get("ti");
                            // A missing "ti" value fails on unboxing; the exception is caught
                            // below and the caller gets null.
                            return ty == 3.0;
                        }
                    });
                    if(cacheList.size() > 0){
                        infoDicDefaultPing = cacheList.get(0);
                    }
                }
                // Without area data every pooled proxy is a candidate.
                if(dataDicArea == null){
                    pingHost(cachedProxyList, infoDicDefaultPing, comCallback);
                }else{
                    // Narrowing goes type, then ISP, then region; at each step an empty result
                    // falls back to the previous, wider list.
                    List<Map<String,String>> filter= ListUtils.filter(cachedProxyList, new ListUtilsHook<Map<String,String>>() {
                        @Override
                        public boolean find(Map<String, String> item) {
                            Double ty = (Double) ((Map) item).get("ti");
                            // Type 0 is always excluded; country CN keeps type 1, any other
                            // country keeps type 2, and other types are dropped, so with
                            // country_id "US" only entries with ti 2.0 pass.
                            if(ty == 0.0){
                                return false;
                            }
                            String country_id = dataDicArea.get("country_id").toString();
                            if(country_id != null && country_id.equals("CN")){
                                if(ty == 1.0){
                                    return true;
                                }
                            }else if(country_id != null && !country_id.equals("CN")){
                                if(ty == 2.0){
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                    if(filter == null || filter.size() <= 0){
                        // No proxy of the matching type: the whole pool is pinged unfiltered.
                        pingHost(cachedProxyList, infoDicDefaultPing, comCallback);
                        return;
                    }
                    List<Map<String,String>> filterISP= ListUtils.filter(filter, new ListUtilsHook<Map<String,String>>() {
                        @Override
                        public boolean find(Map<String, String> item) {
                            String key = item.get("isp");
                            if(key == null){
                                return false;
                            }
                            String ISP_ID = dataDicArea.get("isp_id").toString();
                            // ISP and region ids are compared as strings against toString() of the
                            // area values.
                            if(key.equals(ISP_ID)){
                                return true;
                            }
                            return false;
                        }
                    });
                    if(filterISP == null || filterISP.size() <= 0){
                        // No ISP match: the type-filtered list is pinged.
                        pingHost(filter, infoDicDefaultPing, comCallback);
                        return;
                    }
                    if(dataDicArea != null) {
                        List<Map<String,String>> filterRegion= ListUtils.filter(filterISP, new ListUtilsHook<Map<String,String>>() {
                            @Override
                            public boolean find(Map<String, String> item) {
                                String key = item.get("rid");
                                if(key == null){
                                    return false;
                                }
                                String REGION_ID = dataDicArea.get("region_id").toString();
                                if(key.equals(REGION_ID)){
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Region matches are pinged when there are any; otherwise the ISP matches
                        // are.
                        if(filterRegion!=null && filterRegion.size() > 0){
                            pingHost(filterRegion, infoDicDefaultPing, comCallback);
                        }else{
                            pingHost(filterISP, infoDicDefaultPing, comCallback);
                        }
                        return;
                    }else{
                        pingHost(filterISP, infoDicDefaultPing, comCallback);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
                comCallback.callback(null);
            }
        }else{
            comCallback.callback(null);
        }
    }

    /**
     * Current batch; kept after the round so the timeout and error fallbacks can use its first
     * entry.
     */
    static List<Map<String,String>> arrayPing =new ArrayList<>();
    /**
     * Area data from the last update, read for the keys country_id, isp_id and region_id.
     */
    static Map<String,Object> dataDicArea;
    static Map<String,String> mapCurrent;
    static int numberPing = 0;
    /**
     * Pings one batch and routes the results to sortTimeoutProxys; the given list may be
     * cachedProxyList itself or a filtered copy of it.
     */
    private static void pingHost(List<Map<String,String>> slListStr, Map<String,String> infoDicDefaultPing, CommonCallback<String> comCallback){
        if(ListDomainSort.getSortUtil().callLogList != null) {
            ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_domainCheckingSpeedReady) + "speed");
        }
        // Set before any work so updateProxyInfo defers; every exit below clears it, directly or
        // in the timer.
        isPingRunning = true;
        try{
            arrayPing.clear();
            List<Map<String,String>> objectList = null;
            // At most the first ten entries form a batch; a list of 25 pings 10, and those 10
            // leave cachedProxyList.
            if(slListStr.size() > 10){
                objectList = slListStr.subList(0, 10);
                arrayPing.addAll(objectList);
                for (int i= 0; i< arrayPing.size(); i++){
                    // remove uses map equality and drops the first equal entry, so pinged proxies
                    // are not offered again in a retry round.
                    cachedProxyList.remove(arrayPing.get(i));
                }
            }else{
                arrayPing.addAll(slListStr);
                for (int i= 0; i< arrayPing.size(); i++){
                    cachedProxyList.remove(arrayPing.get(i));
                }
            }
            if(infoDicDefaultPing != null){
                // The retry default goes first, so when no usable results arrive the fallback to
                // arrayPing.get(0) applies it.
                arrayPing.add(0, infoDicDefaultPing);
            }
            synchronized (arrayPing) {
                callbackPing = comCallback;
                List<PingTools.PingResult> pingResults = new ArrayList<>();
                if(arrayPing.size() > 0) {
                    numberPing = 0;
                    // Each proxy is pinged through PingTools with the argument "4"; outExecute
                    // receives the batch index and the proxy map.
                    MultiThread<Map<String,String>, PingTools.PingResult> pingThread = new MultiThread<Map<String,String>, PingTools.PingResult>(arrayPing) {
                        @Override
                        public PingTools.PingResult outExecute(int i, Map<String,String> proxy) {
                            return PingTools.getPingUtil().ping(proxy, "4");
                        }
                    };
                    try {
                        pingResults = pingThread.getResult();
                        // Results are sorted at once only when getResult returns one result per
                        // proxy; clearing the flag first keeps the timer below from handling the
                        // round again.
                        if (pingResults.size() == arrayPing.size()) {
                            isPingRunning = false;
                            sortTimeoutProxys(pingResults, callbackPing);
                        }
                    } catch (Exception ex) {

                    }
                    final List<PingTools.PingResult> finalResult = pingResults;
                    // After 1500 ms, if the round is still marked running, the timer uses the
                    // results captured above, or the first batch entry when there are none.
                    mHandlerDelay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Ping timed out: fall back to whatever results are available
                            if (isPingRunning == true) {
                                // Cleared first: a retry round started below sets it again for its own check
                                isPingRunning = false;
                                Log.e("ProxyHandle", "超时Ping");
                                if (finalResult.size() > 0) {
                                    sortTimeoutProxys(finalResult, callbackPing);
                                } else {
                                    // arrayPing is read when the timer fires, so it holds whatever
                                    // batch is current at that moment.
                                    if (arrayPing != null && arrayPing.size() > 0) {
                                        resetProxy(arrayPing.get(0), callbackPing);
                                    } else {
                                        if(ListDomainSort.getSortUtil().callLogList != null) {
                                            ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_AnalyseSpeedError) + "1");
                                        }
                                        Log.e("ProxyHandle", "出错了PROXYPING");
                                    }
                                }
                            }
                        }
                    }, 1500);
                }else{
                    // An empty batch ends the round with a null callback.
                    isPingRunning = false;
                    comCallback.callback(null);
                }
            }
        }catch (Exception ex){
            isPingRunning = false;
            comCallback.callback(null);
        }
    }
    /**
     * Sorts results by PingResult's natural ordering and takes the first as the candidate.
     */
    private static void sortTimeoutProxys(List<PingTools.PingResult> finalResult,CommonCallback<String> comCallback){
        try {
            numberPingPool = numberPingPool + 1;
            if(finalResult != null && finalResult.size() > 0){
                Collections.sort(finalResult);
                if(ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_SpeedSuccessTrycheck));
                }
                PingTools.PingResult infoDicPingSuccess = finalResult.get(0);
                if(infoDicPingSuccess != null){
                    // With avg_time 450 on the first round and proxies left, numberPingPool
                    // becomes 1 and a retry runs; on the retry it becomes 2, so the best result is
                    // applied even if it is still over 300.
                    if (infoDicPingSuccess.avg_time > 300.0 && cachedProxyList.size() > 0 && numberPingPool < 2) {
                        Log.e("ProxyHandle", "重新循环");
                        checkingHost(true, comCallback);
                    } else {
                        resetProxy(infoDicPingSuccess.host, comCallback);
                    }
                    return;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Reached on an exception or a null or empty result list: the head of the current batch is
        // applied without a measured time.
        if (arrayPing != null && arrayPing.size() > 0) {
            resetProxy(arrayPing.get(0), callbackPing);
            if(ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_AnalyseSpeedError) + "Defaul");
            }
            Log.e("ProxyHandle", "出错了PROXYPING，默认");
        }else{
            if(ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_AnalyseSpeedError) + "Error");
            }
            Log.e("ProxyHandle", "出错了PROXYPING");
        }
    }

    /**
     * Expects "ip" as host:port; "host:8080" sets host "host" and port 8080, with "un" and "pw" as
     * credentials, on the ListDomainSort singleton, then reports the host.
     */
    private static void resetProxy(Map<String, String> infoDicUse, CommonCallback<String> comCallback){
        try {
            String ipHost = infoDicUse.get("ip");
            String un = infoDicUse.get("un");
            String pw = infoDicUse.get("pw");
            List<String> ipItems = Arrays.asList(ipHost.split(":"));
            // A value without a colon, a non-numeric port, or a null map or ip all end in the
            // error log and a null callback.
            if(ipItems.size() > 1){
                String ipSetHost = ipItems.get(0);
                int ipSetPort = Integer.parseInt(ipItems.get(1));
                ListDomainSort.getSortUtil().setProxyHostName(ipSetHost);
                ListDomainSort.getSortUtil().setProxyHostPort(ipSetPort);
                ListDomainSort.getSortUtil().setProxyUserName(un);
                ListDomainSort.getSortUtil().setProxyPassWord(pw);
                if(ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_Line2SpeedSuccessTrycheck));
                }
                Log.e("ProxyHandle", "成功设置线路2");
                comCallback.callback(ipSetHost);
                return;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(ListDomainSort.getSortUtil().callLogList != null) {
            ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_Line2ProxySetError));
        }
        Log.e("ProxyHandle", "设置线路2出错");
        comCallback.callback(null);
    }
    /**
     * Bound to the main looper, so deferred updates and the ping timeout run on the main thread.
     */
    static Handler mHandlerDelay = new Handler(Looper.getMainLooper());
    /**
     * Guards a ping round; pingHost sets it, and updateProxyInfo and the timeout timer read it.
     */
    static boolean isPingRunning = false;
}
