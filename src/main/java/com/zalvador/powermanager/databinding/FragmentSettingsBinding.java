/*
 * Routes clicks on three rows of the settings layout to a SettingsViewModel. Each row gets a
 * listener carrying its own id, and _internalCallbackOnClick switches on that id to call the
 * matching launch method.
 */
package com.zalvador.powermanager.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zalvador.powermanager.R;
import com.zalvador.powermanager.generated.callback.OnClickListener;
import com.zalvador.powermanager.ui.settings.SettingsViewModel;

/**
 * Binding of fragment_settings: the about, user agreement and privacy rows call
 * settingModel.launchAbout(), launchPro() and launchPrivacy().
 */
public class FragmentSettingsBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * The ids only need to differ from one another; they tell which row was clicked.
     */
    private static final int ID_ABOUT = 1;
    private static final int ID_PRO = 2;
    private static final int ID_PRIVACY = 3;
    public final View about;
    public final View userPro;
    public final View privacy;
    private SettingsViewModel mSettingModel;

    public FragmentSettingsBinding(View root) {
        super(root);
        about = root.findViewById(R.id.about);
        userPro = root.findViewById(R.id.user_pro);
        privacy = root.findViewById(R.id.privacy);
        about.setOnClickListener(new OnClickListener(this, ID_ABOUT));
        userPro.setOnClickListener(new OnClickListener(this, ID_PRO));
        privacy.setOnClickListener(new OnClickListener(this, ID_PRIVACY));
    }

    public void setSettingModel(SettingsViewModel settingModel) {
        // Only stored: the model is read at click time, and no view shows its data.
        mSettingModel = settingModel;
    }

    /**
     * Empty because no view is bound to model data.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View view) {
        // Clicks before a model is set are ignored.
        if (mSettingModel == null) {
            return;
        }
        switch (sourceId) {
            case ID_ABOUT:
                mSettingModel.launchAbout();
                break;
            case ID_PRO:
                mSettingModel.launchPro();
                break;
            case ID_PRIVACY:
                mSettingModel.launchPrivacy();
                break;
            // An unknown id does nothing.
            default:
                break;
        }
    }
}
