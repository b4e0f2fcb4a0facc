/*
 * Declares an activity with no behavior beyond AppCompatActivity.
 */
package com.zalvador.powermanager.ui.home;

import androidx.appcompat.app.AppCompatActivity;

public class PowerUsageSummaryActivity extends AppCompatActivity {
}
