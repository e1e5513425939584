/*
 * Stand-in for the gdt ad network SDK's native ad data (not the network's code). The host side
 * makes one from its creative; a tap on a bound clickable view is a click, the bound container
 * attached to a window is the exposure, and resume() resumes a paused video. The host side fires
 * what the network's player and app status would fire through the plain methods at the end.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeUnifiedADData {
    /**
     * The pattern type of a video ad, the one that gets a media view.
     */
    public static final int PATTERN_VIDEO = 2;

    private final String title;
    private final String iconUrl;
    private final boolean appAd;
    private final int adPatternType;
    private final NativeUnifiedADAppMiitInfo appMiitInfo;

    private int appStatus;
    private int progress;
    private boolean exposed;
    private boolean paused;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;

    /**
     * @param appName the app's name for an app ad, null for none
     */
    public NativeUnifiedADData(String title, String iconUrl, boolean appAd, int adPatternType, String appName) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
        this.appMiitInfo = appName == null ? null : new NativeUnifiedADAppMiitInfo(appName);
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    /**
     * @return 0 not installed, 1 installed, 4 downloading, 8 downloaded, 16 failed, 32 paused
     */
    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews, List<View> nonClickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && eventListener != null) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        View surface = new View(mediaView.getContext());
        surface.setBackgroundColor(Color.BLACK);
        mediaView.removeAllViews();
        mediaView.addView(surface);
        mediaListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
        if (paused) {
            paused = false;
            if (mediaListener != null) {
                mediaListener.onVideoResume();
            }
        }
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }

    public void startVideo() {
        paused = false;
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void pauseVideo() {
        paused = true;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void completeVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoCompleted();
        }
    }

    public void failVideo(AdError error) {
        if (mediaListener != null) {
            mediaListener.onVideoError(error);
        }
    }

    public void fail(AdError error) {
        if (eventListener != null) {
            eventListener.onADError(error);
        }
    }

    public void changeAppStatus(int appStatus, int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }
}
