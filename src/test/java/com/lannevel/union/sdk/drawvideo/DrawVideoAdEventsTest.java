/*
 * Drives DrawVideoAdImpl through the events a shown draw ad gets and checks what reaches the
 * caller's Recorder, the reports logged by ReportTracker, the preload queue, the countdown label,
 * the download confirmation and the install reports. Each test builds ads on the SDK and activity
 * that AdTestBase starts, fires network events through the tt and gdt ad objects, and moves the
 * main looper's clock with idle, so delayed work runs at a known moment.
 */
package com.lannevel.union.sdk.drawvideo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 4-9: what a shown ad's events bring to the caller, the reports, the preloader, the
 * countdown, the download confirmation and app downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdEventsTest extends AdTestBase {

    /**
     * Interaction type 4 gives an ad whose title tap asks before downloading and whose downloads
     * are reported; type 3 gives one that downloads nothing.
     */
    private TTDrawFeedAd ttAd(int interactionType) {
        return new TTDrawFeedAd(activity, "Game", "Play now", "下载", interactionType, null, null, 15);
    }

    @Test
    public void exposureShowsReportsAndPreloadsTheNextAdOfTheSlot() {
        UnionAdSlot slot = new UnionAdSlot("draw-4", 3);
        // Queues one ad for draw-4 in the adx SDK, so the null from loadDrawVideoAd after the show
        // proves the preloader took it.
        AdTool.getAdTool().addDrawVideoAd("draw-4", new LiquidDrawVideoAd("next", "Next", 10));
        DrawVideoAdImpl ad = listen(new DrawVideoAdImpl(ttAd(3), info("tt"), slot));
        View bar = ad.ttViewHolder.adInfoContainer;
        assertEquals(View.GONE, bar.getVisibility());

        show(ad.getDrawView());
        // renderSuccess is there before any show, as in the tap test that never shows, so only
        // show comes from attaching the view.
        assertEquals(Arrays.asList("renderSuccess", "show"), recorder.calls);
        assertEquals(1, reports("exposure").size());
        // The shared fields arrive in send's insertion order, which lets one contains check cover
        // all five.
        assertTrue(reports("impression").get(0).contains("request_id=req-1, ad_id=ad-1, source=tt, cpm=12.5, wf_sort=2"));
        assertNull(AdTool.getAdTool().loadDrawVideoAd("draw-4"));

        // Scene 3's info bar slides in 3.5 s after the show.
        idle(3499);
        assertEquals(View.GONE, bar.getVisibility());
        // 3499 ms leaves the bar hidden and one more millisecond shows it, pinning the delay at
        // exactly 3500 ms.
        idle(1);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void tapOnARegisteredViewIsAReportedClick() {
        DrawVideoAdImpl ad = listen(new DrawVideoAdImpl(ttAd(3), info("tt"), new UnionAdSlot("draw-5", 0)));
        // Scene 0 uses the generic layout, so this button is a click view; a tap counts without
        // the ad being shown.
        ad.drawViewHolder.btn_video_ad_action.performClick();
        assertEquals(Arrays.asList("renderSuccess", "click"), recorder.calls);
        assertEquals(1, reports("click").size());

        // Without adInfo the caller still hears of the click, and no report is sent.
        ad.setAdInfo(null);
        ad.drawViewHolder.layout_container_ad.performClick();
        assertEquals(2, Collections.frequency(recorder.calls, "click"));
        assertEquals(1, reports("click").size());
    }

    @Test
    @Config(instrumentedPackages = "com.lannevel.union.sdk.drawvideo")
    public void videoEventsReachTheListenerAndTheReports() {
        TTDrawFeedAd feed = ttAd(3);
        listen(new DrawVideoAdImpl(feed, info("tt"), new UnionAdSlot("draw-6", 0)));
        feed.loadVideo();
        feed.startVideo();
        // The clock runs 12500 ms between start and pause, which the pause report gives as
        // watched_ms=12500.
        idle(12500);
        feed.updateProgress(12500, 15000);
        feed.pauseVideo();
        feed.continueVideo();
        feed.completeVideo();
        feed.failVideo(3, 7);
        assertEquals(Arrays.asList("renderSuccess", "load", "start", "progress 12500/15000", "pause", "continue",
                "complete", "error 3:7"), recorder.calls);
        assertTrue(reports("video_pause").get(0).endsWith("watched_ms=12500}"));
        assertEquals(1, reports("video_complete").size());
        // failVideo(3, 7) reaches the caller as error 3:7 and the error report as msg 3:7 with
        // code 60009, under info's request id and source.
        assertEquals("error {request_id=req-1, source=tt, code=60009, msg=3:7}", reports("error").get(0));
    }

    @Test
    @Config(instrumentedPackages = "com.lannevel.union.sdk.drawvideo")
    public void scene1CountdownCountsStopsOnPauseAndGdtResumesIt() {
        TTDrawFeedAd feed = ttAd(3);
        DrawVideoAdImpl tt = listen(new DrawVideoAdImpl(feed, info("tt"), new UnionAdSlot("draw-7", 1)));
        TextView label = tt.ttViewHolder.ad_video_time;
        feed.startVideo();
        idle(0);
        // The countdown starts at 15s, info's 15000 ms in seconds, and each 1000 ms of clock takes
        // a second off, so 2000 ms later it reads 13s.
        assertEquals("15s", label.getText().toString());
        idle(2000);
        assertEquals("13s", label.getText().toString());
        // A paused countdown does not tick: 3000 ms later it still reads 13s.
        feed.pauseVideo();
        idle(3000);
        assertEquals("13s", label.getText().toString());
        // Pausing or releasing an older ad leaves a newer ad's countdown running.
        TTDrawFeedAd newerFeed = ttAd(3);
        DrawVideoAdImpl newer = listen(new DrawVideoAdImpl(newerFeed, info("tt"), new UnionAdSlot("draw-7", 1)));
        newerFeed.startVideo();
        idle(0);
        // The older ad is paused and released after the newer countdown started; release nulls
        // only its own timer, and the newer one still goes from 15s to 13s in 2000 ms.
        feed.pauseVideo();
        tt.release();
        assertNull(tt.countdownTimer);
        idle(2000);
        assertEquals("13s", newer.ttViewHolder.ad_video_time.getText().toString());
        newer.release();

        NativeUnifiedADData data = new NativeUnifiedADData("Gdt", null, false, 2, null);
        DrawVideoAdImpl gdt = new DrawVideoAdImpl(data, info("gdt"), 1, new UnionAdSlot("draw-7", 1));
        gdt.setInteractionListener(new Recorder());
        TextView gdtLabel = (TextView) gdt.getDrawView().findViewById(R.id.ad_video_time);
        data.startVideo();
        // 15s less 5000 ms of play gives 10s.
        idle(5000);
        assertEquals("10s", gdtLabel.getText().toString());
        data.pauseVideo();
        idle(3000);
        // 3000 ms paused take nothing off; resume restarts the countdown, and its tick due at once
        // takes 10s to 9s.
        gdt.resume();
        idle(0);
        assertEquals("9s", gdtLabel.getText().toString());
        // Completion sets 0s at once, with no clock run.
        data.completeVideo();
        assertEquals("0s", gdtLabel.getText().toString());
    }

    @Test
    public void titleTapOnADownloadAdAsksBeforeDownloading() {
        TTDrawFeedAd feed = ttAd(4);
        DrawVideoAdImpl tt = listen(new DrawVideoAdImpl(feed, info("tt"), new UnionAdSlot("draw-8", 1)));
        // In scene 1 a download ad's title tap opens the confirmation dialog instead of going
        // straight to a click.
        tt.ttViewHolder.layoutTitle.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("title", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_download).performClick();
        assertFalse(dialog.isShowing());
        // titleClick carries type 4, the click follows it, then download from the dialog button;
        // one click report is sent.
        assertEquals(Arrays.asList("renderSuccess", "titleClick 4", "click", "download"), recorder.calls);
        assertEquals(1, reports("click").size());

        Recorder gdtCalls = new Recorder();
        NativeUnifiedADData data = new NativeUnifiedADData("Gdt", null, true, 2, null);
        DrawVideoAdImpl gdt = new DrawVideoAdImpl(data, info("gdt"), 2, new UnionAdSlot("draw-8", 2));
        gdt.setCustomItemClickListener(gdtCalls);
        gdt.setInteractionListener(gdtCalls);
        // The gdt title tap in scene 2 also opens the dialog, but cancel brings titleClick 2 and
        // cancel with no click at all.
        gdt.getDrawView().findViewById(R.id.layoutTitle).performClick();
        Dialog gdtDialog = ShadowDialog.getLatestDialog();
        assertTrue(gdtDialog.isShowing());
        gdtDialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(gdtDialog.isShowing());
        assertEquals(Arrays.asList("renderSuccess", "titleClick 2", "cancel"), gdtCalls.calls);

        // The title of an ad that downloads nothing is a plain click view.
        Recorder plain = new Recorder();
        DrawVideoAdImpl landing = new DrawVideoAdImpl(ttAd(3), info("tt"), new UnionAdSlot("draw-8", 1));
        landing.setInteractionListener(plain);
        landing.ttViewHolder.layoutTitle.performClick();
        // No new dialog was made, so the latest is still the gdt one.
        assertSame(gdtDialog, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("renderSuccess", "click"), plain.calls);
    }

    @Test
    public void appDownloadIsReportedOnceAndItsInstallAfterwards() {
        TTDrawFeedAd feed = ttAd(4);
        listen(new DrawVideoAdImpl(feed, info("tt"), new UnionAdSlot("draw-9", 0)));
        // Two progress calls give one download_start and two finishes give one download_finish; no
        // install is reported before the package is added.
        feed.downloadProgress(100, 10, "game.apk", "Game");
        feed.downloadProgress(100, 50, "game.apk", "Game");
        feed.downloadFinish(100, "game.apk", "Game");
        feed.downloadFinish(100, "game.apk", "Game");
        assertEquals(1, reports("download_start").size());
        assertEquals(1, reports("download_finish").size());
        assertTrue(reports("install").isEmpty());

        // The broadcast names info's packageName, not the apk file name, so the install is matched
        // by package.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        idle(0);
        assertEquals(1, reports("install").size());
        // The first broadcast removed the pending entry, so the second reports nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        idle(0);
        assertEquals(1, reports("install").size());
    }

    @Test
    public void gdtStatusChangesRelabelTheActions() {
        NativeUnifiedADData data = new NativeUnifiedADData("Gdt", null, true, 2, "App");
        DrawVideoAdImpl gdt = listen(new DrawVideoAdImpl(data, info("gdt"), 0, new UnionAdSlot("draw-9", 0)));
        TextView action = (TextView) gdt.getDrawView().findViewById(R.id.tv_video_ad_action);
        // Each status is applied in turn and the scene 0 card's action label read after it; status
        // 4 puts the progress 42 into its label, and 0 and 32 share a label.
        int[] statuses = {1, 8, 0, 32, 4, 16, 64};
        String[] labels = {"立即打开", "安装", "立即下载", "立即下载", "下载42%", "下载失败，重新下载", "了解更多"};
        for (int i = 0; i < statuses.length; i++) {
            data.changeAppStatus(statuses[i], 42);
            assertEquals(labels[i], action.getText().toString());
        }

        NativeUnifiedADData page = new NativeUnifiedADData("Page", null, false, 2, null);
        DrawVideoAdImpl landing = new DrawVideoAdImpl(page, info("gdt"), 1, new UnionAdSlot("draw-9", 1));
        landing.setInteractionListener(new Recorder());
        // On an ad that downloads nothing, status 1 still leaves the scene 1 action with the same
        // label as status 64 above.
        page.changeAppStatus(1, 0);
        assertEquals("了解更多", ((TextView) landing.getDrawView().findViewById(R.id.ad_action)).getText().toString());
        page.failVideo(new AdError(4011, "decode"));
        // A gdt error gives its AdError's code and message as msg 4011:decode, under the same code
        // 60009 as a tt error.
        assertEquals("error {request_id=req-1, source=gdt, code=60009, msg=4011:decode}", reports("error").get(0));
    }
}
