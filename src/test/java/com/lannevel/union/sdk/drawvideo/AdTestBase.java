/*
 * Base of the draw ad tests: before each test it starts the SDK on the Robolectric application and
 * sets up one resumed activity, so the ad code finds a context and a current activity. Its helpers
 * build a DrawAdInfo with fixed values, wire an ad's listeners to one Recorder, run the main
 * looper's clock, attach a view to the activity and read back the reports that ReportTracker
 * logged under its tag.
 */
package com.lannevel.union.sdk.drawvideo;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.tracker.report.ReportTracker;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SDK as an app does (AdUnionTool.init with the application, one resumed activity),
 * and records what reaches the caller's listeners and the report tracker.
 */
public abstract class AdTestBase {
    protected Activity activity;
    protected final Recorder recorder = new Recorder();

    @Before
    public void startSdk() {
        // Runs first so the activity callbacks are registered before the activity below resumes
        // and becomes the current activity.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication());
        // setup takes the activity through create, start and resume, so the SDK holds it as
        // current.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Drops the logs of init and setup, so reports sees only what the test itself caused.
        ShadowLog.clear();
    }

    /**
     * The values the tests match in reports: req-1, ad-1, 12.5 and 2; packageName is the package
     * whose install broadcast the tests send, and 15000 ms gives the 15s countdown start.
     */
    protected static DrawAdInfo info(String source) {
        DrawAdInfo info = new DrawAdInfo();
        info.title = "title";
        info.adId = "ad-1";
        info.cpm = "12.5";
        info.wfSort = "2";
        info.requestId = "req-1";
        info.packageName = "com.example.game";
        info.source = source;
        info.videoDuration = 15000;
        return info;
    }

    /**
     * Wires the caller's three listeners to the recorder and returns the ad.
     */
    protected <T extends UnionDrawVideoAd> T listen(T ad) {
        ad.setVideoListener(recorder);
        ad.setCustomItemClickListener(recorder);
        ad.setInteractionListener(recorder);
        return ad;
    }

    /**
     * Runs the main looper's clock on by ms, with everything that falls due.
     */
    protected static void idle(long ms) {
        // idleFor runs every task that falls due within ms, so a delay such as 3500 ms can be
        // pinned to the millisecond; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Puts the view in the activity, which attaches it to the window.
     */
    protected void show(View view) {
        // A fresh root on each call replaces the activity's content, so only the last shown view
        // stays attached.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Android throws if the view already has a parent, so a view can be shown only once this
        // way.
        root.addView(view);
    }

    /**
     * @return the reports of the event that the tracker logged, in order
     */
    protected static List<String> reports(String event) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReportTracker.TAG)) {
            // The event name is followed by a space, so an event never matches a longer one that
            // starts with the same name.
            if (item.msg.startsWith(event + " ")) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /**
     * Takes all three listener roles and appends one string per call to calls in arrival order, so
     * a test can assert the whole sequence across listeners; the call's values go into the string,
     * and onRenderSuccess also keeps its view and size.
     */
    public static class Recorder implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        public final List<String> calls = new ArrayList<>();
        public View renderedView;
        public float renderedWidth;
        public float renderedHeight;

        @Override
        public void onAdClick(View view, int type) {
            calls.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            calls.add("show");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            calls.add("renderSuccess");
            renderedView = view;
            renderedWidth = width;
            renderedHeight = height;
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            calls.add("renderFail " + code + " " + msg);
        }

        @Override
        public void onVideoLoad() {
            calls.add("load");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            calls.add("error " + errorCode + ":" + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            calls.add("start");
        }

        @Override
        public void onVideoAdPaused() {
            calls.add("pause");
        }

        @Override
        public void onVideoAdContinuePlay() {
            calls.add("continue");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            calls.add("progress " + current + "/" + duration);
        }

        @Override
        public void onVideoAdComplete() {
            calls.add("complete");
        }

        @Override
        public void onTitleClick(int type) {
            calls.add("titleClick " + type);
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onDownload() {
            calls.add("download");
        }
    }
}
