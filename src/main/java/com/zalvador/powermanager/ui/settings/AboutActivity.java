/*
 * Shows an about screen whose title and version line are built from string resources and the app's
 * own version name. The back indicator finishes the activity.
 */
package com.zalvador.powermanager.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvador.powermanager.R;
import com.zalvador.powermanager.utils.PackageUtil;
import com.zalvador.powermanager.utils.StatusBarUtil;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.statusBar(getApplicationContext(), getWindow(), false);
        setContentView(R.layout.pic_about);
        TextView titleText = findViewById(R.id.title);
        titleText.setText(getString(R.string.about_app));
        TextView version = findViewById(R.id.about_app_version);
        // The version name is appended directly to the app_version text with no separator added in
        // code.
        version.setText(getString(R.string.app_version) + PackageUtil.getSelfVersionName(getApplicationContext()));
        findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        findViewById(R.id.indicator).setOnClickListener((View view) -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
