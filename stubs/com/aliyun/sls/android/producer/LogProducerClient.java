// Stand-in for Aliyun SLS's LogProducerClient (com.aliyun.sls.android.producer, not served): accepts logs and
// counts them; sends nothing.
package com.aliyun.sls.android.producer;

public class LogProducerClient {
    private final LogProducerConfig mConfig;
    private final LogProducerCallback mCallback;
    private int mLogCount;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is needed");
        }
        mConfig = config;
        mCallback = callback;
    }

    /**
     * The flush flag is ignored; in the SDK a flag of 1 sends the log at once.
     */
    public synchronized LogProducerResult addLog(Log log, int flush) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        mLogCount++;
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
