/*
 * Runs a five-step power-saving animation, one step per second, then hides it and shows a result
 * view, while a native ad loads into a banner container. onCreate starts the chain at step 0.
 * doAnimationByStep stops the previous step's view, starts the new one and posts the next step
 * 1000 ms later. showAnimate maps each step number to a view, and any number past 4 ends the
 * chain. mLastView is the state the two methods share.
 */
package com.zalvador.powermanager.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.common.utils.SystemUtils;
import com.zalvador.powermanager.R;
import com.zalvador.powermanager.ui.widget.PowerSaveAnimationView;
import com.zalvador.powermanager.utils.StatusBarUtil;

public class PowerSaveActivity extends AppCompatActivity {
    private View mPowerSaveAnimate;
    /**
     * The step view that is animating now, kept so the next step or the final state can stop it
     * before anything else changes.
     */
    private PowerSaveAnimationView mLastView;
    private View result;
    private NativeExpressAd mNativeExpressAd = null;
    FrameLayout bannerAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.statusBar(getApplicationContext(), getWindow(), false);
        setContentView(R.layout.power_save_animate);
        mPowerSaveAnimate = findViewById(R.id.save_view);
        mPowerSaveAnimate.setVisibility(View.VISIBLE);
        result = findViewById(R.id.result);
        TextView titleText = findViewById(R.id.title);
        titleText.setText(getString(R.string.power_optimize));
        findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        findViewById(R.id.indicator).setOnClickListener((View view) -> finish());
        // Starts the self-scheduling chain: steps 0 to 4 each last one second, so the result view
        // appears about five seconds after creation.
        showAnimate(0, 0);
        // Must be looked up before loadAd, which hands this container to the ad object.
        bannerAd = findViewById(R.id.banner_ad);
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Steps 0 to 4 select animate_step1 to animate_step5. Any other value, for example 5 after the
     * last step, takes the default branch, which stops the last view and swaps the animation area
     * for the result.
     */
    private void showAnimate(int step, int lastStep1) {
        switch (step) {
            case 0:
                doAnimationByStep(R.id.animate_step1, 0);
                break;
            case 1:
                doAnimationByStep(R.id.animate_step2, 1);
                break;
            case 2:
                doAnimationByStep(R.id.animate_step3, 2);
                break;
            case 3:
                doAnimationByStep(R.id.animate_step4, 3);
                break;
            case 4:
                doAnimationByStep(R.id.animate_step5, 4);
                break;
            default:
                if (mLastView != null) {
                    mLastView.stopAnimation();
                }
                mPowerSaveAnimate.setVisibility(View.GONE);
                result.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Stops the old step before starting the new one so that only one step view animates at a
     * time. It also forces the result hidden and the animation area visible, and schedules step +
     * 1 on the new view.
     */
    private void doAnimationByStep(int pAnimateStep, final int step) {
        if (mLastView != null) {
            mLastView.stopAnimation();
        }
        result.setVisibility(View.GONE);
        mPowerSaveAnimate.setVisibility(View.VISIBLE);
        mLastView = mPowerSaveAnimate.findViewById(pAnimateStep);
        mLastView.startAnimation();
        // The delay is posted on the step view's own message queue. Step 4 therefore posts step 5,
        // which reaches the default branch of showAnimate.
        mLastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimate(step + 1, 0);
            }
        }, 1000);
    }
    /**
     * Any exception from the ad calls is caught and printed, so a failed ad leaves the banner
     * empty and the animation keeps running.
     */
    void loadAd() {
        try {
            NativeExpressAd nativeExpressAd = AdxApiImpl.getInstance().getNativeExpressAd(this);
            nativeExpressAd.setSlotId("page_native");// 广告资源位ID
            nativeExpressAd.setContainerView(bannerAd);
            // Width is the screen width in dp, cast down to an int, and height is a fixed 300.
            nativeExpressAd.setSlotViewSize((int) SystemUtils.getScreenWidthDp(this), 300);
            // Every callback is empty, so load results, clicks and errors are all ignored here.
            nativeExpressAd.setOnAdEventListener(new OnAdEventListener() {
                @Override
                public void setSDKVersion(String slotId, String version) {
                }

                @Override
                public void onLoadSuccess(String slotId, String message, String adId) {
                }

                @Override
                public void onLoadFail(String slotId, String code, String message) {
                }

                @Override
                public void onAdShowed(String slotId, String adId) {
                }

                @Override
                public void onAdNoShow(String slotId, String message, String adId) {
                }

                @Override
                public void toLoad(String slotId, String referer) {
                }

                @Override
                public void onAdVideoCached(String slotId, String adId) {
                }

                @Override// 回调错误，不需要统计或者处理可不进行实现
                public void onError(Exception e) {
                }

                @Override
                public void onAdClicked(String slotId, String adId) {
                }

                @Override
                public void onClosed() {
                }
            });
            nativeExpressAd.load(1);
            // The ad is stored in the field only after load has been called, and show is then
            // called at once.
            mNativeExpressAd = nativeExpressAd;
            mNativeExpressAd.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
