/*
 * Stand-in for the adx ad SDK's report tracker (not the SDK's code): in place of sending a report
 * to the adx report server, it logs the event and its parameters through BLogger, under TAG.
 */
package com.lannevel.adx.sdk.tracker.report;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;

public final class ReportTracker {
    public static final String TAG = "ReportTracker";

    private ReportTracker() {
    }

    public static void report(String event, Map<String, String> params) {
        BLogger.d(TAG, event + " " + params);
    }
}
