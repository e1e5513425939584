/*
 * Remembers the ad info of each downloaded app under its package name and reports an install when
 * the system broadcasts that package's addition. onDownloadComplete fills the map and, on its
 * first call only, registers one receiver on the SDK's application context. The receiver hands the
 * added package to onPackageAdded, which takes the entry out, so a second broadcast for the same
 * package reports nothing. Both methods lock the class, so the map and receiver field are touched
 * by one thread at a time.
 */
package com.lannevel.union.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.drawvideo.DrawAdInfo;
import com.lannevel.union.sdk.report.AdReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Waits for the apps that ads downloaded to be installed, and reports each install once.
 */
public final class DownloadCompleteHandler {
    private static final Map<String, DrawAdInfo> pending = new HashMap<>();
    private static BroadcastReceiver installReceiver;

    private DownloadCompleteHandler() {
    }

    /**
     * Keeps adInfo under the downloaded app's package name until that package is added.
     */
    public static synchronized void onDownloadComplete(String packageName, DrawAdInfo adInfo) {
        // A second download of the same package replaces the earlier info, so only the latest one
        // is reported.
        pending.put(packageName, adInfo);
        if (installReceiver == null) {
            installReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // For data package:com.example.game this yields com.example.game, the key used
                    // by pending.
                    onPackageAdded(intent.getData().getSchemeSpecificPart());
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            // AdUnionTool.init must have run first; before it, getContext returns null.
            AdUnionTool.getAdTool().getContext().registerReceiver(installReceiver, filter);
        }
    }

    private static synchronized void onPackageAdded(String packageName) {
        DrawAdInfo adInfo = pending.remove(packageName);
        if (adInfo != null) {
            AdReporter.reportInstall(adInfo);
        }
    }
}
