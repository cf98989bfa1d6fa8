// Stand-in for GrowingIO's Configuration (com.growingio.android.sdk.collection, not served): the start options.
package com.growingio.android.sdk.collection;

public class Configuration {
    String channel;
    boolean debugMode;
    boolean testMode;

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }
}
