/*
 * Ties the home layout's views to a HomeViewModel: setHm stores the model and runs
 * executeBindings, which makes the change_des text follow the model's changeDes.
 */
package com.zalvador.powermanager.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalvador.powermanager.R;
import com.zalvador.powermanager.generated.callback.OnClickListener;
import com.zalvador.powermanager.ui.home.HomeViewModel;

/**
 * Binding of fragment_home: change_des shows hm.changeDes, and a click on power_usage calls
 * hm.startPowerUsage().
 */
public class FragmentHomeBinding extends ViewDataBinding implements OnClickListener.Listener {
    public final TextView changeDes;
    public final View powerUsage;
    private HomeViewModel mHm;

    public FragmentHomeBinding(View root) {
        super(root);
        changeDes = root.findViewById(R.id.change_des);
        powerUsage = root.findViewById(R.id.power_usage);
        // Source id 1 comes back to _internalCallbackOnClick; only one view is wired, so the id is
        // not checked there.
        powerUsage.setOnClickListener(new OnClickListener(this, 1));
    }

    public void setHm(HomeViewModel hm) {
        mHm = hm;
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        // Without both a model and a lifecycle owner nothing is observed, so this call leaves the
        // text alone.
        if (mHm != null && mLifecycleOwner != null) {
            mHm.changeDes.observe(mLifecycleOwner, changeDes::setText);
        }
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View view) {
        // A click before setHm does nothing.
        if (mHm != null) {
            mHm.startPowerUsage();
        }
    }
}
