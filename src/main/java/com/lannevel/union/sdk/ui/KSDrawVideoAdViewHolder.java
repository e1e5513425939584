package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks countdown label. The ks view is the ks SDK's own, so nothing of this SDK inflates it and
 * no holder is made: the ks countdown's label updates are caught and dropped.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
