package com.lannevel.union.sdk.drawvideo;

/**
 * What the union SDK knows of one loaded draw ad beside the network's own object: what it shows,
 * and what every report about it carries.
 */
public class DrawAdInfo {
    public String title;
    public String adId;
    public String cpm;
    public String wfSort;
    public String requestId;
    public String packageName;
    public String source;
    public String iconUrl;
    public String defaultAppName;
    public int proType;
    /**
     * Length of the video in milliseconds.
     */
    public double videoDuration;
    /**
     * How long the ad may be kept, in milliseconds; 0 keeps the SDK's default.
     */
    public long validDuration;
}
