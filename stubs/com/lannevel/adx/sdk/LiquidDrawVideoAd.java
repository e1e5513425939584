/*
 * Stand-in for the adx ad SDK's draw video ad (not the SDK's code): render() builds the ad's view
 * from its creative on AdTool's context and answers render success; startVideo() plays it.
 */
package com.lannevel.adx.sdk;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class LiquidDrawVideoAd {
    private final String id;
    private final String title;
    private final double duration;

    private View view;
    private boolean playing;
    private InteractionListener listener;

    /**
     * @param duration the video's length in seconds
     */
    public LiquidDrawVideoAd(String id, String title, double duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TextView textView = new TextView(AdTool.getAdTool().getContext());
        textView.setText(title);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.BLACK);
        view = textView;
        if (listener != null) {
            DisplayMetrics metrics = textView.getResources().getDisplayMetrics();
            listener.onRenderSuccess(view, metrics.widthPixels, metrics.heightPixels);
        }
    }

    /**
     * @return the view that render() built, or null before it and after destroy()
     */
    public View getView() {
        return view;
    }

    public void startVideo() {
        if (view != null) {
            playing = true;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        playing = false;
        view = null;
        listener = null;
    }

    public interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float viewWidth, float viewHeight);

        void onRenderFail(View view, String msg, int code);
    }
}
