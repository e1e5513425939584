package com.lannevel.union.sdk.drawvideo;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1-3, 10 and 11: metadata, lifetime, building the view, render() and teardown.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest extends AdTestBase {
    /**
     * Scene 0 slot shared by the tests that want the default layout; the tests for scenes 1 and 3
     * build their own slot with that second argument.
     */
    private final UnionAdSlot slot = new UnionAdSlot("draw-1", 0);

    /**
     * A tt feed creative titled "Game", with "Play now" as description, the view_detail string as
     * button text, no icon or cover and a 15.5 s video; in the stub's contract interaction type 4
     * is a download ad and other values open a page.
     */
    private TTDrawFeedAd ttAd(int interactionType) {
        return new TTDrawFeedAd(activity, "Game", "Play now", activity.getString(R.string.view_detail),
                interactionType, null, null, 15.5);
    }

    @Test
    public void metadataComesFromTheAdForAdxAndFromAdInfoOtherwise() {
        // getSource() gives the wrapper's kind ("adx") while source() gives the DrawAdInfo's
        // source ("union"), so the two differ for the same ad.
        DrawVideoAdImpl adx = new DrawVideoAdImpl(new LiquidDrawVideoAd("adx-7", "Adx title", 12), info("union"), slot);
        assertEquals("Adx title", adx.getTitle());
        assertEquals("adx-7", adx.getId());
        assertEquals(12, adx.getVideoDuration(), 0);
        assertEquals("adx", adx.getSource());
        assertEquals("union", adx.source());

        // The creative's own title is "Game", so the expected "title" and "ad-1" show that for
        // non-adx ads the metadata is read from the DrawAdInfo that info() fills in.
        DrawAdInfo info = info("tt");
        info.proType = 3;
        DrawVideoAdImpl tt = new DrawVideoAdImpl(ttAd(4), info, slot);
        assertEquals("title", tt.getTitle());
        assertEquals("ad-1", tt.getId());
        assertEquals(15, tt.getVideoDuration(), 0);
        assertEquals(3, tt.getProType());
        assertEquals("12.5", tt.getCpm());
        assertEquals("2", tt.getWfSort());
        assertSame(info, tt.getAdInfo());

        // With a null DrawAdInfo every getter falls back to a default: empty strings, 0 duration,
        // -1 proType, "0" cpm and a null source.
        DrawVideoAdImpl gdt = new DrawVideoAdImpl(new NativeUnifiedADData("g", null, false, 2, null), null, 0, slot);
        assertEquals("", gdt.getTitle());
        assertEquals("", gdt.getId());
        assertEquals(0, gdt.getVideoDuration(), 0);
        assertEquals(-1, gdt.getProType());
        assertEquals("0", gdt.getCpm());
        assertEquals("", gdt.getWfSort());
        assertNull(gdt.source());
        // Setting the info afterwards changes getTitle() at once, so the getters read the info
        // when called instead of copying it at construction.
        gdt.setAdInfo(info);
        assertEquals("title", gdt.getTitle());
    }

    /**
     * Instrumenting the package lets Robolectric intercept the time calls made there, so an ad's
     * age follows the clock that idle() moves.
     */
    @Test
    @Config(instrumentedPackages = "com.lannevel.union.sdk.drawvideo")
    public void adIsValidFor20MinutesOrItsOwnValidDuration() {
        DrawVideoAdImpl ad = new DrawVideoAdImpl(new KsDrawAd("ks"), info("ks"), 0, slot);
        DrawAdInfo shortLived = info("ks");
        shortLived.validDuration = 1000;
        DrawVideoAdImpl brief = new DrawVideoAdImpl(new KsDrawAd("ks"), shortLived, 0, slot);

        // After exactly validDuration (1000 ms) the brief ad is already invalid, so an ad stays
        // valid only while its age is below its limit.
        idle(1000);
        assertFalse(brief.isValid());
        assertTrue(ad.isValid());
        // Age is now 1000 + 1,198,999 = 1,199,999 ms, one short of 20 minutes; getCacheTime()
        // gives whole seconds rounded down, hence "1199".
        idle(20 * 60 * 1000 - 1001);
        assertTrue(ad.isValid());
        assertEquals("1199", ad.getCacheTime());
        // The last millisecond brings the age to 1,200,000 ms, which ends validity and makes the
        // cache time "1200".
        idle(1);
        assertFalse(ad.isValid());
        assertEquals("1200", ad.getCacheTime());
    }

    @Test
    public void ttFeedBuildsGenericLayoutInScene0AndScenesLayoutOtherwise() {
        // listen() sets the inherited recorder as listener; the generic tt layout then reports
        // exactly one renderSuccess and hands its view over.
        DrawVideoAdImpl generic = listen(new DrawVideoAdImpl(ttAd(3), info("tt"), slot));
        assertEquals(Collections.singletonList("renderSuccess"), recorder.calls);
        View view = recorder.renderedView;
        assertSame(view, generic.getDrawView());
        assertEquals("Game", text(view, R.id.user_nick_name));
        assertEquals("Game", text(view, R.id.tv_app_name));
        // Scene 0 appends " ad" to the description and " >" to the button text, and the progress
        // bar's maximum is the 15.5 s video in milliseconds, 15500.
        assertEquals("Play now ad", text(view, R.id.tv_desc));
        assertEquals("Play now", text(view, R.id.tv_app_desc));
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
        assertEquals(15500, generic.drawViewHolder.pb_ad.getMax());

        // A second call sets nothing up again.
        generic.setInteractionListener(new Recorder());
        assertEquals(1, recorder.calls.size());

        // In scene 1 the action label follows the interaction type and not the creative's button
        // text: type 4 gives the download label, and the reward line, video time and info bar are
        // shown.
        DrawVideoAdImpl rewarded = new DrawVideoAdImpl(ttAd(4), info("tt"), new UnionAdSlot("draw-1", 1));
        rewarded.setInteractionListener(new Recorder());
        View scene1 = rewarded.getDrawView();
        assertEquals("Game", text(scene1, R.id.ad_title));
        assertEquals("立即下载", text(scene1, R.id.ad_action));
        assertEquals("看完视频即可领取奖励", text(scene1, R.id.tv_ad_desc));
        assertEquals(View.VISIBLE, scene1.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals(View.VISIBLE, scene1.findViewById(R.id.adInfoContainer).getVisibility());

        // Scene 3 with page-opening type 3 gives the learn-more label, puts the title in the
        // description slot and hides the video time and the info bar.
        DrawVideoAdImpl sliding = new DrawVideoAdImpl(ttAd(3), info("tt"), new UnionAdSlot("draw-1", 3));
        sliding.setInteractionListener(new Recorder());
        View scene3 = sliding.getDrawView();
        assertEquals("了解更多", text(scene3, R.id.ad_action));
        assertEquals("Game", text(scene3, R.id.tv_ad_desc));
        assertEquals(View.GONE, scene3.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals(View.GONE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
    }

    @Test
    public void sdkRenderedAdsReportTheirOwnViewsAndFailures() {
        // The template stub builds its own view in render(); the wrapper passes that view and the
        // template's 640 dp height on to the listener.
        DrawVideoAdImpl template = listen(new DrawVideoAdImpl(new TTNativeExpressAd(activity, "Tpl", 3, 360, 640), info("tt"), slot));
        assertEquals(Collections.singletonList("renderSuccess"), recorder.calls);
        assertSame(recorder.renderedView, template.getDrawView());
        assertEquals(640, recorder.renderedHeight, 0);

        Recorder failed = new Recorder();
        // An empty title makes the stub fail with code 101, which the Recorder logs as the code
        // followed by the message.
        new DrawVideoAdImpl(new TTNativeExpressAd(activity, "", 3, 360, 640), info("tt"), slot).setInteractionListener(failed);
        assertEquals(Collections.singletonList("renderFail 101 creative has no title"), failed.calls);

        Recorder ks = new Recorder();
        DrawVideoAdImpl ksAd = new DrawVideoAdImpl(new KsDrawAd("Ks"), info("ks"), 0, slot);
        ksAd.setInteractionListener(ks);
        assertSame(ks.renderedView, ksAd.getDrawView());
        // For ks the reported size is the screen's: the width is pixels divided by density (dp),
        // and the height is left as a pixel count.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / density, ks.renderedWidth, 0.01);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, ks.renderedHeight, 0);

        Recorder adx = new Recorder();
        DrawVideoAdImpl adxAd = new DrawVideoAdImpl(new LiquidDrawVideoAd("a", "Adx", 10), info("adx"), slot);
        adxAd.setInteractionListener(adx);
        assertSame(adx.renderedView, adxAd.getDrawView());
        assertEquals("Adx", ((TextView) adx.renderedView).getText().toString());
    }

    @Test
    public void gdtBuildsDetailCardInScene0AndInfoBarOtherwise() {
        // For this creative the card's app name line shows info.defaultAppName, and the title
        // "Gdt" goes to the description line.
        DrawAdInfo info = info("gdt");
        info.defaultAppName = "Default app";
        NativeUnifiedADData data = new NativeUnifiedADData("Gdt", null, true, 2, "");
        DrawVideoAdImpl card = listen(new DrawVideoAdImpl(data, info, 0, slot));
        View view = recorder.renderedView;
        assertSame(view, card.getDrawView());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals("Default app", text(view, R.id.tv_app_name));
        assertEquals("Gdt", text(view, R.id.tv_app_desc));
        assertEquals("立即下载", text(view, R.id.tv_video_ad_action));

        // Close hides the card.
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());

        // SDK errors are render failures.
        data.fail(new AdError(5004, "no ad"));
        // The calls list keeps the earlier renderSuccess, so a later SDK error adds a failure
        // after it instead of replacing it.
        assertEquals(Arrays.asList("renderSuccess", "renderFail 5004 no ad"), recorder.calls);

        Recorder bar = new Recorder();
        // Passing 2 instead of 0 gives the info-bar layout: the info container is shown, with the
        // title and the learn-more label.
        new DrawVideoAdImpl(new NativeUnifiedADData("Gdt", "http://icon", false, 2, null), info("gdt"), 2, slot)
                .setInteractionListener(bar);
        assertEquals(View.VISIBLE, bar.renderedView.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals("Gdt", text(bar.renderedView, R.id.ad_title));
        assertEquals("了解更多", text(bar.renderedView, R.id.ad_action));
    }

    @Test
    public void renderPlaysAdxAndAnimatesTheGenericTtLayout() {
        LiquidDrawVideoAd liquid = new LiquidDrawVideoAd("a", "Adx", 10);
        DrawVideoAdImpl adx = new DrawVideoAdImpl(liquid, info("adx"), slot);
        adx.setInteractionListener(new Recorder());
        // render() posts the start of adx playback to the main looper rather than starting it
        // inline, so playback begins only once idle(0) runs the pending tasks.
        adx.render();
        assertFalse(liquid.isPlaying());
        idle(0);
        assertTrue(liquid.isPlaying());

        // Animation frames follow the looper's clock instead of running it on.
        ShadowChoreographer.setPaused(true);
        // Expected timeline from render(): the action button appears at 3000 ms and is selected at
        // 5000 ms; by 8000 ms the detail panel has moved to -1000 and the card sits at 0.
        DrawVideoAdImpl tt = listen(new DrawVideoAdImpl(ttAd(3), info("tt"), slot));
        show(tt.getDrawView());
        tt.render();
        DrawVideoAdViewHolder holder = tt.drawViewHolder;
        assertEquals(View.GONE, holder.btn_video_ad_action.getVisibility());
        runFrames(3000);
        assertEquals(View.VISIBLE, holder.btn_video_ad_action.getVisibility());
        assertFalse(holder.btn_video_ad_action.isSelected());
        runFrames(2000);
        assertTrue(holder.btn_video_ad_action.isSelected());
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
        runFrames(3000);
        assertEquals(-1000, holder.ll_ad_detail.getTranslationX(), 0);
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals(0, holder.rl_ad_detail_card.getTranslationX(), 0);

        // Close slides the card out and the panel back.
        holder.iv_close.performClick();
        // One second of frames is enough for both slides to finish, with the card at -1000 and the
        // panel at 0.
        runFrames(1000);
        assertEquals(-1000, holder.rl_ad_detail_card.getTranslationX(), 0);
        assertEquals(0, holder.ll_ad_detail.getTranslationX(), 0);

        // Released mid-animation, with the close slide and the button steps still due.
        DrawVideoAdImpl released = listen(new DrawVideoAdImpl(ttAd(3), info("tt"), slot));
        show(released.getDrawView());
        released.render();
        runFrames(1000);
        released.drawViewHolder.iv_close.performClick();
        runFrames(100);
        released.release();
        // Release comes 1000 ms into the sequence and 100 ms into the close slide; with no
        // assertions, the test passes only if the 6000 ms of frames that follow run without
        // throwing.
        runFrames(6000);
    }

    @Test
    public void resumeDestroyAndReleaseTearDownEachSource() {
        NativeUnifiedADData data = new NativeUnifiedADData("Gdt", null, true, 2, null);
        DrawVideoAdImpl gdt = listen(new DrawVideoAdImpl(data, info("gdt"), 2, slot));
        // Pausing the gdt video first gives resume() something to continue, and the recorder must
        // then log "continue".
        data.pauseVideo();
        gdt.resume();
        assertTrue(recorder.calls.contains("continue"));

        TTDrawFeedAd feed = ttAd(3);
        DrawVideoAdImpl tt = new DrawVideoAdImpl(feed, info("tt"), slot);
        Recorder ttCalls = new Recorder();
        tt.setVideoListener(ttCalls);
        tt.setInteractionListener(ttCalls);
        // After destroy, starting either video reaches no listener, yet tt's draw view is still
        // the one it rendered: destroy drops callbacks but keeps the view.
        gdt.destroy();
        tt.destroy();
        data.startVideo();
        feed.startVideo();
        assertFalse(recorder.calls.contains("start"));
        assertFalse(ttCalls.calls.contains("start"));
        assertSame(ttCalls.renderedView, tt.getDrawView());

        LiquidDrawVideoAd liquid = new LiquidDrawVideoAd("a", "Adx", 10);
        DrawVideoAdImpl adx = new DrawVideoAdImpl(liquid, info("adx"), slot);
        adx.setInteractionListener(new Recorder());
        TTNativeExpressAd express = new TTNativeExpressAd(activity, "Tpl", 3, 360, 640);
        DrawVideoAdImpl template = new DrawVideoAdImpl(express, info("tt"), slot);
        template.setInteractionListener(new Recorder());
        // release() goes further than destroy: the adx ad's own view and each wrapper's draw view
        // become null.
        adx.release();
        template.release();
        gdt.release();
        assertNull(liquid.getView());
        assertNull(adx.getDrawView());
        assertNull(template.getDrawView());
        assertNull(gdt.getDrawView());

        // After release, setInteractionListener sets the ad up again.
        Recorder again = new Recorder();
        gdt.setInteractionListener(again);
        assertEquals(Collections.singletonList("renderSuccess"), again.calls);
    }

    /**
     * Runs the clock on frame by frame, as a device draws them, so that animations step.
     */
    private static void runFrames(long ms) {
        // Steps in 16 ms frames, with a shorter last step; for example runFrames(1000) runs 62
        // frames of 16 ms (992 ms) and then one of 8 ms.
        for (long t = 0; t < ms; t += 16) {
            idle(Math.min(16, ms - t));
        }
    }

    /**
     * Expects the id to name a TextView under root; a missing view or a view of another type
     * throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
