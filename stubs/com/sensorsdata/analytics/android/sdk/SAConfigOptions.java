// Stand-in for SensorsData's SAConfigOptions: holds the settings the app gives; nothing is sent to
// the server URL.
package com.sensorsdata.analytics.android.sdk;

/**
 * Only stores each setting; nothing here reads them, so no flushing, crash tracking or logging
 * happens.
 */
public class SAConfigOptions {
    final String serverUrl;
    int flushBulkSize;
    int flushInterval;
    boolean trackAppCrash;
    int autoTrackEventType;
    boolean logEnabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setFlushBulkSize(int flushBulkSize) {
        this.flushBulkSize = flushBulkSize;
        return this;
    }

    public SAConfigOptions setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
        return this;
    }

    public SAConfigOptions enableTrackAppCrash() {
        this.trackAppCrash = true;
        return this;
    }

    public SAConfigOptions setAutoTrackEventType(int autoTrackEventType) {
        this.autoTrackEventType = autoTrackEventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enableLog) {
        this.logEnabled = enableLog;
        return this;
    }
}
