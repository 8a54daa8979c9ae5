/*
 * Home screen that plays seven looping preview videos behind their first-frame covers, sends each
 * feature button through a rewarded ad (or straight through for VIP users) to a feature screen,
 * and manages a pay bar and a rate-limited interstitial ad. initView creates both ad managers
 * before wiring the click handlers that use them. startIncentiveVideo stores the chosen feature in
 * currentType, and the reward listener's onAdClose later reads it in openFeatureByType to open the
 * screen. The interstitial callbacks stamp lastAdShownTime and keep a per-day count in KvStore
 * ("home_ad_day", "home_ad_count"), which showInterstitialIfEligible reads from onResume and
 * onHiddenChanged.
 */
package com.melmevan.app_real.home;

import ad.InterstitialAdManager;
import ad.RewardAdManager;

import analytics.LoadAnimLog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import base.BaseFragment;

import com.melmevan.app_real.R;
import com.melmevan.app_real.activity.PayWebViewActivity;
import com.melmevan.app_real.activity.RealAiPaintingActivity;
import com.melmevan.app_real.activity.RealCameraActivity;
import com.melmevan.app_real.activity.RealTempleListActivity;
import com.melmevan.common.CommonApplication;
import com.melmevan.common.ui.widgets.SelfNestedScrollView;
import com.blankj.utilcode.util.TimeUtils;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

import databinding.FragmentRealHomeBinding;

import tracker.Source;

