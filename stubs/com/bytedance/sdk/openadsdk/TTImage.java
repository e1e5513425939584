/*
 * Stand-in for the tt ad network SDK's image of an ad (not the network's code): the URL of an
 * icon or cover that the ad's creative names.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
