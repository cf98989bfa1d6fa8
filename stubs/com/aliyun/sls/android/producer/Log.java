// Stand-in for Aliyun SLS's Log (com.aliyun.sls.android.producer, not served): the key/value contents of one log.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> mContents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        mContents.put(key, value);
    }

    public Map<String, String> getContent() {
        return mContents;
    }
}
