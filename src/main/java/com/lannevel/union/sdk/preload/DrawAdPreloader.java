package com.lannevel.union.sdk.preload;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.drawvideo.DrawAdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the next draw ad of a slot while the current one is shown, and keeps it as that slot's
 * next ad.
 */
public final class DrawAdPreloader {
    private static final DrawAdPreloader INSTANCE = new DrawAdPreloader();

    private final Map<String, UnionDrawVideoAd> nextAds = new HashMap<>();

    private DrawAdPreloader() {
    }

    public static DrawAdPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the adx SDK for one draw video ad of the slot's code id; a slot that gets none keeps
     * the ad it had.
     */
    public void preloadDrawAdWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            return;
        }
        LiquidDrawVideoAd ad = AdTool.getAdTool().loadDrawVideoAd(adSlot.getCodeId());
        if (ad == null) {
            return;
        }
        DrawAdInfo info = new DrawAdInfo();
        info.title = ad.getTitle();
        info.adId = ad.getId();
        info.videoDuration = ad.getDuration() * 1000D;
        info.source = "adx";
        nextAds.put(adSlot.getCodeId(), new DrawVideoAdImpl(ad, info, adSlot));
    }
}
