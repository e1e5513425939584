/*
 * Stand-in for the ks ad network SDK's draw ad (not the network's code): the SDK's own view of
 * the ad, the same one each time, where a tap is a click and the attachment to a window the show.
 * The host side fires playback through the plain methods at the end.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class KsDrawAd {
    private final String title;

    private TextView drawView;
    private boolean shown;
    private AdInteractionListener listener;

    public KsDrawAd(String title) {
        this.title = title;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new TextView(context);
            drawView.setText(title);
            drawView.setTextColor(Color.WHITE);
            drawView.setBackgroundColor(Color.BLACK);
            drawView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            drawView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void startVideo() {
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }

    public void pauseVideo() {
        if (listener != null) {
            listener.onVideoPlayPause();
        }
    }

    public void resumeVideo() {
        if (listener != null) {
            listener.onVideoPlayResume();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
