package com.lannevel.union.sdk.example;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.drawvideo.DrawAdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * The host app's part, run under Robolectric with the networks' stand-ins: start the SDK, wrap one
 * ad of each source, show it in an activity, render, tap, play and release it, printing what
 * comes back. Run by the README's example command; its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised with the application once, before any ad is wrapped.
        AdUnionTool.getAdTool().init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionAdSlot slot = new UnionAdSlot("draw-home", 0);

        // Interaction type 4 makes this a download ad; its video lasts 15 s.
        TTDrawFeedAd tt = new TTDrawFeedAd(app, "A game", "Play it now", "立即下载", 4, null, null, 15);
        // The tt and adx wrappers take the ad, its info and the slot; the ks and gdt wrappers also
        // take an int, 0 here.
        List<UnionDrawVideoAd> ads = Arrays.<UnionDrawVideoAd>asList(
                new DrawVideoAdImpl(tt, info("tt"), slot),
                new DrawVideoAdImpl(new TTNativeExpressAd(app, "A template", 3, 360, 640), info("tt"), slot),
                new DrawVideoAdImpl(new KsDrawAd("A ks ad"), info("ks"), 0, slot),
                new DrawVideoAdImpl(new NativeUnifiedADData("A gdt ad", null, true, 2, "App"), info("gdt"), 0, slot),
                new DrawVideoAdImpl(new LiquidDrawVideoAd("adx-1", "An adx ad", 12), info("adx"), slot));

        for (final UnionDrawVideoAd ad : ads) {
            final String name = ad.getSource() + " \"" + ad.getTitle() + "\"";
            ad.setVideoListener(new Printer(name));
            ad.setInteractionListener(new Printer(name));
            View view = ad.getDrawView();
            FrameLayout root = new FrameLayout(activity);
            // Each pass gives the activity a fresh root, so the previous ad's view is dropped and
            // the new one attaches to a window, which the stubs treat as the ad's show.
            activity.setContentView(root);
            root.addView(view);
            ad.render();
            // performClick() fires whatever click listener the draw view itself has;
            // idleMainLooper() then runs posted work such as the adx playback start.
            view.performClick();
            ShadowLooper.idleMainLooper();
            System.out.println(name + ": " + ad.getVideoDuration() + " s, valid " + ad.isValid());
        }
        // Only the tt feed stub is driven directly; its start and pause events reach the Printer
        // through the wrapper's video listener.
        tt.startVideo();
        tt.pauseVideo();
        // Release comes last, after all events, since a released ad gives a null draw view.
        for (UnionDrawVideoAd ad : ads) {
            ad.release();
        }
    }

    private static DrawAdInfo info(String source) {
        DrawAdInfo info = new DrawAdInfo();
        info.title = "An ad";
        info.adId = source + "-1";
        info.requestId = "req-" + source;
        info.source = source;
        info.cpm = "10";
        info.videoDuration = 15000;
        return info;
    }

    /**
     * One Printer serves as both kinds of listener, so every callback for an ad shares one name
     * prefix.
     */
    private static final class Printer implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener {
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        private void print(String event) {
            System.out.println(name + ": " + event);
        }

        @Override
        public void onAdClick(View view, int type) {
            print("clicked");
        }

        @Override
        public void onAdShow(View view, int type) {
            print("shown");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Prints the class of the rendered view and the size the ad reported, as width x
            // height.
            print("rendered " + view.getClass().getSimpleName() + " " + width + "x" + height);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            print("render failed " + code + " " + msg);
        }

        @Override
        public void onVideoLoad() {
            print("video loaded");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            print("video error " + errorCode + ":" + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            print("video started");
        }

        @Override
        public void onVideoAdPaused() {
            print("video paused");
        }

        @Override
        public void onVideoAdContinuePlay() {
            print("video continued");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            print("progress " + current + "/" + duration);
        }

        @Override
        public void onVideoAdComplete() {
            print("video complete");
        }
    }
}
