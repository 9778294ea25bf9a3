/*
 * Camera screen for photographing an ID card. It goes fullscreen, then waits for the CommonUtils
 * permission check before wiring the preview, shutter, flash toggle and cancel controls, and picks
 * an overlay mask and hint from the "type" extra. The caller gets RESULT_OK with status 0 or
 * RESULT_CANCELED with status 1; a back press and a failed permission check both cancel. onResume
 * places and fills the hint label and reapplies the flash state from ledState, which onStop resets
 * to -1. The click listeners receive this activity and work on its public fields.
 */
package com.ss.android.bytedcert.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.view.camera.MyPreview;

import lib.cert.sdk.core.callback.ReadyCallback;
import lib.cert.sdk.core.config.ActivityConfig;
import lib.cert.sdk.core.listener.CancelClickListener;
import lib.cert.sdk.core.listener.LedClickListener;
import lib.cert.sdk.core.listener.ShutterClickListener;
import lib.common.ui.android.util.CommonUtils;

public class OCRTakePhotoActivity extends AppCompatActivity {

    /**
     * Accepted values of the "type" intent extra; each selects its own mask drawable and hint text
     * in onReady.
     */
    private static final String TYPE_FRONT = "front";
    private static final String TYPE_BACK = "back";
    private static final String TYPE_HOLD = "hold";

    /**
     * Assigned only in onReady, so it stays null until the permission check succeeds.
     */
    public MyPreview surfaceView = null;

    public ImageView takeButton;
    public ImageView ledView;
    public TextView versionText;
    public Button cancelButton;
    public ImageView maskView;
    /**
     * Filled in onReady from captureType and read in onResume, where null leaves the label empty.
     */
    public String hintText = null;

    public Resources resources;

    /**
     * 1-打开 0-关闭
     */
    public int ledState = -1;
    /**
     * Reset to 0 on every resume.
     */
    public int hintIndex = 0;
    public String captureType;
    public ActivityConfig config;

    /**
     * true gives RESULT_OK with status 0; false gives RESULT_CANCELED with status 1, which is the
     * status convention SDKWebActivity reads for request code 1.
     */
    private void setResultStatus(boolean boo) {
        Intent it = new Intent();
        if (boo) {
            it.putExtra("status", 0);
            setResult(RESULT_OK, it);
        } else {
            it.putExtra("status", 1);
            setResult(RESULT_CANCELED, it);
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super so the finishing activity carries status 1 back to
        // its caller.
        setResultStatus(false);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//设置全屏 且刘海屏加载到状态栏
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lays content out under the status bar and hides it; LAYOUT_STABLE keeps the insets fixed
        // while the bars change.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges mode lets the layout extend into a display cutout; the field exists only
            // from API 28, hence the version check.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(lp);
        setContentView(R.layout.byted_activity_ocr_take_photo);

        config = ActivityConfig.ConfigHolder.INSTANCE;
        // Records in the shared config when this capture screen was created.
        config.startTime = System.currentTimeMillis();

        // The mask and LED views are looked up before the permission check, while the preview,
        // shutter and cancel views are looked up only once onReady runs.
        maskView = findViewById(R.id.ocr_take_photo_mask);
        ledView = findViewById(R.id.ocr_take_photo_led);
        resources = getResources();
        CommonUtils.checkPermissions(this, new ReadyCallback() {
            @Override
            public void onReady() {
                surfaceView = findViewById(R.id.ocr_take_photo_surface);
                takeButton = findViewById(R.id.ocr_take_photo_take);
                takeButton.setOnClickListener(new ShutterClickListener(OCRTakePhotoActivity.this));
                cancelButton = findViewById(R.id.ocr_take_photo_cancle);
                Drawable ledDrawable = getResources().getDrawable(R.mipmap.byted_poweroff);
                ledView.setImageDrawable(ledDrawable);

                Intent intent = getIntent();
                captureType = intent.getStringExtra("type");

                // A type other than the three constants keeps the layout's default mask and leaves
                // hintText null.
                switch (captureType) {
                    case TYPE_FRONT:
                        Drawable frontDrawable = resources.getDrawable(R.mipmap.byted_front);
                        maskView.setImageDrawable(frontDrawable);
                        hintText = "请拍摄身份证人像面，并尝试对齐边缘";
                        break;
                    case TYPE_BACK:
                        Drawable backDrawable = resources.getDrawable(R.mipmap.byted_back);
                        maskView.setImageDrawable(backDrawable);
                        hintText = "请拍摄身份证国徽面，并尝试对齐边缘";
                        break;
                    case TYPE_HOLD:
                        Drawable holdDrawable = resources.getDrawable(R.mipmap.byted_hold);
                        maskView.setImageDrawable(holdDrawable);
                        hintText = "请拍摄人物手持身份证正面照片，并尝试对齐边缘";
                        break;
                }
                ledView.setOnClickListener(new LedClickListener(OCRTakePhotoActivity.this));
                cancelButton.setOnClickListener(new CancelClickListener(OCRTakePhotoActivity.this));
            }

            @Override
            public void onFail() {
                // A failed permission check closes the screen with the cancel status (1).
                setResultStatus(false);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on to CommonUtils as well as to the framework.
        CommonUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        versionText = findViewById(R.id.ocr_take_photo_ver_text);
        // The label is moved left by 3/10 of the screen width plus 19dp in pixels, truncated to
        // int; at 1080 px wide that is 324 px plus the converted 19dp.
        double tmp = widthPixels / 10.0D * 3.0D + CommonUtils.dp2px(this, 19.0F);
        versionText.setTranslationX(-((int) tmp));
        if (hintText != null) {
            versionText.setText(hintText);
        } else {
            versionText.setText("");
        }

        hintIndex = 0;
        // 1 reopens the flash and 0 closes it. -1, the initial value and the value after onStop,
        // leaves the flash untouched.
        if (ledState == 1) {
            surfaceView.openFlashLight();
        } else if (ledState == 0) {
            surfaceView.closeFlashLight();
        }

        // The power-on icon is shown only for state 1; every other state, including -1, shows the
        // power-off icon.
        if (ledState != 1) {
            Drawable ledDrawable = getResources().getDrawable(R.mipmap.byted_poweroff);
            ledView.setImageDrawable(ledDrawable);
        } else if (ledState == 1) {
            Drawable ledDrawable = getResources().getDrawable(R.mipmap.byted_poweron);
            ledView.setImageDrawable(ledDrawable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After a stop, the next resume neither opens nor closes the flash and shows the power-off
        // icon.
        ledState = -1;
    }

}
