/*
 * Full-screen dialog that hosts a verification web page. The constructor builds the page URL from
 * per-scene settings, registry app config and device data. onCreate binds the layout, configures
 * the web view, starts the loading spinner, attaches the JS bridge and loads that URL, and
 * animateResize later animates the web view to a requested size. sendMessage passes strings to the
 * page through the bridge. dismiss detaches the web view, reports the close to the listener and
 * the page when no result was sent, and calls release, which clears the bridge and context and
 * notifies the registry.
 */
package com.bytedance.selririx;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.device2.DeviceUtils;
import sdk.security.turing.Analytics;
import sdk.security.turing.CvAssetWrapper;
import sdk.security.turing.CvManager;
import sdk.security.turing.DefaultErrorConsumer;
import sdk.security.turing.DefaultRegistry;
import sdk.security.turing.EffectPhotoPreparer;
import sdk.security.turing.FileHelper;
import sdk.security.turing.Price;
import sdk.security.turing.Registry;
import sdk.security.turing.ResizeTask;
import sdk.security.turing.SizeEvaluator;
import sdk.security.turing.SizeUpdateListener;
import sdk.security.turing.Styles;
import sdk.security.turing.VerifyClickListener;
import sdk.security.turing.VerifyListener;
import sdk.security.turing.bridge.AppLog;
import sdk.security.turing.bridge.BridgeReleaseTask;
import sdk.security.turing.bridge.MessageBuilder;
import sdk.security.turing.bridge.PendingCalls;
import device.info.DeviceInfo;
import selririx.verify.params.VerifyParams;
import sdk.security.turing.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyDialog extends Dialog {
    public FrameLayout dialogFrameLayout;
    public Context context;
    public VerifyParams config;
    public String queryUrl;
    /**
     * Close style sent to the page and to analytics on dismiss; it stays app_close unless changed
     * elsewhere.
     */
    public String closeStyle = "app_close";
    public ViewGroup feedbackView;
    public TextView feedbackContent;
    public Button feedbackButton;
    public Button closeButton;
    public ImageView loadingView;
    public VerifyWebView webView;
    /**
     * While false, dismiss reports code 3 to the listener, reports the close style and runs
     * release.
     */
    public boolean callbackSent = false;
    /**
     * While false, dismiss posts a goToClose call to the page.
     */
    public boolean closeReported = false;
    /**
     * Guards dismiss so its main body runs at most once, and makes animateResize a no-op after
     * dismissal.
     */
    public boolean dismissed = false;
    /**
     * Kept here rather than handed to Dialog, because setOnDismissListener is overridden; dismiss
     * calls it right after super.dismiss.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public AppLog jsBridge;
    /**
     * Type taken from the params in the constructor and passed to the bridge created in onCreate.
     */
    public int bridgeId;
    public String pending = null;
    /**
     * Sees every dialog-level touch before the default Dialog handling.
     */
    public CvAssetWrapper gestureHelper = new CvAssetWrapper();

    public VerifyListener listener;
    /**
     * One callback is shared by the web view and the JS bridge, both set up in onCreate.
     */
    public EffectPhotoPreparer verifyCallback = new EffectPhotoPreparer() {
    };

    /**
     * Width and height are scaled by the screen density before use: 300 x 200 at density 2.0
     * becomes 600 x 400.
     */
    public static void animateResize(final VerifyDialog dialog, final int width, final int height, final boolean useJS) {
        if (dialog.dismissed || !dialog.isShowing()) {
            return;
        }
        int w = width;
        int h = height;
        // With popups disabled, the target becomes -1 x -1, the value of MATCH_PARENT, and the
        // scaling step below is skipped.
        if (dialog.config.popDisabled) {
            w = -1;
            h = -1;
        }
        if (w > 0 && h > 0) {
            float density;
            // read noncompatDensity from DisplayMetrics.toString(), falling back to density
            try {
                String dm = dialog.context.getResources().getDisplayMetrics().toString();
                // The text from the field name onward is taken, and the number runs from the first
                // '=' to the first ','; a missing field, a missing comma or a bad number throws
                // and falls back to density.
                String field = dm.substring(dm.indexOf("noncompatDensity"));
                density = Float.parseFloat(field.substring(field.indexOf('=') + 1, field.indexOf(',')));
            } catch (Exception e) {
                e.printStackTrace();
                density = dialog.context.getResources().getDisplayMetrics().density;
            }
            // Math.round keeps fractional densities exact to the nearest pixel, e.g. 101 at
            // density 2.625 gives 265.
            w = Math.round(w * density);
            h = Math.round(density * h);
        }
        ViewGroup.LayoutParams params = dialog.webView.getLayoutParams();
        final int origWidth = params.width;
        final int origHeight = params.height;
        // A size that is not positive, such as MATCH_PARENT, WRAP_CONTENT or zero, cannot be
        // interpolated, so the resize is posted to the web view's queue as a ResizeTask instead of
        // animated.
        if (origWidth <= 0 || origHeight <= 0) {
            dialog.webView.post(new ResizeTask(dialog, useJS, params, w, h));
            return;
        }

        // Animates from the current {width, height} pair to the target pair over 300 ms, with the
        // evaluator and the update listener both bound to the web view.
        ValueAnimator anim = ValueAnimator.ofObject(new SizeEvaluator(dialog.webView),
                new int[]{origWidth, origHeight}, new int[]{w, h});
        anim.addUpdateListener(new SizeUpdateListener(dialog.webView));
        int duration = 300;
        anim.setDuration(duration).start();
    }

    /**
     * Only builds queryUrl and stores the listener; no views exist until onCreate. The scene from
     * getServiceType selects the url and host entries in the settings.
     */
    public VerifyDialog(VerifyParams cfg, VerifyListener listener) {
        super(cfg.activity, Styles.VerifyDialogTheme);
        config = cfg;

        bridgeId = cfg.getType();
        cfg.getType();
        String scene = cfg.getServiceType();

        Activity activity = cfg.activity;
        SettingsManager settings = SettingsManager.instance;
        String url = settings.getString(scene, "url");
        String host = settings.getString(scene, "host");
        // Parameters follow a '?' added to the scene URL, in the order appended below.
        StringBuilder queryBuilder = new StringBuilder(url + "?");
        DeviceUtils.appendStringParam(queryBuilder, "verify_host", host);
        Registry br = Registry.RegistryAccess.instance;
        DefaultRegistry bc = br.config;
        // Each app field is null when the registry has no config; what a null value appends is
        // decided by DeviceUtils.
        DeviceUtils.appendStringParam(queryBuilder, "aid", bc == null ? null : bc.aid);
        DeviceUtils.appendStringParam(queryBuilder, "lang", bc == null ? null : bc.lang);
        DeviceUtils.appendStringParam(queryBuilder, "locale", bc == null ? null : bc.locale);
        DeviceUtils.appendStringParam(queryBuilder, "app_name", bc == null ? null : bc.appName);
        DeviceUtils.appendStringParam(queryBuilder, "ch", bc == null ? null : bc.channel);
        // The channel is sent under both ch and channel, and appVersion under both vc and
        // app_verison.
        DeviceUtils.appendStringParam(queryBuilder, "channel", bc == null ? null : bc.channel);
        DeviceUtils.appendStringParam(queryBuilder, "app_key", bc == null ? null : bc.appKey);
        DeviceUtils.appendStringParam(queryBuilder, "iid", bc == null ? null : bc.iid);
        DeviceUtils.appendStringParam(queryBuilder, "vc", bc == null ? null : bc.appVersion);
        DeviceUtils.appendStringParam(queryBuilder, "app_verison", bc == null ? null : bc.appVersion);
        DeviceUtils.appendStringParam(queryBuilder, "did", bc == null ? null : bc.deviceId);
        DeviceUtils.appendStringParam(queryBuilder, "session_id", bc == null ? null : bc.sessionId);
        DeviceUtils.appendStringParam(queryBuilder, "region", bc == null || bc.region == null ? null : bc.region.code);
        // Both flags are sent as 1 or 0; use_jsb_request is 1 only when the common settings object
        // holds exactly 1.
        DeviceUtils.appendIntParam(queryBuilder, "use_native_report", settings.isNativeReportEnabled() ? 1 : 0);
        DeviceUtils.appendIntParam(queryBuilder, "use_jsb_request", settings.getJsonObject("common").optInt("use_jsb_request", 0) == 1 ? 1 : 0);
        // Orientation stays 0 without an activity or for a rotation outside the four cases, and
        // Analytics is then not updated.
        int orientation = 0;
        if (null != activity) {
            int r = activity.getWindowManager().getDefaultDisplay().getRotation();
            // rotations of 90 and 270 degrees report 1, rotations of 0 and 180 degrees report 2
            switch (r) {
                case Surface.ROTATION_90:
                    orientation = 1;
                    Analytics.setOrientation(orientation);
                    break;
                case Surface.ROTATION_180:
                    orientation = 2;
                    Analytics.setOrientation(orientation);
                    break;
                case Surface.ROTATION_270:
                    orientation = 1;
                    Analytics.setOrientation(orientation);
                    break;

                case Surface.ROTATION_0:
                    orientation = 2;
                    Analytics.setOrientation(orientation);
                    break;
            }
        }

        DeviceUtils.appendIntParam(queryBuilder, "orientation", orientation);
        // Resolution is width*height in pixels, for example 1080*2340, or null without an
        // activity.
        String res = null;
        if (null != activity) {
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            res = dm.widthPixels + "*" + dm.heightPixels;
        }
        DeviceUtils.appendStringParam(queryBuilder, "resolution", res);
        DeviceUtils.appendStringParam(queryBuilder, "sdk_version", "2.0.1-rc.2");
        DeviceUtils.appendStringParam(queryBuilder, "os_version", DeviceInfo.osVersion);
        DeviceUtils.appendStringParam(queryBuilder, "device_brand", DeviceInfo.brand);
        DeviceUtils.appendStringParam(queryBuilder, "device_model", DeviceInfo.model);
        DeviceUtils.appendStringParam(queryBuilder, "os_name", "Android");
        DeviceUtils.appendIntParam(queryBuilder, "os_type", 0);
        // Fields specific to the params are appended last, after the common ones.
        cfg.appendQuery(queryBuilder);
        this.queryUrl = queryBuilder.toString();

        this.listener = listener;
        context = cfg.activity;
        // Key events are handled by a CvManager built around this dialog.
        setOnKeyListener(new CvManager(this));
    }

    /**
     * Fills the view and bridge fields that animateResize, dismiss and sendMessage rely on, so
     * those depend on the dialog having been created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(Price.layout_verify_dialog, null);
        setContentView(content);


        // The window is stretched to the full screen so the frame and the web view can cover it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        feedbackView = findViewById(FileHelper.view_feedback);
        feedbackContent = findViewById(FileHelper.text_feedback_content);
        feedbackButton = findViewById(FileHelper.btn_feedback);
        closeButton = findViewById(FileHelper.btn_feedback_close);
        loadingView = findViewById(FileHelper.loading);
        webView = findViewById(FileHelper.verify_webview);
        dialogFrameLayout = findViewById(FileHelper.dialog_framelayout);

        // The feedback button and the close button share one click listener that holds this
        // dialog.
        VerifyClickListener clickListener = new VerifyClickListener(this);
        feedbackButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        webView.setCallback(verifyCallback);

        DefaultRegistry registryConfig = Registry.RegistryAccess.instance.config;
        // BOE applies only when the registry has a config whose region is REGION_BOE.
        boolean boeEnabled = registryConfig != null && registryConfig.region == DefaultRegistry.Region.REGION_BOE;
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // With no caching, a fixed text zoom of 100 and zoom disabled, each load gets a fresh page
        // whose layout ignores the system font scale.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setTextZoom(100);
        // mixed content is only allowed in the BOE region
        if (boeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(webView.webViewClient);


        // When visible, the loading image spins once per second without end and the frame gets a
        // translucent black backdrop; otherwise the loader is hidden.
        if (config.visible) {
            RotateAnimation animation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            loadingView.startAnimation(animation);
            int color = 0x88000000;
            dialogFrameLayout.setBackgroundColor(color);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        // The back key can cancel the dialog, but a touch outside it cannot.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);


        // The bridge is attached to the web view before the page load starts.
        jsBridge = new AppLog(this.verifyCallback, webView, bridgeId);
        webView.setJsBridge(jsBridge);
        String url = this.queryUrl;
        webView.loadUrl(url);

        // With popups disabled, the web view is sized to the full display in pixels and shown at
        // once.
        if (config.popDisabled) {

            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;

            webView.setLayoutParams(lp);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureHelper.handleTouch(event);
        // The default Dialog handling still runs after the helper.
        return super.onTouchEvent(event);
    }

    /**
     * Safe to call more than once: the web view is detached whenever the field is set, and the
     * rest runs only on the first call.
     */
    @Override
    public void dismiss() {
        if (this.webView != null) {

            // Removal is posted to the decor view's queue, and the Runnable keeps its own
            // reference because the field is cleared right after.
            getWindow().getDecorView().post(new Runnable() {
                private WebView view = webView;

                @Override
                public void run() {
                    if (null == view) {
                        return;
                    }
                    ViewParent parent = view.getParent();
                    if (null != parent && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                }
            });
            this.webView = null;
        }

        if (dismissed == false) {
            dismissed = true;
            // super.dismiss runs first, then the stored listener, since Dialog itself never
            // received that listener.
            super.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }

            DefaultErrorConsumer errorConsumer = DefaultErrorConsumer.Holder.instance;
            Handler handler = errorConsumer.handler;
            if (handler != null) {
                // Message 8 carrying this dialog reaches the error consumer's handler after 10
                // seconds; it is skipped when there is no handler.
                Message message = handler.obtainMessage(8, this);
                errorConsumer.handler.sendMessageDelayed(message, 10000L);
            }

            // Without an earlier result, the listener gets code 3 with no data and is then
            // dropped, so this path reports to it at most once.
            if (null != listener && false == this.callbackSent) {
                listener.onResult(3, null);
                listener = null;
            }

            // Tells the page about the close with the close style; once release has cleared the
            // bridge, sendMessage sends nothing.
            if (!this.closeReported) {
                JSONObject params = new JSONObject();
                try {
                    params.put("style", closeStyle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessage(MessageBuilder.build(1, "bytedcert.goToClose", "call", params, "bytedcert.goToClose"));
            }

            // When a result was already sent, dismiss neither reports the close style nor
            // releases.
            if (this.callbackSent == false) {
                Analytics.reportCloseStyle(this.closeStyle);
                this.release();
            }

            // Event 11 is dispatched on every first dismiss, whatever the result state.
            DefaultErrorConsumer.Holder.instance.dispatchEvent(11, null);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Synchronized, and guarded so its body runs once: afterwards context and jsBridge are both
     * null and the check fails.
     */
    public synchronized void release() {
        if (context != null || jsBridge != null) {
            context = null;
            AppLog bridge = jsBridge;
            if (bridge != null) {
                // Queued bridge calls are dropped and their target cleared before the bridge is
                // detached.
                PendingCalls pendingCalls = bridge.pendingCalls;
                pendingCalls.calls.clear();
                pendingCalls.target = null;
                // The teardown task is posted on the web view before the bridge drops its
                // references to the view and callback.
                if (bridge.callback != null) {
                    bridge.webView.post(new BridgeReleaseTask(bridge));
                    bridge.webView = null;
                    bridge.callback = null;
                }
            }
            jsBridge = null;
            // The registry's dialog callback and event 5 are each notified once per run of the
            // body.
            Registry.RegistryAccess.instance.dialogCallback.onDialogClearDone(this);
            DefaultErrorConsumer.Holder.instance.dispatchEvent(5, null);
        }
    }

    /**
     * Returns false without sending once the bridge is gone; otherwise hands the string to the
     * bridge and returns true.
     */
    public boolean sendMessage(String msg) {
        if (this.jsBridge == null) {
            return false;
        }

        this.jsBridge.send(msg);

        return true;
    }


}
