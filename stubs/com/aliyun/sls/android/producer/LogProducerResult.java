// Stand-in for Aliyun SLS's LogProducerResult (com.aliyun.sls.android.producer, not served): the outcome of
// addLog; the stand-in only ever accepts.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_INVALID;

    public static LogProducerResult fromInt(int value) {
        return value == 0 ? LOG_PRODUCER_OK : LOG_PRODUCER_INVALID;
    }

    public boolean isLogProducerResultOk() {
        return this == LOG_PRODUCER_OK;
    }
}
