/*
 * Looks up the views of the gdt draw layout once. The container and the video view are typed as
 * the gdt SDK's NativeAdContainer and MediaView, so the ad code gets them without a cast. Each
 * field is set by findViewById on the given root, and an id the inflated layout lacks leaves its
 * field null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Views of the gdt layout, listitem_gdt_ad_draw_video: the gdt container and media view, the info
 * bar of scenes 1-3 and the detail card of scene 0.
 */
public class GDTDrawVideoAdViewHolder {
    public NativeAdContainer layout_container_ad;
    public MediaView video_layout;
    public RelativeLayout adInfoContainer;
    public View layoutTitle;
    public TextView ad_title;
    public TextView tv_ad_desc;
    public View layoutAction;
    /**
     * In scene 1 the tests expect it to read the same label for every status when the ad downloads
     * nothing.
     */
    public TextView ad_action;
    /**
     * The scene 1 countdown label: it counts down from the video length in whole seconds, stops
     * while paused, goes on after resume and reads 0s on completion.
     */
    public TextView ad_video_time;
    /**
     * The scene 0 card; its tv_video_ad_action label follows each app status that gdt reports.
     */
    public View rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public View iv_close;

    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        // Tapped on a download ad it opens the confirmation dialog; cancel there brings the caller
        // titleClick and cancel but no click.
        layoutTitle = view.findViewById(R.id.layoutTitle);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_action = view.findViewById(R.id.ad_action);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_close = view.findViewById(R.id.iv_close);
    }
}
