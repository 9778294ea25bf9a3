/*
 * Shows a static failure screen: it inflates the web-failed layout, sets a white status bar
 * through CommonUtils, and does nothing else.
 */
package com.ss.android.bytedcert.activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.bytedcert.R;

import lib.common.ui.android.util.CommonUtils;

public  class WebFailedActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byted_activity_webfailed);
        CommonUtils.setStatusBarColor(this, Color.WHITE);
    }
}
