/*
 * Stand-in for the tt ad network SDK's template (express) ad (not the network's code): render()
 * builds the ad's view from its creative, a tap on that view is a click and its attachment to a
 * window is the show. The host side fires playback through the plain methods at the end.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    /**
     * The render failure of a creative without a title.
     */
    public static final int RENDER_FAIL_NO_TITLE = 101;

    private final Context context;
    private final String title;
    private final int interactionType;
    private final float width;
    private final float height;

    private View expressView;
    private boolean shown;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;

    /**
     * @param width  the template's width in dp
     * @param height the template's height in dp
     */
    public TTNativeExpressAd(Context context, String title, int interactionType, float width, float height) {
        this.context = context;
        this.title = title;
        this.interactionType = interactionType;
        this.width = width;
        this.height = height;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        if (TextUtils.isEmpty(title)) {
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, "creative has no title", RENDER_FAIL_NO_TITLE);
            }
            return;
        }
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v, interactionType);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && interactionListener != null) {
                    shown = true;
                    interactionListener.onAdShow(v, interactionType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        expressView = view;
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(view, width, height);
        }
    }

    /**
     * @return the view that render() built, or null before it and after destroy()
     */
    public View getExpressAdView() {
        return expressView;
    }

    public void destroy() {
        interactionListener = null;
        videoListener = null;
        expressView = null;
    }

    public void startVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdStartPlay();
        }
    }

    public void pauseVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdPaused();
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
