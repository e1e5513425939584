/*
 * Stand-in for the tt ad network SDK's draw feed ad (not the network's code). The host side
 * makes one from its creative, and fires through the plain methods at the end what the network's
 * player and downloader would fire; the taps and the show of registered views are answered as
 * the network answers them.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TTDrawFeedAd implements TTFeedAd {
    private final Context context;
    private final String title;
    private final String description;
    private final String buttonText;
    private final int interactionType;
    private final String iconUrl;
    private final String coverUrl;
    private final double videoDuration;

    private View adView;
    private boolean shown;
    private AdInteractionListener interactionListener;
    private VideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;

    public TTDrawFeedAd(Context context, String title, String description, String buttonText, int interactionType,
                        String iconUrl, String coverUrl, double videoDuration) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.interactionType = interactionType;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.videoDuration = videoDuration;
    }

    /**
     * The argument is ignored here; in the tt SDK this flag decides whether a tap on the video can
     * pause it.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public TTImage getIcon() {
        return iconUrl == null ? null : new TTImage(iconUrl);
    }

    /**
     * Always a blank 24 x 12 gray bitmap here, where the tt SDK returns the network's own ad logo.
     */
    @Override
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public TTImage getVideoCoverImage() {
        return coverUrl == null ? null : new TTImage(coverUrl);
    }

    @Override
    public double getVideoDuration() {
        return videoDuration;
    }

    /**
     * The video's surface, the same view for the ad each time.
     */
    @Override
    public View getAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
            adView.setBackgroundColor(Color.BLACK);
        }
        return adView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        interactionListener = listener;
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        // Every registered view, click view or creative view alike, reports onAdCreativeClick
        // here; the tt SDK calls onAdClicked for click views and keeps onAdCreativeClick for
        // creative views.
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdCreativeClick(v, TTDrawFeedAd.this);
                    }
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && interactionListener != null) {
                    shown = true;
                    interactionListener.onAdShow(TTDrawFeedAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        videoListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Drops every listener: a destroyed ad fires nothing more.
     */
    @Override
    public void destroy() {
        interactionListener = null;
        videoListener = null;
        downloadListener = null;
    }

    public void loadVideo() {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
        }
    }

    public void startVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdStartPlay(this);
        }
    }

    public void pauseVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdPaused(this);
        }
    }

    public void continueVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdContinuePlay(this);
        }
    }

    public void updateProgress(long current, long duration) {
        if (videoListener != null) {
            videoListener.onProgressUpdate(current, duration);
        }
    }

    public void completeVideo() {
        if (videoListener != null) {
            videoListener.onVideoAdComplete(this);
        }
    }

    public void failVideo(int errorCode, int extraCode) {
        if (videoListener != null) {
            videoListener.onVideoError(errorCode, extraCode);
        }
    }

    public void downloadProgress(long totalBytes, long currBytes, String fileName, String appName) {
        if (downloadListener != null) {
            downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }
    }

    public void downloadFinish(long totalBytes, String fileName, String appName) {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished(totalBytes, fileName, appName);
        }
    }
}
