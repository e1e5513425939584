/*
 * Stand-in for the adx ad SDK's entry (not the SDK's code): it keeps the app context that the
 * union SDK initialises it with, and serves draw video ads from a stock that the host side fills
 * in place of the adx ad server.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    private final Map<String, Queue<LiquidDrawVideoAd>> stock = new HashMap<>();
    private Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Puts an ad in the stock of a code id, where the adx ad server would have one to serve.
     */
    public synchronized void addDrawVideoAd(String codeId, LiquidDrawVideoAd ad) {
        Queue<LiquidDrawVideoAd> ads = stock.get(codeId);
        if (ads == null) {
            ads = new ArrayDeque<>();
            stock.put(codeId, ads);
        }
        ads.add(ad);
    }

    /**
     * @return the next ad in the code id's stock, taken out of it, or null when there is none
     */
    public synchronized LiquidDrawVideoAd loadDrawVideoAd(String codeId) {
        Queue<LiquidDrawVideoAd> ads = stock.get(codeId);
        return ads == null ? null : ads.poll();
    }
}
