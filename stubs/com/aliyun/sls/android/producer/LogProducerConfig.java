// Stand-in for Aliyun SLS's LogProducerConfig (com.aliyun.sls.android.producer, not served): endpoint, project,
// store, topic and tags; kept, never used to connect.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    private final String mEndpoint;
    private final String mProject;
    private final String mLogstore;
    private String mTopic;
    private final Map<String, String> mTags = new LinkedHashMap<>();

    /**
     * The access key pair is dropped here; the real config keeps it to sign its requests.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        if (endpoint == null || project == null || logstore == null) {
            throw new LogProducerException("endpoint, project and logstore are needed");
        }
        mEndpoint = endpoint;
        mProject = project;
        mLogstore = logstore;
    }

    public void setTopic(String topic) {
        mTopic = topic;
    }

    public void addTag(String key, String value) {
        mTags.put(key, value);
    }
}
