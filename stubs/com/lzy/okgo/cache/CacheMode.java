// Stand-in for OkGo's CacheMode (com.lzy.okgo.cache): the code only ever asks for no cache, and the
// stand-in caches nothing.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
