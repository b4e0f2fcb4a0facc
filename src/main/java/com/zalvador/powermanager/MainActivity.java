/*
 * Shows one of three fragments in nav_host_fragment, chosen by the bottom navigation item; each
 * selection builds a new fragment and replaces the one shown.
 */
package com.zalvador.powermanager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvador.powermanager.ui.home.HomeFragment;
import com.zalvador.powermanager.ui.powertheme.PowerThemeFragment;
import com.zalvador.powermanager.ui.settings.SettingsFragment;

/**
 * 主界面：底部导航切换首页、电源主题和设置
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Returning true marks the tapped item as selected.
        navView.setOnNavigationItemSelectedListener(item -> {
            showFragment(item.getItemId());
            return true;
        });
        // Runs only on a fresh start: after recreation the fragment manager restores the fragment
        // it had, and adding home again would replace it.
        if (savedInstanceState == null) {
            showFragment(R.id.navigation_home);
        }
    }

    private void showFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navigation_powertheme) {
            fragment = new PowerThemeFragment();
        } else if (itemId == R.id.navigation_settings) {
            fragment = new SettingsFragment();
        } else {
            // Any other id, including navigation_home, gets the home fragment.
            fragment = new HomeFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }
}