import util.KvStore;
import util.VipUtil;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RealHomeFragment extends BaseFragment {

    /**
     * One-element property array; getBinding passes element 0 as the property key to
     * ViewBindingProperty.getValue.
     */
    public static final KProperty<?>[] bindingProperties =
            {Reflection.property1(new PropertyReference1Impl(RealHomeFragment.class, "binding",
                    "getBinding()Lcom/melmevan/app_real/databinding/FragmentRealHomeBinding;", 0))};

    public RealHomeFragment() {
        super(R.layout.fragment_real_home);
    }

    /**
     * Binds FragmentRealHomeBinding to the fragment's root view through the ViewBinder function
     * reference; requireView throws IllegalStateException when there is no view, so getBinding
     * works only while the view exists.
     */
    public final ViewBindingProperty binding = FragmentViewBindings.viewBindingFragment(this,
            RealHomeFragment$ViewBinder.INSTANCE, Fragment::requireView);
    /**
     * Set by initRewardAd; each use checks it for null first.
     */
    public RewardAdManager rewardAdManager;
    /**
     * Set by initInterstitialAd, which initView runs before any later call to
     * showInterstitialIfEligible.
     */
    public InterstitialAdManager interstitialAdManager;

    /**
     * -1 matches no case in openFeatureByType, so nothing opens until a feature button sets a
     * type.
     */
    public int currentType = -1;
    /**
     * Starting at 0 makes the first interval check pass, since now minus 0 is far above 5000 ms.
     */
    public long lastAdShownTime = 0L;
    public long lastActionTime = System.currentTimeMillis();

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initRewardAd();
        initInterstitialAd();
        // Each call pairs one VideoView with its cover ImageView and a raw resource; there are
        // seven such pairs.
        loadVideoFirstFrame(getBinding().bannerVideo, getBinding().bannerCover, R.raw.home_banner);
        loadVideoFirstFrame(getBinding().itemZeroVideo, getBinding().itemZeroCover, R.raw.home_item_zero);
        loadVideoFirstFrame(getBinding().itemOneVideo, getBinding().itemOneCover, R.raw.home_item_one);
        loadVideoFirstFrame(getBinding().itemTwoVideo, getBinding().itemTwoCover, R.raw.home_item_two);
        loadVideoFirstFrame(getBinding().itemThreeVideo, getBinding().itemThreeCover, R.raw.home_item_three);
        loadVideoFirstFrame(getBinding().itemFourVideo, getBinding().itemFourCover, R.raw.home_item_four);
        loadVideoFirstFrame(getBinding().itemFiveVideo, getBinding().itemFiveCover, R.raw.home_item_five);
        getBinding().timeCameraButton.setOnClickListener(v -> onTimeCameraTap());
        getBinding().hairDesignButton.setOnClickListener(v -> onHairDesignClick());
        getBinding().faceSwapButton.setOnClickListener(v -> onFaceSwapClick());
        getBinding().timeCameraBanner.setOnClickListener(v -> onTimeCameraBannerClick());
        getBinding().comicFaceButton.setOnClickListener(v -> onComicFaceClick());
        getBinding().backgroundButton.setOnClickListener(v -> onBackgroundReplaceClick());
        getBinding().aiPaintingButton.setOnClickListener(v -> onAiPaintingClick());
        // VIP status is read once here; the scroll callback is installed only for non-VIP users,
        // and onResume adjusts the bar again later.
        if (VipUtil.INSTANCE.isVip()) {
            // 隐藏掉
            getBinding().bottomBar.setVisibility(View.GONE);
        } else {
            // 普通用户，滑动隐藏和显示
            getBinding().bottomBar.setVisibility(View.VISIBLE);
            // 固定底部，点击进付费页面
            getBinding().bottomBar.setOnClickListener(v -> openPayPage());
            getBinding().scrollView.setOnScrollCallBack(new SelfNestedScrollView.OnScrollCallBack() {
                @Override
                public void onScrollUp() {
                    // Rechecked so a user who becomes VIP after setup doesn't get the bar back on
                    // scroll.
                    if (VipUtil.INSTANCE.isVip()) {
                        return;
                    }
                    // Only INVISIBLE (set by onScrollDown) triggers a reveal, so a GONE bar stays
                    // hidden and repeated scroll events don't replay the animation.
                    if (getBinding().bottomBar.getVisibility() == View.INVISIBLE) {
                        startBottomBarAnimation(com.melmevan.common.R.anim.ainm_bottom_in);
                        getBinding().bottomBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onScrollDown() {
                    if (VipUtil.INSTANCE.isVip()) {
                        return;
                    }
                    // Hiding uses INVISIBLE rather than GONE, which is the state onScrollUp looks
                    // for to bring the bar back.
                    if (getBinding().bottomBar.getVisibility() == View.VISIBLE) {
                        startBottomBarAnimation(com.melmevan.common.R.anim.ainm_bottom_out);
                        getBinding().bottomBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // 定时确保滚动到顶部
        new Handler().postDelayed(() -> {
            // Runs 300 ms after setup on the main thread's looper, after the videos and covers
            // have been laid out.
            getBinding().scrollView.smoothScrollTo(0, 0);
        }, 300);
    }

    public final void loadVideoFirstFrame(VideoView videoView, ImageView coverView, int resId) {
        try {
            Uri videoUri = Uri.parse("android.resource://" + requireActivity().getPackageName() + "/" + resId);
            // 1. 设置封面首帧
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The same URI serves both the retriever and the VideoView, so cover and video come
            // from one resource.
            retriever.setDataSource(CommonApplication.Companion.getContext(), videoUri);
            // getFrameAtTime() may return null; setImageBitmap(null) then leaves the cover empty.
            Bitmap firstFrame = retriever.getFrameAtTime();
            if (coverView != null) coverView.setImageBitmap(firstFrame);
            retriever.release();

            if (videoView != null) {
                videoView.setVideoURI(videoUri);
                videoView.setOnPreparedListener(mediaPlayer ->
                        playLooping(videoView, coverView, mediaPlayer));
                // 确保播放器准备加载
                videoView.start();
            }
        } catch (Throwable thrown) {
            // release() may declare a checked IOException; pass it on unchanged
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called from the prepared listener; the cover stays visible until the first video frame
     * renders, so the view never shows an empty frame in between.
     */
    private void playLooping(VideoView videoView, ImageView coverView,
                             MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
        // 3. 视频开始渲染时隐藏封面
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (videoView != null) videoView.setBackgroundColor(Color.TRANSPARENT);
                if (coverView != null) coverView.setVisibility(View.GONE);
            }
            // Returning true marks every info event as handled, not only the rendering-start one.
            return true;
        });
    }

    /**
     * Callers change the bar's visibility right after this call; the animation still plays on the
     * view, giving the slide in or out.
     */
    public final void startBottomBarAnimation(int animId) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
        animation.setInterpolator(new AccelerateInterpolator());//设置插补器
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        getBinding().bottomBar.startAnimation(animation);
    }

    /**
     * Failure only dismisses the loading state, so no feature opens; closing the ad dismisses it
     * and opens the feature stored in currentType.
     */
    public final void initRewardAd() {
        rewardAdManager = new RewardAdManager(requireActivity(), false, new RewardAdManager.Listener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                dismissLoading();
            }

            @Override
            public void onAdClose() {
                dismissLoading();
                openFeatureByType();
            }
        });
    }

    /**
     * The listener keeps a per-day count in KvStore and stamps lastAdShownTime for the interval
     * check.
     */
    public final void initInterstitialAd() {
        interstitialAdManager = new InterstitialAdManager(requireActivity(), new InterstitialAdManager.Listener() {
            @Override
            public void onAdStart() {
                // The date is formatted as yyyy-MM-dd; if the stored day differs, the day is
                // replaced and the count reset, so the first start of a new day stores a count of
                // 1.
                String todayDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
                // 没有或者不是今天
                if (!todayDate.equals(KvStore.getInstance().getString("home_ad_day", ""))) {
                    // 换新的日期
                    KvStore.getInstance().putString("home_ad_day", todayDate);
                    KvStore.getInstance().putInt("home_ad_count", 0);
                }
                // The count goes up when an ad starts, not when it is closed.
                int today_show_count = KvStore.getInstance().getInt("home_ad_count", 0) + 1;
                KvStore.getInstance().putInt("home_ad_count", today_show_count);
            }

            @Override
            public void onAdShown() {
                lastAdShownTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClose() {
                // Stamping again on close makes the 5-second gap count from the later of shown and
                // closed.
                lastAdShownTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Gates in order: the "not_show_interstitial_flag" value must be true, the user must not be
     * VIP, at least 5 s must have passed since the last ad, and fewer than 3 must have started
     * today. Example: count 2 and last ad 6 s ago shows; count 3 skips.
     */
    public final void showInterstitialIfEligible() {
        if (KvStore.getInstance().getBoolean("not_show_interstitial_flag")) {
            // The stored count stays yesterday's until onAdStart resets it: on another day it counts 0.
            String todayDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
            int todayShowCount = todayDate.equals(KvStore.getInstance().getString("home_ad_day", ""))
                    ? KvStore.getInstance().getInt("home_ad_count", 0) : 0;
            long minIntervalMs = 5 * 1000L;
            int maxPerDay = 3;
            // VIP status here comes from the "is_vip" key, not VipUtil.
            if (KvStore.getInstance().getBoolean("is_vip")) {
                return;
            }
            if (System.currentTimeMillis() - lastAdShownTime >= minIntervalMs
                    && todayShowCount < maxPerDay) {
                lastActionTime = System.currentTimeMillis();
                // Passes the device id stored under "oaIdOrImei" with the ad slot id and label.
                interstitialAdManager.showAd(KvStore.getInstance().getString("oaIdOrImei"),
                        "YOUR_INTERSTITIAL_AD_ID",
                        "首页插屏");
            }
        }
    }

    /**
     * Handlers map buttons to feature types 1–6; the time camera button and banner both use type
     * 1.
     */
    private void onTimeCameraTap() {
        startIncentiveVideo("YOUR_REWARD_AD_ID", "首页时光相机激励视频", 1);
    }

    private void onHairDesignClick() {
        startIncentiveVideo("YOUR_REWARD_AD_ID", "首页AI换脸激励视频", 5);
    }

    private void onFaceSwapClick() {
        startIncentiveVideo("YOUR_REWARD_AD_ID", "首页AI换脸激励视频", 2);
    }

    private void onTimeCameraBannerClick() {
        startIncentiveVideo("YOUR_REWARD_AD_ID", "首页时光相机激励视频", 1);
    }

    private void onComicFaceClick() {
        startIncentiveVideo("YOUR_REWARD_AD_ID", "首页漫画脸激励视频", 4);
    }

    private void onBackgroundReplaceClick() {
        startIncentiveVideo("YOUR_REWARD_AD_ID", "首页替换背景激励视频", 3);
    }

    private void onAiPaintingClick() {
        startIncentiveVideo("YOUR_REWARD_AD_ID", "首页漫画脸激励视频", 6);
    }

    /**
     * Logs the chosen feature, records it, then either shows loading and a rewarded ad (non-VIP),
     * whose close opens the feature, or opens it at once for VIP users.
     */
    public final void startIncentiveVideo(String posId, String extStr, int type) {
        lastActionTime = System.currentTimeMillis();
        // An unknown type skips only the logging; the rest of the flow still runs.
        switch (type) {
            case 1:
                LoadAnimLog.logTimeCamera("时光相机加载动画");
                break;
            case 2:
                LoadAnimLog.logAiSwap("AI换脸加载动画");
                break;
            case 3:
                LoadAnimLog.logBackgroundReplace("替换背景加载动画", "加载动画");
                break;
            case 4:
                LoadAnimLog.logComicFace("漫画脸加载动画");
                break;
            case 5:
                LoadAnimLog.logHairDesign("发型设计加载动画");
                break;
            case 6:
                LoadAnimLog.logAiPainting("AI作画加载动画");
                break;
            default:
                break;
        }
        // Must be set before the ad loads, because onAdClose reads it later from the listener.
        currentType = type;
        if (!KvStore.getInstance().getBoolean("is_vip")) {
            showLoading();
            if (rewardAdManager != null)
                rewardAdManager.loadAndShow(KvStore.getInstance().getString("oaIdOrImei"), posId, extStr, 1);
        } else {
            openFeatureByType();
        }
    }

    /**
     * Types 1, 2, 4 and 5 open RealCameraActivity with that mode; 3 opens the template list; 6
     * opens AI painting; any other value does nothing.
     */
    public final void openFeatureByType() {
        switch (currentType) {
            case 1:
                RealCameraActivity.Companion.start(1, null);
                break;
            case 2:
                RealCameraActivity.Companion.start(2, null);
                break;
            case 3:
                RealTempleListActivity.Companion.open();
                break;
            case 4:
                RealCameraActivity.Companion.start(4, null);
                break;
            case 5:
                RealCameraActivity.Companion.start(5, null);
                break;
            case 6:
                RealAiPaintingActivity.Companion.open();
                break;
        }
    }

    /**
     * Records the main screen as the order source, then opens the URL stored under "isPayUrlA" or
     * "isPayUrlB" according to the "isStrategyA" flag.
     */
    private void openPayPage() {
        KvStore.getInstance().putString("tracker_order_entrance", Source.MAIN.getValue());
        boolean isStrategyA = KvStore.getInstance().getBoolean("isStrategyA");
        if (isStrategyA) {
            PayWebViewActivity.Companion.start(KvStore.getInstance().getString("isPayUrlA"), null);
        } else {
            PayWebViewActivity.Companion.start(KvStore.getInstance().getString("isPayUrlB"), null);
        }
    }

    public final FragmentRealHomeBinding getBinding() {
        return (FragmentRealHomeBinding) binding.getValue(this, bindingProperties[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reward manager is released here.
        if (rewardAdManager != null) rewardAdManager.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again, for example on a tab switch; a missing
        // "is_not_new_people" key counts as true here.
        if (!hidden && KvStore.getInstance().getBoolean("is_not_new_people", true)) {
            showInterstitialIfEligible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 控制付费条的显示和隐藏
        if (VipUtil.INSTANCE.isVip()) {
            // 隐藏掉
            if (getBinding().bottomBar.getVisibility() == View.VISIBLE) {
                getBinding().bottomBar.setVisibility(View.GONE);
            }
        } else {
            // 普通用户，滑动隐藏和显示
            if (getBinding().bottomBar.getVisibility() == View.GONE) {
                getBinding().bottomBar.setVisibility(View.VISIBLE);
            }
        }
        // Here a missing "is_not_new_people" key counts as false, and the fragment must be
        // visible, so a hidden tab doesn't trigger an ad.
        if (this.isVisible() && KvStore.getInstance().getBoolean("is_not_new_people", false)) {
            showInterstitialIfEligible();
        }
    }

    /**
     * Rethrows any Throwable without declaring it, since the cast to T is erased and T is inferred
     * as unchecked; the RuntimeException return type lets callers write "throw sneakyThrow(x)",
     * and the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
