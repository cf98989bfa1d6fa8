// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache, not served): caches nothing;
// getProxyUrl hands back the URL it is given.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    /** The stand-in opens no server: nothing to stop. */
    public void shutdown() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
