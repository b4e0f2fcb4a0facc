/*
 * Shows the settings screen: a lock-screen switch saved to Prefs as 1 or 0, and a native ad
 * banner. onCreateView inflates the view, wires the switch and loads the ad. onActivityCreated
 * then binds the same view to SettingsViewModel, starts its load and observes mLockScreen to set
 * the switch from the saved value.
 */
package com.zalvador.powermanager.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.common.utils.SystemUtils;
import com.zalvador.powermanager.R;
import com.zalvador.powermanager.databinding.FragmentSettingsBinding;
import com.zalvador.powermanager.ui.widget.QkSwitch;
import com.zalvador.powermanager.utils.Prefs;

public class SettingsFragment extends Fragment {

    private SettingsViewModel mSettingsViewModel;
    private FragmentSettingsBinding mBinding;
    private QkSwitch mQkSwitch;
    private NativeExpressAd mNativeExpressAd = null;
    private FrameLayout bannerAd;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        TextView titleText = root.findViewById(R.id.title);
        titleText.setText(getString(R.string.title_setting));
        mQkSwitch = root.findViewById(R.id.setting_swith);
        // Stores 1 for checked and 0 for unchecked, matching SettingsViewModel.initData, which
        // treats only 1 as on.
        mQkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int value =  isChecked?1 : 0;
            Prefs.saveLockScreen(getContext(),value);
        });
        // Must be found before loadAd, which uses it as the ad container.
        bannerAd= root.findViewById(R.id.banner_ad);
        loadAd();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the view already inflated in onCreateView rather than inflating a second one.
        // getView is non-null here because onCreateView returned root.
        mBinding = DataBindingUtil.bind(getView());
        mSettingsViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        mBinding.setSettingModel(mSettingsViewModel);
        // Gives the binding a lifecycle so that its expressions can observe LiveData.
        mBinding.setLifecycleOwner(this);
        // The value comes through postValue, and LiveData delivers the latest value to an observer
        // added later. Observing after init therefore still sets the switch.
        mSettingsViewModel.init();
        mSettingsViewModel.mLockScreen.observe(getViewLifecycleOwner(), data -> {
            mQkSwitch.setChecked(data);
        });
    }

    /**
     * Uses the hosting activity as the ad context, and any exception is caught and printed so the
     * settings view still appears.
     */
    void loadAd() {
        try {
            NativeExpressAd nativeExpressAd = AdxApiImpl.getInstance().getNativeExpressAd(getActivity());
            nativeExpressAd.setSlotId("page_native");// 广告资源位ID
            nativeExpressAd.setContainerView(bannerAd);
            // The ad is sized to the screen width in dp and a fixed height of 300.
            nativeExpressAd.setSlotViewSize((int)SystemUtils.getScreenWidthDp(getActivity()), 300);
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
            // The ad is kept in the field and shown right after load is called. All listener
            // callbacks are empty.
            nativeExpressAd.load(1);
            mNativeExpressAd = nativeExpressAd;
            mNativeExpressAd.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
