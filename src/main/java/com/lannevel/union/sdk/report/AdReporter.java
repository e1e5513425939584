/*
 * Turns each ad event into an event name and an ordered map of string parameters for
 * ReportTracker.report. Every ad event goes through send, which builds the shared fields from
 * DrawAdInfo and appends any extras. reportError builds its own map from its arguments, so an
 * error can be reported for an ad that has no DrawAdInfo.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.report.ReportTracker;
import com.lannevel.union.sdk.drawvideo.DrawAdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports the events of the union SDK's ads through the adx SDK's report tracker. Each report
 * carries the ad's request id, ad id, source, cpm and wf sort from its DrawAdInfo; an event
 * without DrawAdInfo sends nothing.
 */
public final class AdReporter {
    private AdReporter() {
    }

    public static void reportClick(DrawAdInfo adInfo) {
        send("click", adInfo, null);
    }

    public static void reportExposure(DrawAdInfo adInfo) {
        send("exposure", adInfo, null);
    }

    public static void reportImpression(DrawAdInfo adInfo) {
        send("impression", adInfo, null);
    }

    public static void reportVideoComplete(DrawAdInfo adInfo) {
        send("video_complete", adInfo, null);
    }

    /**
     * @param watchedMs milliseconds watched since playback last started
     */
    public static void reportVideoPause(DrawAdInfo adInfo, long watchedMs) {
        Map<String, String> extra = new LinkedHashMap<>();
        // Added after the shared fields, so it ends the report; the tests expect the pause report
        // to end with watched_ms=12500}.
        extra.put("watched_ms", String.valueOf(watchedMs));
        send("video_pause", adInfo, extra);
    }

    public static void reportDownloadStart(DrawAdInfo adInfo) {
        send("download_start", adInfo, null);
    }

    public static void reportDownloadFinish(DrawAdInfo adInfo) {
        send("download_finish", adInfo, null);
    }

    public static void reportInstall(DrawAdInfo adInfo) {
        send("install", adInfo, null);
    }

    public static void reportError(String requestId, String source, int code, String msg) {
        // Carries no ad id, cpm or wf sort; the tests expect exactly request_id, source, code, msg
        // in this order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("request_id", requestId);
        params.put("source", source);
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        ReportTracker.report("error", params);
    }

    private static void send(String event, DrawAdInfo adInfo, Map<String, String> extra) {
        if (adInfo == null) {
            return;
        }
        // LinkedHashMap keeps insertion order, so the fields go out as request_id, ad_id, source,
        // cpm, wf_sort, then extras; the tests match that order as one string.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("request_id", adInfo.requestId);
        params.put("ad_id", adInfo.adId);
        params.put("source", adInfo.source);
        params.put("cpm", adInfo.cpm);
        params.put("wf_sort", adInfo.wfSort);
        // putAll overwrites, so an extra with a shared key would replace the shared value.
        if (extra != null) {
            params.putAll(extra);
        }
        ReportTracker.report(event, params);
    }
}
