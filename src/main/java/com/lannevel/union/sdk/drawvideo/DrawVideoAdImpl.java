/*
 * Wraps one draw-style video ad from one of several ad sources behind the UnionDrawVideoAd
 * interface. The constructor used decides the source tag: "tt", "ks", "gdt" or "adx".
 * setInteractionListener builds or requests the ad view: it inflates and fills a layout itself for
 * tt feed and gdt ads, asks the SDK to render for tt template and adx ads, and returns the ks
 * SDK's own view, reporting the result through the listener's onRenderSuccess. SDK callbacks are
 * turned into calls on the caller's InteractionListener and VideoListener and into AdReporter
 * reports, and exposures on the tt, ks and gdt paths ask DrawAdPreloader to load the next ad for
 * the same slot. render, resume, destroy and release then drive playback, the detail animation and
 * teardown, while a scene 1 countdown label runs on each ad's own timer.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.DownloadCompleteHandler;
import com.lannevel.union.sdk.preload.DrawAdPreloader;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor sets exactly one of the SDK ad fields and leaves the others null, so most
 * methods first branch on the source tag and then on whether that ad field is still non-null.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Construction time in epoch milliseconds; getCacheTime reports the age measured from it and
     * isValid compares that age with the allowed lifetime.
     */
    private long createTime = 0;
    /**
     * Self-rendered tt feed ad; when it is set, setInteractionListener inflates a layout, fills it
     * from the ad and registers the click views with the SDK.
     */
    private TTDrawFeedAd ttFeedAd;
    /**
     * Metadata used for display and reporting (title, id, cpm, durations, request id, package
     * name); it can be replaced through setAdInfo, and every callback reads the field at the
     * moment it fires.
     */
    DrawAdInfo adInfo;
    /**
     * Template tt ad; the SDK renders it, and the result reaches the caller through the SDK's own
     * render callbacks rather than synchronously.
     */
    private TTNativeExpressAd ttExpressAd;
    /**
     * gdt native data, bound into the layout built by createGdtView.
     */
    private NativeUnifiedADData gdtAdData;
    /**
     * ks draw ad; its view comes straight from the SDK, so no layout of this class is inflated for
     * it.
     */
    private KsDrawAd ksDrawAd;
    /**
     * adx ad; title, id, duration, view and playback are all read from or delegated to this
     * object.
     */
    private LiquidDrawVideoAd adxDrawAd;

    /**
     * Slot of the request that produced this ad; exposures pass it to DrawAdPreloader so the next
     * ad is loaded for the same slot, and only the tt feed constructor reads the scene from it.
     */
    UnionAdSlot adSlot;
    /**
     * Epoch milliseconds when playback last started, reset to 0 after a pause; pause callbacks
     * report the difference from now as watched time.
     */
    long videoStartTime = 0;
    /**
     * Chooses layout and behaviour: for tt feed ads, values other than 1, 2 and 3 use the generic
     * layout; 1 adds the countdown and reward text; 3 hides the info bar and slides it in after
     * exposure; gdt uses 0 for its detail-card layout. It stays 0 for ads built by the template
     * and adx constructors.
     */
    int scene;

    //渲染view
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Holder whose ad_video_time label the ks countdown updates; each update sits in a try block
     * that ignores exceptions.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Created by createGdtView and read later by the gdt callbacks for labels and the slide-in
     * bar; release clears it.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Holder for the tt layout used when scene is 1, 2 or 3; the title dialog, the scene 3
     * slide-in and the countdown all read it.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * View handed to the render listener for tt feed and gdt ads and returned by getDrawView for
     * those two sources; null until setInteractionListener has run and again after release.
     */
    private View drawView;
    /**
     * Detail-panel animator that render starts for the generic tt layout; it is cancelled before a
     * new one is loaded and on release, so at most one runs per instance.
     */
    private Animator slideAnimator;

    /**
     * Lower-case tag fixed by the constructor; methods compare it case-insensitively, and
     * getSource returns it unchanged.
     */
    private String source;

    //回调
    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Receives playback events from every source; callbacks read this field when they fire, so it
     * may be set before or after setInteractionListener.
     */
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Receives title taps and the choices made in the download confirmation dialog on the tt scene
     * 1–3 layout and the gdt layout.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * Only this constructor copies the scene from the slot, so adSlot must be non-null here; the
     * scene then picks the tt layout inside setInteractionListener.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttFeedAd, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttFeedAd = ttFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        //场景类型
        this.scene = adSlot.getScene();
    }

    /**
     * The template path never reads scene, so it is left at its default of 0.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The caller supplies the scene, which decides whether the ks countdown runs.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, DrawAdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The scene stays 0 because adx view building and playback are delegated to the ad object.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd adxDrawAd, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.adxDrawAd = adxDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The caller supplies the scene that createGdtView uses to choose between the info-bar and
     * detail-card variants.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtAdData, DrawAdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtAdData = gdtAdData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * adx titles come from the ad object; tt, ks and gdt read adInfo.title, returning "" when
     * adInfo is null. An adx instance whose ad was released also ends at the final "".
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getTitle();
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            return adInfo == null ? "" : adInfo.title;
        } else if ("ks".equalsIgnoreCase(source)) {
            return adInfo == null ? "" : adInfo.title;
        } else if ("gdt".equalsIgnoreCase(source)) {
            return adInfo == null ? "" : adInfo.title;
        }
        return "";
    }

    //视频浏览，点击，下载等回调
    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // Only the call that first stores a non-null listener runs the setup below; later calls
        // return here, so SDK listeners and views are never registered twice. release clears the
        // field, after which a new call would run the setup again.
        if (interactionListener != null) {
            return;
        }
        // The field is set before any SDK listener is registered, because callbacks that fire
        // during registration read it.
        interactionListener = listener;
        // adx forwards only render success to the caller; its show, click and render-failure
        // callbacks stay empty. The parameter is used directly, so the listener given in this call
        // receives the result.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float viewWidth, float viewHeight) {
                        listener.onRenderSuccess(view, viewWidth, viewHeight);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }
                });
                // render asks the adx ad to build its view; success arrives later through the
                // callback above, and getDrawView returns the ad's own view.
                adxDrawAd.render();
                return;
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            if (ttFeedAd != null) {
                // View built by whichever tt layout branch runs below; both branches hand it to
                // the field and to the listener after they finish.
                View drawView = null;
                // Scenes 1, 2 and 3 go to the tt-specific layout in the else branch; every other
                // value, including the default 0, builds the generic layout that render later
                // animates.
                if (scene != 1 && scene != 2 && scene != 3) {
                    if (ttFeedAd != null) {
                        // Views are inflated with the tool's context, not an activity, and without
                        // a parent, so the caller decides where the returned view is attached.
                        final Context context = AdUnionTool.getAdTool().getContext();

                        ttFeedAd.setCanInterruptVideoPlay(true);

                        drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                        // The holder must exist before render runs for this layout, because render
                        // reads its views without null checks.
                        drawViewHolder = new DrawVideoAdViewHolder(drawView);
                        drawViewHolder.video_layout.setVisibility(View.VISIBLE);

                        //view与广告素材填充
                        View videoView = ttFeedAd.getAdView();
                        ttFeedAd.setCanInterruptVideoPlay(true);

                        // The icon URL fills both the header icon and the app icon; without a URL
                        // the SDK's logo bitmap is used for both.
                        if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().getImageUrl() != null) {
                            Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                            Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                        } else {
                            drawViewHolder.iv_head_icon.setImageBitmap(ttFeedAd.getAdLogo());
                            drawViewHolder.iv_app_icon.setImageBitmap(ttFeedAd.getAdLogo());
                        }

                        // The cover image is optional; without a URL the thumbnail keeps whatever
                        // the layout defines.
                        if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                            Glide.with(context).load(ttFeedAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                        }

                        // Title and description each appear twice, once in the header area and
                        // once in the app detail card.
                        drawViewHolder.user_nick_name.setText(ttFeedAd.getTitle());
                        drawViewHolder.tv_app_name.setText(ttFeedAd.getTitle());

                        drawViewHolder.tv_desc.setText(ttFeedAd.getDescription());
                        drawViewHolder.tv_app_desc.setText(ttFeedAd.getDescription());

                        //在描述后加ad logo
                        Drawable logoDrawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                        // dipToPx rounds each side separately; at density 2.75 the 28 by 16 dp box
                        // becomes 77 by 44 px (77.0 and 44.0 plus 0.5, truncated).
                        logoDrawable.setBounds(0, 0, dipToPx(context, 28), dipToPx(context, 16));//宽28dp，高16dp
                        // The span covers indices 1 to 3 of " ad", so the two letters are drawn as
                        // the logo image while the leading space separates it from the
                        // description.
                        ImageSpan span = new ImageSpan(logoDrawable);
                        SpannableString adSpanText = new SpannableString(" ad");
                        adSpanText.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Appending keeps the description set above and puts the logo after it in
                        // tv_desc only; tv_app_desc gets no logo.
                        drawViewHolder.tv_desc.append(adSpanText);
                        //视频
                        drawViewHolder.video_layout.removeAllViews();
                        drawViewHolder.video_layout.addView(videoView);
                        //视频时长(毫秒)
                        // The SDK duration is multiplied by 1000 for the progress bar maximum in
                        // milliseconds; 15.5 becomes 15500, and the int cast drops any fraction of
                        // a millisecond.
                        int duration = (int) (ttFeedAd.getVideoDuration() * 1000D);

                        // Only the maximum is set here; nothing in this class advances pb_ad,
                        // since progress updates go to videoListener.
                        drawViewHolder.pb_ad.setMax(duration);
                        // Close slides the detail card 1000 px to the left over 300 ms; when that
                        // ends with the card at exactly -1000, the detail text panel slides back
                        // to 0 over 300 ms. render's animation does the reverse.
                        drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (drawViewHolder != null && drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                            drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).start();
                            }
                        });

                        // tv_video_ad_action is selected from the start, while render toggles the
                        // selection of btn_video_ad_action on a timer.
                        drawViewHolder.tv_video_ad_action.setSelected(true);
                        // When the SDK's button text equals the view_detail string resource, both
                        // labels get a trailing " >"; any other text is shown unchanged.
                        if (context.getResources().getString(R.string.view_detail).equals(ttFeedAd.getButtonText())) {
                            drawViewHolder.btn_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                            drawViewHolder.tv_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                        } else {
                            drawViewHolder.btn_video_ad_action.setText(ttFeedAd.getButtonText());
                            drawViewHolder.tv_video_ad_action.setText(ttFeedAd.getButtonText());
                        }

                        // The container, the action button and the action text are registered as
                        // click views, while the creative list passed to the SDK stays empty.
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(drawViewHolder.layout_container_ad);
                        ArrayList<View> creativeViews = new ArrayList<>();
                        clickViews.add(drawViewHolder.btn_video_ad_action);
                        clickViews.add(drawViewHolder.tv_video_ad_action);

                        //ad interaction
                        ttFeedAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                            }

                            // Clicks are reported and forwarded from this creative-click callback
                            // only; onAdClicked above does nothing.
                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                AdReporter.reportClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view, 0);
                                }
                            }

                            // Exposure forwards a show with a null view and type 0, reports both
                            // exposure and impression, and starts preloading the next ad for the
                            // same slot.
                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null, 0);
                                }
                                AdReporter.reportExposure(adInfo);
                                AdReporter.reportImpression(adInfo);
                                DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                            }
                        });

                        // Each video callback is forwarded to whatever videoListener is set when
                        // it fires, so a listener set after this setup still receives events.
                        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

                            @Override
                            public void onProgressUpdate(long cur, long duration) {
                                if (videoListener != null) {
                                    videoListener.onProgressUpdate(cur, duration);
                                }

                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                                AdReporter.reportVideoComplete(adInfo);
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete();
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                                if (videoListener != null) {
                                    videoListener.onVideoAdContinuePlay();
                                }
                            }

                            // Watched time is now minus videoStartTime; a start at 1,000,000 ms
                            // and a pause at 1,012,500 ms reports 12,500 ms. Resetting to 0 marks
                            // that no play span is open.
                            @Override
                            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                                AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                                videoStartTime = 0;
                                if (videoListener != null) {
                                    videoListener.onVideoAdPaused();
                                }
                            }

                            // Opens a play span that the next pause closes and reports.
                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                                videoStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdStartPlay();
                                }
                            }

                            // Errors are forwarded first, then reported against adInfo.requestId
                            // with the source tag, the code 60009 and "errorCode:extraCode", so 3
                            // and 7 give "3:7"; adInfo must be non-null here.
                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                if (videoListener != null) {
                                    videoListener.onVideoError(errorCode, extraCode);
                                }
                                AdReporter.reportError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                            }

                            @Override
                            public void onVideoLoad(TTFeedAd ttFeedAd) {
                                if (videoListener != null) {
                                    videoListener.onVideoLoad();
                                }
                            }
                        });

                        //开启应用下载的回调
                        if (ttFeedAd.getInteractionType() == 4) {
                            // Download events are wired only for interaction type 4, the same type
                            // that gets the download action text on the tt scene 1–3 layout.
                            ttFeedAd.setDownloadListener(new TTAppDownloadListener() {

                                // Flags belong to this listener object, so start and finish are
                                // reported at most once each, however often the SDK repeats the
                                // callbacks.
                                private boolean activeReported = false;
                                private boolean finishedReported = false;

                                @Override
                                public void onIdle() {

                                }

                                // This callback fires repeatedly while bytes arrive; only the
                                // first call reports the download start.
                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                             String appName) {
                                    if (!activeReported) {
                                        Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                        AdReporter.reportDownloadStart(adInfo);
                                        activeReported = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                             String appName) {
                                }

                                // Failures are only logged: nothing is reported and the flags stay
                                // as they were, so a retried download does not report its start a
                                // second time.
                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                             String appName) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                                }

                                // The first finish is reported and then passed to
                                // DownloadCompleteHandler keyed by adInfo.packageName; without
                                // adInfo the handoff is skipped, but the flag is still set.
                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!finishedReported) {
                                        Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                        AdReporter.reportDownloadFinish(adInfo);

                                        if (adInfo != null) {
                                            String key = adInfo.packageName;
                                            Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + key);
                                            DownloadCompleteHandler.onDownloadComplete(key, adInfo);
                                        }
                                        finishedReported = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }

                            });
                        }
                    }
                } else {
                    // Layout for scenes 1, 2 and 3; feedAd is a final local so the anonymous
                    // listeners below can capture it.
                    final TTDrawFeedAd feedAd = ttFeedAd;
                    if (feedAd != null) {
                        final Context context = AdUnionTool.getAdTool().getContext();

                        feedAd.setCanInterruptVideoPlay(true);

                        drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                        ttViewHolder = new TTDrawVideoAdViewHolder(drawView);
                        // Scene 3 starts with the info bar hidden, and onAdShow below slides it
                        // in; scenes 1 and 2 show it immediately.
                        if (scene == 3) {
                            ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                        } else {
                            ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                        }
                        ttViewHolder.video_layout.setVisibility(View.VISIBLE);

                        //view与广告素材填充
                        View videoView = feedAd.getAdView();
                        feedAd.setCanInterruptVideoPlay(true);

                        if (feedAd.getVideoCoverImage() != null && feedAd.getVideoCoverImage().getImageUrl() != null) {
                            Glide.with(context).load(feedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                        }

                        ttViewHolder.ad_title.setText(feedAd.getTitle());
                        // Interaction type 4 gets the download action string; any other type gets
                        // the landing string.
                        ttViewHolder.ad_action.setText(feedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                        // Scene 1 shows the countdown label only when adInfo has a positive
                        // videoDuration and replaces the description with the reward string;
                        // scenes 2 and 3 hide the label and repeat the title as description.
                        if (scene == 1) {
                            if (adInfo != null && adInfo.videoDuration > 0) {
                                //特殊场景下才展示倒计时
                                ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                            } else {
                                ttViewHolder.ad_video_time.setVisibility(View.GONE);
                            }
                            ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                            ttViewHolder.tv_ad_desc.setText(feedAd.getTitle());
                        }

                        // The container and the action layout are always click views; the title
                        // joins them only for types other than 4, because type 4 sends title taps
                        // through the confirmation dialog instead.
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(ttViewHolder.layout_container_ad);
                        ArrayList<View> creativeViews = new ArrayList<>();
                        if (feedAd.getInteractionType() != 4) {
                            clickViews.add(ttViewHolder.layoutTitle);
                        } else {
                            //下载类广告点击标题先弹出确认框
                            ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                    // A new dialog is built on every tap, but it is shown only
                                    // while the current activity exists and is neither destroyed
                                    // nor finishing; onTitleClick fires either way and receives
                                    // the interaction type.
                                    Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                        @Override
                                        public void onCancel() {
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onCancel();
                                            }
                                        }

                                        @Override
                                        public void onDownload() {
                                            // Confirming simulates a tap on the action layout,
                                            // which is a registered click view, so the SDK handles
                                            // it like a real tap on the action.
                                            ttViewHolder.layoutAction.performClick();
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onDownload();
                                            }
                                        }
                                    }, adInfo);
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onTitleClick(feedAd.getInteractionType());
                                    }
                                    if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                            && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                            && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                        dialog.show();
                                    }
                                }
                            });
                        }
                        clickViews.add(ttViewHolder.layoutAction);

                        //ad interaction
                        feedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                AdReporter.reportClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view, 0);
                                }
                            }

                            // Exposure does the same reporting and preloading as the generic
                            // layout, then in scene 3 schedules the info bar's entrance.
                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null, 0);
                                }
                                AdReporter.reportExposure(adInfo);
                                AdReporter.reportImpression(adInfo);
                                //预加载下一条
                                DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);

                                // The bar is read from the holder at exposure time; with no holder
                                // or no bar, nothing is scheduled.
                                final RelativeLayout slideLayout = (ttViewHolder != null ? ttViewHolder.adInfoContainer : null);
                                if (slideLayout != null) {
                                    try {
                                        //3秒后广告信息栏从底部滑入
                                        if (scene == 3) {
                                            // After 3000 ms a second 500 ms delay runs, then the
                                            // bar becomes visible and slides into place over 400
                                            // ms, so it appears 3.5 s after exposure and settles
                                            // at 3.9 s.
                                            slideLayout.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (slideLayout != null) {
                                                        // Relative-to-self Y values from 1 to 0 start the
                                                        // bar one full bar height below its place and end
                                                        // where the layout puts it, whatever that height is
                                                        // at run time.
                                                        final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                                                                0, TranslateAnimation.RELATIVE_TO_SELF,
                                                                0, TranslateAnimation.RELATIVE_TO_SELF,
                                                                1, TranslateAnimation.RELATIVE_TO_SELF,
                                                                0);
                                                        animation.setDuration(400);
                                                        slideLayout.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                slideLayout.setVisibility(View.VISIBLE);
                                                                slideLayout.startAnimation(animation);
                                                            }
                                                        }, 500);
                                                    }
                                                }
                                            }, 3000);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });

                        // Same forwarding and reporting as the generic layout, plus the scene 1
                        // countdown that starts on play and stops on pause.
                        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

                            @Override
                            public void onProgressUpdate(long cur, long duration) {
                                if (videoListener != null) {
                                    videoListener.onProgressUpdate(cur, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ad) {
                                AdReporter.reportVideoComplete(adInfo);
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete();
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ad) {
                                if (videoListener != null) {
                                    videoListener.onVideoAdContinuePlay();
                                }
                            }

                            // Pausing cancels the timer but keeps remainingTime;
                            // onVideoAdContinuePlay below only forwards, so the label keeps its
                            // last value until onVideoAdStartPlay runs again.
                            @Override
                            public void onVideoAdPaused(TTFeedAd ad) {
                                AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                                videoStartTime = 0;
                                if (videoListener != null) {
                                    videoListener.onVideoAdPaused();
                                }
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                }
                            }

                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ad) {
                                videoStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdStartPlay();
                                }
                                // Every start restarts the countdown from the full
                                // adInfo.videoDuration and cancels this ad's earlier timer.
                                if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                    //特殊场景下才展示倒计时
                                    //倒计时
                                    if (countdownTimer != null) {
                                        countdownTimer.cancel();
                                        countdownTimer = null;
                                    }
                                    // remainingTime holds the milliseconds still to count; ticks
                                    // reduce it, and pause leaves it as it is.
                                    remainingTime = (long) adInfo.videoDuration;

                                    // The timer ticks every 1000 ms and remainingTime drops by
                                    // 1000 per tick whatever the real time left; after five ticks
                                    // of a 15000 ms run it holds 10000.
                                    countdownTimer = new CountDownTimer(remainingTime, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingTime = remainingTime - 1000;
                                                if (millisUntilFinished < 0) {
                                                    ttViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    // Whole seconds by integer division, so 14,998 ms
                                                    // shows "14s".
                                                    ttViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                                }
                                            } catch (Exception e) {

                                            }
                                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    // 开始计时
                                    countdownTimer.start();
                                }
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                if (videoListener != null) {
                                    videoListener.onVideoError(errorCode, extraCode);
                                }
                                // Same error report as the generic layout: code 60009 and
                                // "errorCode:extraCode" against adInfo.requestId.
                                AdReporter.reportError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                            }

                            @Override
                            public void onVideoLoad(TTFeedAd ad) {
                                if (videoListener != null) {
                                    videoListener.onVideoLoad();
                                }
                            }
                        });

                        //开启应用下载的回调
                        if (feedAd.getInteractionType() == 4) {
                            // Same once-only start and finish reporting as the generic layout,
                            // including the package handoff to DownloadCompleteHandler.
                            feedAd.setDownloadListener(new TTAppDownloadListener() {

                                private boolean activeReported = false;
                                private boolean finishedReported = false;

                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                             String appName) {
                                    if (!activeReported) {
                                        Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                        AdReporter.reportDownloadStart(adInfo);
                                        activeReported = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                             String appName) {
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                             String appName) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!finishedReported) {
                                        Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                        AdReporter.reportDownloadFinish(adInfo);

                                        if (adInfo != null) {
                                            String key = adInfo.packageName;
                                            Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + key);
                                            DownloadCompleteHandler.onDownloadComplete(key, adInfo);
                                        }
                                        finishedReported = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }

                            });
                        }

                        //视频
                        ttViewHolder.video_layout.removeAllViews();
                        // The SDK's video view is added last, after all listeners and click views
                        // are registered.
                        ttViewHolder.video_layout.addView(videoView);
                    }
                }
                // Stored in the field so getDrawView returns the same view the listener receives.
                this.drawView = drawView;
                // The render result is reported synchronously with size 0 by 0, so callers size
                // the view themselves; this path calls the listener without a null check.
                interactionListener.onRenderSuccess(this.drawView, 0, 0);
                return;
            } else if (ttExpressAd != null) {
                // Template path: the listeners are set first and render is called last, so success
                // or failure arrives through the SDK callbacks below rather than synchronously.
                ttExpressAd.setCanInterruptVideoPlay(true);

                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, type);
                        }
                        AdReporter.reportClick(adInfo);
                    }

                    // Show events pass on the SDK's view and type, where the feed path passes null
                    // and 0.
                    @Override
                    public void onAdShow(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(view, type);
                        }
                        AdReporter.reportExposure(adInfo);
                        AdReporter.reportImpression(adInfo);
                        DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                    }

                    // Render failures reach the caller only here and in the gdt onADError
                    // callback.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (interactionListener != null) {
                            interactionListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (interactionListener != null) {
                            interactionListener.onRenderSuccess(view, width, height);
                        }
                    }
                });
                // Video events are forwarded with the same watched-time, completion and error
                // reports as the feed path; this path has no countdown.
                ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {

                    @Override
                    public void onVideoLoad() {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoAdStartPlay() {
                        videoStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused() {
                        AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                        videoStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long cur, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(cur, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete() {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onClickRetry() {

                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdReporter.reportError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                    }
                });

                //开启应用下载的回调
                if (ttExpressAd.getInteractionType() == 4) {
                    // Same once-only download reporting as the feed paths, with the template label
                    // in the log.
                    ttExpressAd.setDownloadListener(new TTAppDownloadListener() {

                        private boolean activeReported = false;
                        private boolean finishedReported = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                            if (!activeReported) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                                AdReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishedReported) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
                                AdReporter.reportDownloadFinish(adInfo);

                                if (adInfo != null) {
                                    String key = adInfo.packageName;
                                    Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + key);
                                    DownloadCompleteHandler.onDownloadComplete(key, adInfo);
                                }
                                finishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                    });
                }

                // Starts the asynchronous template render; getDrawView returns the SDK's express
                // view for this ad.
                ttExpressAd.render();
                return;
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            // The ks view is taken from the SDK using the current activity and reported as
            // rendered at once, before the interaction listener is attached. The width comes from
            // UIUtils.getScreenWidthDp and the height from UIUtils.getHeight.
            if (ksDrawAd != null) {
                if (listener != null) {
                    float viewWidth = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                    float viewHeight = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                    listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), viewWidth, viewHeight);
                }

                // ks events drive the caller's listeners and the scene 1 countdown, which on this
                // path also resumes from remainingTime.
                ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(null, 0);
                        }
                        AdReporter.reportClick(adInfo);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        videoStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        BLogger.d("UAD_LOG", "onVideoPlayStart");
                        if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                            //特殊场景下才展示倒计时
                            //倒计时
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            remainingTime = (long) adInfo.videoDuration;

                            countdownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            // 开始计时
                            countdownTimer.start();
                        }
                    }

                    // Cancels the timer but keeps remainingTime, so onVideoPlayResume can continue
                    // from where the count stopped.
                    @Override
                    public void onVideoPlayPause() {
                        BLogger.d("UAD_LOG", "onVideoPlayPause");
                        AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                        videoStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                    }

                    // Resume builds a new timer from remainingTime only in scene 1 with adInfo set
                    // and time left; paused after five ticks of a 15000 ms run, it counts down the
                    // remaining 10000 ms.
                    @Override
                    public void onVideoPlayResume() {
                        BLogger.d("UAD_LOG", "onVideoPlayResume");
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        //倒计时
                        if (scene == 1 && adInfo != null && remainingTime > 0) {
                            //特殊场景下才展示倒计时
                            //倒计时
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            countdownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            // 开始计时
                            countdownTimer.start();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    // This callback carries no codes, so 403 is passed as both codes and reported
                    // as "403:403" under code 60009.
                    @Override
                    public void onVideoPlayError() {
                        if (videoListener != null) {
                            videoListener.onVideoError(403, 403);
                        }
                        AdReporter.reportError(adInfo.requestId, "ks", 60009, 403 + ":" + 403);
                    }

                    // Same exposure reporting and preload as the tt paths; the show is forwarded
                    // with a null view and type 0.
                    @Override
                    public void onAdShow() {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdReporter.reportExposure(adInfo);
                        AdReporter.reportImpression(adInfo);
                        DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                    }
                });
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            // createGdtView's result goes into the field here, because the tt branch's local
            // drawView is out of scope. The listener gets size 0 by 0 synchronously and is called
            // without a null check.
            if (gdtAdData != null) {
                drawView = createGdtView(gdtAdData);
                listener.onRenderSuccess(drawView, 0, 0);
            }
        }
    }

    //视频播放、暂停、完成等回调
    @Override
    public void setVideoListener(VideoListener listener) {
        // Replaces the listener; callbacks registered earlier read the field, so the change
        // applies to the next event.
        videoListener = listener;
    }

    //点击事件
    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        // Replaces the listener; the dialog and title handlers read the field when they run.
        customItemClickListener = listener;
    }

    //获取广告视图
    @Override
    public View getDrawView() {
        // tt feed and gdt return the stored view, which is null until setInteractionListener has
        // run. The other sources ask their ad objects, and ks is asked again with the current
        // activity on each call.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(source) && (ttFeedAd != null)) {
            return drawView;
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public double getVideoDuration() {
        // adx reports the ad object's duration; the other sources convert adInfo.videoDuration
        // from milliseconds to seconds, so 15000 gives 15. Returns 0 without adInfo.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getDuration();
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            return adInfo == null ? 0
                    : adInfo.videoDuration / 1000;
        } else if ("ks".equalsIgnoreCase(source)) {
            return adInfo == null ? 0
                    : adInfo.videoDuration / 1000;
        } else if ("gdt".equalsIgnoreCase(source)) {
            return adInfo == null ? 0
                    : adInfo.videoDuration / 1000;
        }
        return 0;
    }

    //获取ad id
    @Override
    public String getId() {
        // adx asks the ad object; other sources read adInfo.adId. Returns "" when the needed
        // object is missing.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getId();
            }
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 means no adInfo has been set.
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    /**
     * 获取广告来源
     *
     * @return tt、ks、gdt 或 adx
     */
    @Override
    public String getSource() {
        return source;
    }

    //ecpm 价格
    @Override
    public String getCpm() {
        // Defaults to the string "0" when no adInfo is set.
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public String getWfSort() {
        // Defaults to "" when no adInfo is set.
        if (adInfo != null) {
            return adInfo.wfSort;
        }
        return "";
    }

    /**
     * 此广告在cache中存活的时间(秒)
     */
    @Override
    public String getCacheTime() {
        // Age is truncated to whole seconds, so 90,999 ms after construction gives "90".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public boolean isValid() {
        //如果有设置有效时长
        long validDuration = 20 * 60 * 1000;
        // A positive adInfo.validDuration replaces the default of 20 minutes (1,200,000 ms); zero
        // or a negative value keeps the default. With the default, an ad aged 1,199,999 ms is
        // valid, and at 1,200,000 ms it is not.
        if (adInfo != null && adInfo.validDuration > 0) {
            validDuration = adInfo.validDuration;
        }
        return System.currentTimeMillis() - createTime < validDuration;
    }

    @Override
    public void setAdInfo(DrawAdInfo adInfo) {
        // Later reports and labels use the new object, since callbacks read the field when they
        // fire.
        this.adInfo = adInfo;
    }

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }


    //广点通渲染方法
    private View createGdtView(final NativeUnifiedADData gdtAd) {
        // Builds the gdt layout, binds it with the SDK, and attaches media and event listeners. It
        // stores the holder in gdtViewHolder for the callbacks and returns null only for a null
        // ad.
        if (null == gdtAd) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View drawView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(drawView);
        // Layout setup and bindAdToView share one try block; an exception is logged, the rest of
        // the block is skipped, and video binding and event listeners are still attached.
        try {
            // Scene 3 hides the info bar until exposure slides it in; scene 1 shows it with the
            // reward text; scene 2 leaves it as inflated; scene 0 hides it further down.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    //特殊场景下才展示倒计时
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(gdtAd.getTitle());
            }
            List<View> clickableViews = new ArrayList<>();
            List<View> nonClickableView = new ArrayList<>();

            // Every non-zero scene uses the info bar with title and action text; scene 0 uses the
            // detail card instead.
            if (scene != 0) {
                gdtViewHolder.ad_title.setText(gdtAd.getTitle());
                gdtViewHolder.ad_action.setText(gdtAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                // Copies the ad's icon URL into adInfo, so adInfo must be non-null on this branch.
                adInfo.iconUrl = gdtAd.getIconUrl();

                // For non-app ads the title goes into the non-clickable list given to
                // bindAdToView; app ads open the download confirmation dialog on a title tap
                // instead.
                if (!gdtAd.isAppAd()) {
                    nonClickableView.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // Confirming taps the action layout, a registered clickable
                                    // view, so the SDK handles it like a direct tap on the action.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                // onTitleClick receives the ad pattern type here, whereas the tt
                                // path passes its interaction type.
                                customItemClickListener.onTitleClick(gdtAd.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                clickableViews.add(gdtViewHolder.layoutAction);
            } else {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes from the ad's app info, falling back to adInfo.defaultAppName
                // when that is empty or missing.
                String appName = "";
                if (gdtAd.getAppMiitInfo() != null) {
                    appName = gdtAd.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.defaultAppName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtAd.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(gdtAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                //绑定点击区域
                nonClickableView.add(gdtViewHolder.iv_app_icon);
                clickableViews.add(gdtViewHolder.tv_video_ad_action);
                //绑定icon
                Glide.with(context).load(gdtAd.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                // Close hides the detail card at once, without the slide used by the tt layout.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            }

            // Registers the container with the SDK together with the clickable and non-clickable
            // lists built above; the third argument is null.
            gdtAd.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickableViews, nonClickableView);
        } catch (Exception e) {
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }
        //绑定视频
        if (gdtAd.getAdPatternType() == 2) {
            // A media view is bound only when the ad's pattern type is 2. Options: auto-play
            // policy 1, sound on in the feed, muted on the detail page, and no SDK progress bar.
            final VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            gdtAd.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                // Only loaded, start, pause, resume, completed and error events reach the caller;
                // init, loading, ready, clicked and stop are ignored.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                // Same start handling as the tt and ks paths: a new play span, and in scene 1 a
                // countdown from the full adInfo.videoDuration.
                @Override
                public void onVideoStart() {
                    videoStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        //特殊场景下才展示倒计时
                        //倒计时
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        remainingTime = (long) adInfo.videoDuration;

                        BLogger.d("UAD_LOG", "onVideoStart");

                        countdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        // 开始计时
                        countdownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Same watched-time report as the other paths, then the timer is
                    // cancelled while remainingTime is kept.
                    AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - videoStartTime);
                    videoStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }

                // Resume restarts the countdown whenever remainingTime is positive, without
                // checking scene; only a scene 1 start sets remainingTime above its initial 0, so
                // other scenes never restart a timer.
                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    //倒计时
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    if (remainingTime > 0) {
                        countdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        // 开始计时
                        countdownTimer.start();
                    }

                }

                // On completion the label is set to "0s" regardless of what the timer last showed.
                @Override
                public void onVideoCompleted() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                // The error code is passed as both codes; the report text joins code and SDK
                // message as "code:message".
                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdReporter.reportError(adInfo.requestId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoStop() {
                }
            });
        }
        //设置广告行为(展示、点击)事件监听
        gdtAd.setNativeAdEventListener(new NativeADEventListener() {
            // Exposure reporting and preload match the other sources; in scene 3 the info bar is
            // then scheduled to appear 3.5 s later and to finish sliding in at 3.9 s.
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportExposure(adInfo);
                AdReporter.reportImpression(adInfo);
                //预加载下一条
                DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);

                try {
                    //3秒后广告信息栏从底部滑入
                    final RelativeLayout slideLayout = (gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null);
                    if (slideLayout != null) {
                        if (scene == 3) {
                            slideLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (slideLayout != null) {
                                        final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                                                0, TranslateAnimation.RELATIVE_TO_SELF,
                                                0, TranslateAnimation.RELATIVE_TO_SELF,
                                                1, TranslateAnimation.RELATIVE_TO_SELF,
                                                0);
                                        animation.setDuration(400);
                                        slideLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                slideLayout.setVisibility(View.VISIBLE);
                                                slideLayout.startAnimation(animation);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);
            }

            // SDK errors reach the caller as render failures with a null view.
            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            // Relabels the action texts on each status change; non-app ads always get the landing
            // text on ad_action. Unlisted statuses also fall back to the landing text, and any
            // exception is ignored.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!gdtAd.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        switch (gdtAd.getAppStatus()) {
                            case 1: // 广告已安装
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 0: // 广告未安装
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 4: // 下载中，显示进度
                                // Progress is shown as the literal prefix followed by the SDK's
                                // value and a percent sign, so a progress of 42 ends in "42%".
                                gdtViewHolder.ad_action.setText("下载" + gdtAd.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + gdtAd.getProgress() + "%");
                                break;
                            case 16: // 下载失败，请重新下载
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        // The view is returned even when the try block above stopped part way.
        return drawView;
    }

    @Override
    public void render() {
        // render acts only for adx ads and the generic tt feed layout; calls for other sources or
        // scenes do nothing.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // startVideo is posted to the main looper so it runs on the UI thread from any caller
            // thread; it therefore runs after render returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 在主线程中执行对 UI 线程的操作
                    adxDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(source) && (ttFeedAd != null)) {
            // Only the generic layout is animated, and it needs drawViewHolder, so
            // setInteractionListener must have run first.
            if (scene != 1 && scene != 2 && scene != 3) {
                // Cancelling any earlier run lets repeated render calls restart the sequence
                // instead of running two animators on the same panel.
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                    slideAnimator = null;
                }
                //配置头条动画
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000.0f);
                drawViewHolder.rl_ad_detail_card.clearAnimation();

                drawViewHolder.ll_ad_detail.setTranslationX(0.0f);
                drawViewHolder.ll_ad_detail.clearAnimation();


                drawViewHolder.btn_video_ad_action.setSelected(false);

                // The animator is loaded from the draw_video_detail_anim resource using AdTool's
                // context and targets the detail text panel.
                slideAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                slideAnimator.setTarget(drawViewHolder.ll_ad_detail);
                slideAnimator.addListener(new Animator.AnimatorListener() {
                    // From the moment the animation starts, the button appears after 3000 ms and
                    // becomes selected after 5000 ms; these delayed posts stay queued even if the
                    // animator is cancelled, and do nothing once release has dropped the holder.
                    @Override
                    public void onAnimationStart(Animator animator) {
                        //3秒后显示按钮
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);

                        //5秒后设置按钮选中状态
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5000);
                    }

                    // When the panel animation ends, the card is shown and slides from -1000 px to
                    // 0 over 300 ms; the close button reverses this. The cancel in release also
                    // ends it, after the holder is dropped.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (drawViewHolder != null) {
                            drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                            drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                slideAnimator.start();
            }
        }
    }

    @Override
    public void resume() {
        // Only gdt ads are resumed; the call does nothing for other sources.
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    @Override
    public String source() {
        // Returns the source stored in adInfo, which can differ from the constructor tag that
        // getSource returns; null without adInfo.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    //关闭资源
    @Override
    public void destroy() {
        // Destroys the gdt and tt feed SDK objects but keeps the references, views and listeners;
        // release is the call that clears fields.
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttFeedAd != null) {
            ttFeedAd.destroy();
        }
    }

    //释放资源
    @Override
    public void release() {
        // adx and template ads are destroyed here; the tt feed and ks references are only dropped,
        // and the template reference itself is kept.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttFeedAd != null) {
            ttFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        if (drawViewHolder != null) {
            drawViewHolder = null;
        }
        if (gdtViewHolder != null) {
            gdtViewHolder = null;
        }
        if (drawView != null) {
            drawView = null;
        }

        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        // Clearing interactionListener also lets a later setInteractionListener call run its setup
        // again.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * This instance's countdown timer: starting, pausing or releasing the ad cancels only its own.
     */
    CountDownTimer countdownTimer;
    /**
     * Milliseconds left on the countdown: set from adInfo.videoDuration on start, reduced by 1000
     * per tick, and used by the ks and gdt resume callbacks to restart the timer.
     */
    long remainingTime;

    //dp--->px
    private static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel, so 28 dp at density 2.625 is
        // 73.5 and becomes 74.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
