/*
 * Stand-in for the tt ad network SDK's native ad (not the network's code): the creative that a
 * self-rendered ad shows and the registration of its views.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    String getTitle();

    String getDescription();

    String getButtonText();

    TTImage getIcon();

    Bitmap getAdLogo();

    /**
     * @return 4 for an ad that downloads an app; other values open a page
     */
    int getInteractionType();

    /**
     * A tap on a click view or a creative view is a click; the container attached to a window is
     * the ad's show.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void destroy();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
