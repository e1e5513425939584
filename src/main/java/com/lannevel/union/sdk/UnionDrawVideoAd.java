package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.DrawAdInfo;

/**
 * One draw-style video ad of the union SDK, whichever network loaded it: its metadata, its view,
 * the listeners that receive its events, and the calls that drive playback and teardown.
 */
public interface UnionDrawVideoAd {

    String getTitle();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    View getDrawView();

    /**
     * @return the video's length in seconds
     */
    double getVideoDuration();

    String getId();

    int getProType();

    /**
     * @return the network that loaded the ad: tt, ks, gdt or adx
     */
    String getSource();

    String getCpm();

    String getWfSort();

    /**
     * @return the seconds the ad has been kept since it was made
     */
    String getCacheTime();

    boolean isValid();

    void setAdInfo(DrawAdInfo adInfo);

    DrawAdInfo getAdInfo();

    void render();

    void resume();

    /**
     * @return the source that the ad's info names
     */
    String source();

    void destroy();

    void release();

    /**
     * Shows, clicks and the result of building the ad's view.
     */
    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    /**
     * Playback of the ad's video.
     */
    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    /**
     * Title taps on a download ad and the choice made in its download confirmation.
     */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }
}
