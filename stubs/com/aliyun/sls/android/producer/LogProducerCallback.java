// Stand-in for Aliyun SLS's LogProducerCallback (com.aliyun.sls.android.producer, not served): told after a
// send; the stand-in sends nothing, so it is never called.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String errorMessage, String logBytes, int compressedBytes, int logItemCount);
}
