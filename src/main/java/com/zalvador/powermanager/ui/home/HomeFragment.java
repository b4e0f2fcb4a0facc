/*
 * Home screen fragment that shows battery level, temperature, voltage, health, a time estimate and
 * an action button, all fed from HomeViewModel LiveData. Views are looked up in onCreateView, and
 * the data binding and observers are attached in onActivityCreated. Each resume registers a
 * battery broadcast receiver that asks the view model to reload. When the view model reports it, a
 * first-run dialog offers two text links that open UserAgreementActivity, a cancel that finishes
 * the host activity, and an accept that stores a preference so the dialog is not shown again.
 */
package com.zalvador.powermanager.ui.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zalvador.powermanager.R;
import com.zalvador.powermanager.databinding.FragmentHomeBinding;
import com.zalvador.powermanager.ui.settings.UserAgreementActivity;
import com.zalvador.powermanager.utils.DialogUtils;
import com.zalvador.powermanager.utils.Prefs;
import com.zalvador.powermanager.utils.SLog;

import me.itangqi.waveloadingview.WaveLoadingView;

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    /**
     * Non-null only while registered; the register and unregister helpers use it as their flag.
     */
    private BroadcastReceiver mBatteryReceiver;
    private HomeViewModel homeViewModel;
    private FragmentHomeBinding mBinding;
    private WaveLoadingView mWaveLoadingView;
    private MaterialButton btn_optimizer;
    private ImageView charge_full;
    private MaterialTextView charge_time;
    private TextView spin_kit_first;
    private TextView spin_kit_second;
    private TextView spin_kit_third;
    private Wave mFirstCircleDrawable;
    private Wave mSecondCircleDrawable;
    private Wave mThirdCircleDrawable;
    /**
     * Guards showDialog so that repeated true values queue at most one dialog until a dialog
     * button clears it.
     */
    private boolean mIsShow;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Scoped to this fragment, so the same HomeViewModel survives configuration changes while
        // the fragment lives.
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        // Plain inflation; the data binding is attached to this same view later in
        // onActivityCreated, once getView() returns it.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the root that is already inflated instead of inflating again; setLifecycleOwner
        // lets layout expressions that read the view model's LiveData refresh as values change.
        mBinding = DataBindingUtil.bind(getView());
        mBinding.setHm(homeViewModel);
        mBinding.setLifecycleOwner(this);
        initModel();
    }

    private void initModel() {
        // Queues a first data load on the view model's worker thread; the values arrive later
        // through the observers below.
        homeViewModel.init();
        homeViewModel.persent.observe(getViewLifecycleOwner(), persent -> {
            // At 100 or above the wave gauge is hidden and the full-charge image shown; below
            // that, for example at 57, the title reads 57% and progress is set to 57.
            if (persent >= 100) {
                mWaveLoadingView.setVisibility(View.INVISIBLE);
                charge_full.setVisibility(View.VISIBLE);
            } else {
                mWaveLoadingView.setCenterTitle(persent + "%");
                mWaveLoadingView.setProgressValue(persent);
                mWaveLoadingView.setVisibility(View.VISIBLE);
                charge_full.setVisibility(View.GONE);
            }
        });
        homeViewModel.temprature.observe(getViewLifecycleOwner(), des -> {
            spin_kit_third.setText(des);
        });
        homeViewModel.vola.observe(getViewLifecycleOwner(), des -> {
            spin_kit_first.setText(des);
        });
        homeViewModel.status.observe(getViewLifecycleOwner(), des -> {
            spin_kit_second.setText(des);
        });
        homeViewModel.changeTime.observe(getViewLifecycleOwner(), des -> {
            charge_time.setText(des);
        });
        // The button text decides what a click does in the listener below, so the view model's
        // choice of label also chooses the action.
        homeViewModel.btnAction.observe(getViewLifecycleOwner(), des -> {
            btn_optimizer.setText(des);
        });
        homeViewModel.showDialog.observe(getViewLifecycleOwner(), show -> {
            // Only true opens the dialog; false is ignored and does not close a dialog already
            // showing.
            if (show) {
                showDialog();
            }

        });
        btn_optimizer.setOnClickListener(v -> {
            // Compares the shown label with string resources: the optimize and statistic labels
            // open the power save screen, and any other label, such as power_speed posted while
            // charging, runs the speed action.
            if (getString(R.string.power_optimize).equals(btn_optimizer.getText())) {
                homeViewModel.startPowerSave();
            } else if (getString(R.string.power_statistic).equals(btn_optimizer.getText())) {
                homeViewModel.startPowerSave();
            } else {
                homeViewModel.speed();
                Toast.makeText(getContext(), getString(R.string.speed_power_start), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initView(View root) {
        mWaveLoadingView = root.findViewById(R.id.waveLoadingView);
        charge_full = root.findViewById(R.id.charge_full_id);
        charge_time = root.findViewById(R.id.charge_time_id);
        btn_optimizer = root.findViewById(R.id.btn_optimizer);
        spin_kit_first = root.findViewById(R.id.spin_kit_first);
        spin_kit_second = root.findViewById(R.id.spin_kit_second);
        spin_kit_third = root.findViewById(R.id.spin_kit_third);

        // Each indicator gets a white Wave drawable above its text; bounds are set by hand because
        // setCompoundDrawables draws a drawable at its existing bounds, which start empty.
        mFirstCircleDrawable = new Wave();
        mFirstCircleDrawable.setBounds(0, 0, 64, 64);
        mFirstCircleDrawable.setColor(Color.WHITE);
        spin_kit_first.setCompoundDrawables(null, mFirstCircleDrawable, null, null);

        mSecondCircleDrawable = new Wave();
        mSecondCircleDrawable.setBounds(0, 0, 64, 64);
        mSecondCircleDrawable.setColor(Color.WHITE);
        spin_kit_second.setCompoundDrawables(null, mSecondCircleDrawable, null, null);

        mThirdCircleDrawable = new Wave();
        mThirdCircleDrawable.setBounds(0, 0, 64, 64);
        mThirdCircleDrawable.setColor(Color.WHITE);
        spin_kit_third.setCompoundDrawables(null, mThirdCircleDrawable, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Animations run only while the fragment is resumed and stop again in onStop.
        if (mFirstCircleDrawable != null) {
            mFirstCircleDrawable.start();
        }
        if (mSecondCircleDrawable != null) {
            mSecondCircleDrawable.start();
        }
        if (mThirdCircleDrawable != null) {
            mThirdCircleDrawable.start();
        }
        // Registering makes the system deliver the current sticky battery broadcast at once, so
        // each resume triggers a fresh view model load.
        registerBatteryReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mFirstCircleDrawable != null) {
            mFirstCircleDrawable.stop();
        }
        if (mSecondCircleDrawable != null) {
            mSecondCircleDrawable.stop();
        }
        if (mThirdCircleDrawable != null) {
            mThirdCircleDrawable.stop();
        }
        unregisterBatteryReceiver();
    }

    private void showDialog() {
        if (mIsShow) {
            return;
        }
        mIsShow = true;
        // The dialog is built 200 ms later on the UI thread by posting to the activity's decor
        // view.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(getContext(), R.layout.power_dialog_layout, null);
                initSpan(view);
                AlertDialog dialog = DialogUtils.showCustomDialog(getContext(), view);
                view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Clearing the flag lets a later true showDialog value open the dialog again.
                    mIsShow = false;
                    // Cancel closes the host activity without saving the preference, so the next
                    // load posts true again.
                    getActivity().finish();
                });
                view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mIsShow = false;
                    // Storing false means the next initData posts false to showDialog, so the
                    // dialog stays hidden.
                    Prefs.saveShowDialog(getContext(), false);
                });
            }
        }, 200);

    }

    private void initSpan(View view) {
        // The two link ranges are fixed character offsets into the dailog_des text, so that string
        // must be at least 24 characters long or setSpan throws; changing the text means adjusting
        // these offsets.
        SpannableString spannableString = new SpannableString(getString(R.string.dailog_des));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                launchPro();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);    //去除超链接的下划线
            }
        };
        // Characters 11 to 16 (end exclusive) become a blue link that opens the Pro page.
        spannableString.setSpan(clickableSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_A200));
        spannableString.setSpan(colorSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                launchPrivacy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);    //去除超链接的下划线
            }
        };

        // Characters 18 to 23 become a blue link that opens the privacy page; EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of the span.
        spannableString.setSpan(clickableSpan2, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_A200));
        spannableString.setSpan(colorSpan2, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = view.findViewById(R.id.dialog_content_id);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());     //开始响应点击事件

    }

    public void launchPrivacy() {
        Bundle bundle = new Bundle();
        // Only the launchType extra differs between this method and launchPro.
        bundle.putString("launchType", "Privacy");
        launchActivity(UserAgreementActivity.class, bundle);
    }

    public void launchPro() {
        Bundle bundle = new Bundle();
        bundle.putString("launchType", "Pro");
        launchActivity(UserAgreementActivity.class, bundle);
    }

    /**
     * Starts cls from the fragment's context with the given extras, and a null bundle just skips
     * the extras. NEW_TASK is set alongside SINGLE_TOP, which reuses the activity if it is already
     * on top of its task.
     */
    private void launchActivity(Class<?> cls, Bundle param) {
        Intent intent = new Intent();
        if (param != null) {
            intent.putExtras(param);
        }
        intent.setClass(getContext(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }

    private void registerBatteryReceiver() {
        try {
            // The null check keeps repeated resumes from registering a second receiver.
            if (mBatteryReceiver == null) {
                mBatteryReceiver = new BatteryReceiver();
                getContext().registerReceiver(mBatteryReceiver,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        } catch (Throwable e) {
            SLog.e(TAG, "registerBatteryReceiver ", e);
        }
    }

    private void unregisterBatteryReceiver() {
        //解绑
        try {
            if (mBatteryReceiver != null) {
                // Clearing the field lets the next onResume register again; unregistering a
                // receiver that is not registered throws IllegalArgumentException, which is only
                // logged.
                getContext().unregisterReceiver(mBatteryReceiver);
                mBatteryReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            SLog.e(TAG, "unregisterBatteryReceiver ", e);
        }
    }

    /**
     * Inner rather than static, so it can reach homeViewModel; every battery change queues a
     * reload, and init drops any reload still waiting.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only ACTION_BATTERY_CHANGED is acted on, matching the filter the receiver was
            // registered with.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                SLog.i(TAG, "ACTION_BATTERY_CHANGED");
                homeViewModel.init();
            }
        }
    }

}
