/*
 * Hosts the certification web page in a WebView with JavaScript and DOM storage enabled, and
 * attaches a JsBridgeHandler that links the page to native photo flows. Activity results come back
 * through onActivityResult. Request code 1 reports a camera status. Request code 2 turns a picked
 * image URI into a file path, decodes a downsampled bitmap into BitmapHolder slot chosen by the
 * handler's photoType, and answers through handler.sendResult. onDestroy tears the bridge down in
 * order: it detaches the activity, drops this WebView's methods and subscribers, purges the
 * registry and only then destroys the WebView. When bridgeEnabled is set, back presses go to the
 * page as a bridge event.
 */
package com.ss.android.bytedcert.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.common.utility.Logger;
import com.bytedance.services.apm.api.IApmAgent;
import com.ss.android.bytedcert.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import lib.cert.sdk.core.bridge.JsBridgeHandler;
import lib.cert.sdk.core.config.ActivityConfig;
import lib.cert.sdk.core.model.BitmapHolder;
import lib.cert.sdk.core.model.ResultCode;
import lib.common.ui.android.util.CommonUtils;
import lib.platform.jsbridge.core.BridgeConfig;
import lib.platform.jsbridge.core.BridgeModule;
import lib.platform.jsbridge.core.JsBridgeManager;
import lib.platform.jsbridge.core.MethodInfo;
import lib.platform.jsbridge.core.SubscriberInfo;
import lib.platform.jsbridge.core.api.BridgeRuntime;
import lib.platform.jsbridge.core.api.JsBridgeRegistry;
import lib.platform.jsbridge.core.api.event.JsbridgeEventHelper;
import lib.platform.jsbridge.core.index.SubscriberIndex;
import lib.platform.jsbridge.core.model.BridgeMethodEntry;
import lib.platform.jsbridge.core.model.SubscriberEntry;
import lib.platform.jsbridge.core.model.result.BridgeResult;
import lib.platform.service.common.manager.impl.ServiceLocator;

public class SDKWebActivity extends AppCompatActivity {

    /**
     * Shared ActivityConfig singleton; its offline flag decides whether webUrl is loaded.
     */
    public ActivityConfig config;
    public WebView webView = null;
    public JsBridgeHandler jsBridgeHandler = null;
    public String webUrl;
    /**
     * When true, back presses are handed to the page and the activity does not finish on its own.
     */
    public boolean bridgeEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byted_activity_web);
        CommonUtils.setStatusBarColor(this, Color.WHITE);

//   web config
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("web_url");
        config = ActivityConfig.ConfigHolder.INSTANCE;

//        webView config
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }

//        js bridge config
        if (jsBridgeHandler == null) {
            // The handler keeps both this WebView and this activity; onDestroy clears both
            // references.
            jsBridgeHandler = new JsBridgeHandler(webView, this);
        }

        // The URL comes from the "web_url" extra unless config.offline is set.
        webView.loadUrl(config.offline ? null : webUrl);
    }


    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
//       注销
            WebView activityWebView = webView;
            webView = null;
            JsBridgeHandler handler = this.jsBridgeHandler;
            if (handler != null) {
                // Clearing the handler's activity reference stops it from holding this destroyed
                // activity.
                handler.activity = null;
                WebView bridgeWebView = handler.webView;
                if (bridgeWebView != null) {
                    BridgeRuntime runtime = BridgeRuntime.INSTANCE;
                    JsBridgeRegistry registry = JsBridgeRegistry.INSTANCE;
                    String message = new StringBuilder(" unregister ").append(JsBridgeHandler.class.getSimpleName()).toString();
                    JsBridgeManager manager = JsBridgeManager.INSTANCE;
                    BridgeConfig bridgeConfig = JsBridgeManager.config;
                    // Debug logs print only when JsBridgeManager.config exists and isDebug() is
                    // true; areEqual against Boolean true treats a null config as false.
                    if (Intrinsics.areEqual(bridgeConfig != null ? bridgeConfig.isDebug() : null, Boolean.valueOf(true))) {
                        Log.d("bridge", "JsBridgeRegistry - " + message);
                    }
                    ConcurrentHashMap<String, BridgeMethodEntry> methodMap = registry.getMethodMap(bridgeWebView, false);
                    // If this WebView has no method map, nothing is unregistered and the registry
                    // is not purged.
                    if (methodMap != null) {
                        SubscriberInfo subscriberInfo = SubscriberIndex.getSubscriberInfo(JsBridgeHandler.class);
                        if (subscriberInfo != null) {
                            try {
                                // Each method that SubscriberIndex lists for JsBridgeHandler is
                                // removed by name from this WebView's method map.
                                for (MethodInfo methodInfo : subscriberInfo.getMethodInfos()) {
                                    String methodName = methodInfo.name;
                                    methodMap.remove(methodName);
                                    String unregisterMessage = "unregister  " + bridgeWebView + " -- " + methodName;
                                    BridgeConfig debugConfig = JsBridgeManager.config;
                                    if (Intrinsics.areEqual(debugConfig != null ? debugConfig.isDebug() : null, Boolean.valueOf(true))) {
                                        Log.d("bridge", "JsBridgeRegistry - " + unregisterMessage);
                                    }
                                }
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                                JSONObject logExtra = new JSONObject();
                                e.printStackTrace();
                                logExtra.put("error_msg", e.getMessage());
                                JSONObject metric = new JSONObject();
                                JSONObject category = new JSONObject();
                                category.put("exception", 2);
                                IApmAgent agent = ServiceLocator.getService(IApmAgent.class);
                                if (agent != null) {
                                    agent.monitorEvent("component_bridge_sdk_monitor", category, metric, logExtra);
                                }
                            }
                        }
                        // Notify and drop the subscribers bound to this WebView or already released
                        Iterator<Map.Entry<WeakReference<Object>, CopyOnWriteArrayList<SubscriberEntry>>> iterator =
                                JsBridgeRegistry.subscriberMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<WeakReference<Object>, CopyOnWriteArrayList<SubscriberEntry>> entry = iterator.next();
                            Object owner = entry.getKey().get();
                            if (owner != null && !Intrinsics.areEqual(owner, bridgeWebView)) {
                                continue;
                            }
                            // Only subscribers that are BridgeModule instances get onUnregister;
                            // the whole subscriber list goes with the entry afterwards.
                            for (SubscriberEntry subscriberEntry : entry.getValue()) {
                                Object subscriber = subscriberEntry.subscriber;
                                BridgeModule module = subscriber instanceof BridgeModule ? (BridgeModule) subscriber : null;
                                if (module != null) {
                                    module.onUnregister();
                                }
                            }
                            // Removing through the iterator lets the map shrink while it is being
                            // walked.
                            iterator.remove();
                        }
                        // Purge runs once, after both the method and subscriber removals.
                        registry.purge();
                    }
                }
                this.jsBridgeHandler = null;
            }
            if (activityWebView != null) {
                activityWebView.destroy();
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as JSONException from JSONObject.put, leave through
            // sneakyThrow, because onDestroy cannot declare them.
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JsBridgeHandler handler = this.jsBridgeHandler;
        if (handler != null) {
            // Status 0 in the returned extras yields sendResult(null). Any other status, or
            // missing data or extras, yields TAKE_PHOTO_FAILED. Extras without a "status" key read
            // as 0 and count as success.
            if (requestCode == 1) {
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().getInt("status") == 0) {
                        handler.sendResult(null);
                    } else {
                        handler.sendResult(ResultCode.TAKE_PHOTO_FAILED);
                    }
                } else {
                    handler.sendResult(ResultCode.TAKE_PHOTO_FAILED);
                }
            } else if (requestCode == 2) {
                // The picked image needs a non-null URI and a live handler activity; otherwise the
                // result is PICK_PHOTO_FAILED.
                Activity activity = handler.getActivity();
                if (data != null && data.getData() != null && activity != null) {
                    Uri uri = data.getData();
                    String path;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (DocumentsContract.isDocumentUri(activity, uri)) {
                            String documentId = DocumentsContract.getDocumentId(uri);
                            // Media document ids carry a prefix before a colon; the part after it
                            // is queried as the _id in the external images table.
                            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                                String[] selectionArgs = {documentId.split(":")[1]};
                                path = CommonUtils.getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
                            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                // A downloads document id is parsed as a number and appended to
                                // the public downloads URI; a non-numeric id leaves path null and
                                // ends in PICK_PHOTO_FAILED.
                                try {
                                    path = CommonUtils.getDataColumn(activity,
                                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                                    Long.valueOf(documentId).longValue()), null, null);
                                } catch (NumberFormatException e) {
                                    path = null;
                                }
                            } else {
                                path = null;
                            }
                        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                            path = CommonUtils.getDataColumn(activity, uri, null, null);
                        } else if ("file".equals(uri.getScheme())) {
                            path = uri.getPath();
                        } else {
                            path = null;
                        }
                    } else {
                        // Below KitKat the URI is always queried directly for its data column.
                        path = CommonUtils.getDataColumn(activity, uri, null, null);
                    }

                    String photoType = handler.photoType;
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(path)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode reads only outWidth/outHeight without allocating
                        // pixels; -1 marks a size that couldn't be decoded.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        boolean sizeKnown = true;
                        if (options.outHeight == -1 || options.outWidth == -1) {
                            // Fall back to the EXIF size when the bounds can't be decoded
                            try {
                                // A missing EXIF tag defaults to 1. If EXIF can't be read,
                                // sizeKnown turns false, no bitmap is decoded and the pick fails.
                                ExifInterface exif = new ExifInterface(path);
                                int imageLength = exif.getAttributeInt("ImageLength", 1);
                                options.outWidth = exif.getAttributeInt("ImageWidth", 1);
                                options.outHeight = imageLength;
                            } catch (IOException e) {
                                e.printStackTrace();
                                sizeKnown = false;
                            }
                        }
                        if (sizeKnown) {
                            Logger.d("decodeBitmapFromFile", options.outHeight + "," + options.outWidth);
                            // maxSide is 1280 and minSide is 720, and the sample size doubles
                            // while both sides exceed them. For 4000x3000: 2000x1500 (2), 1000x750
                            // (4), then it stops because 1000 is not above 1280, so it decodes at
                            // 4. A 3000x600 image stays at 1 because 600 is not above 720.
                            float maxSide = Math.max(1280f, 720f);
                            float minSide = Math.min(1280f, 720f);
                            float longSide = Math.max(options.outHeight, options.outWidth);
                            float shortSide = Math.min(options.outHeight, options.outWidth);
                            int sampleSize = 1;
                            while (longSide > maxSide && shortSide > minSide) {
                                longSide /= 2.0F;
                                shortSide /= 2.0F;
                                sampleSize *= 2;
                            }
                            options.inSampleSize = sampleSize;
                            options.inJustDecodeBounds = false;
                            options.inPurgeable = true;
                            Logger.d("decodeBitmapFromFile: ", "" + options.inSampleSize);
                            // The second decode loads the pixels at the chosen sample size and may
                            // still return null.
                            bitmap = BitmapFactory.decodeFile(path, options);
                            if (bitmap != null) {
                                Logger.d("decodeBitmapFromFile: ", bitmap.getHeight() + "," + bitmap.getWidth());
                            }
                        }
                    }

                    // A null bitmap here covers an empty path, an unknown size and a failed
                    // decode.
                    if (bitmap == null) {
                        handler.sendResult(ResultCode.PICK_PHOTO_FAILED);
                        return;
                    }
                    // "front" and "back" fill their own slots; any other photoType, including
                    // null, goes to holdBitmap. sendResult(null) reports success only after the
                    // bitmap is stored.
                    if ("front".equals(photoType)) {
                        BitmapHolder.frontBitmap = bitmap;
                    } else if ("back".equals(photoType)) {
                        BitmapHolder.backBitmap = bitmap;
                    } else {
                        BitmapHolder.holdBitmap = bitmap;
                    }
                    handler.sendResult(null);
                } else {
                    handler.sendResult(ResultCode.PICK_PHOTO_FAILED);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        if (bridgeEnabled) {
            JsBridgeHandler handler = this.jsBridgeHandler;
            if (handler != null) {
                WebView bridgeWebView = handler.webView;
                if (bridgeWebView != null) {
                    JsBridgeManager manager = JsBridgeManager.INSTANCE;
                    BridgeConfig bridgeConfig = JsBridgeManager.config;
                    if (Intrinsics.areEqual(bridgeConfig != null ? bridgeConfig.isDebug() : null, Boolean.valueOf(true))) {
                        Log.d("bridge", "JsbridgeEventHelper - sendEvent bytedcert.onBackPressed null");
                    }
                    JsBridgeRegistry registry = JsBridgeRegistry.INSTANCE;
                    bridgeWebView.getUrl();
                    BridgeRuntime runtime = BridgeRuntime.INSTANCE;
                    // The event carries an empty BridgeResult JSON. super.onBackPressed is not
                    // called, so the activity stays open and the page handles the back action.
                    JsbridgeEventHelper.sendEvent(JsbridgeEventHelper.INSTANCE, "bytedcert.onBackPressed",
                            BridgeResult.create(null, null).toJson(),
                            JsbridgeEventHelper.INSTANCE.wrap(bridgeWebView), true, null, 16);
                }
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (jsBridgeHandler != null) {
            // Forwarded only while a handler exists, passing the handler's activity rather than
            // this one.
            CommonUtils.onRequestPermissionsResult(jsBridgeHandler.getActivity(), requestCode, permissions, grantResults);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the inferred type T is erased, so any Throwable passes through unchanged and
        // the compiler asks for no throws clause. The RuntimeException return type only lets
        // callers write "throw sneakyThrow(...)"; no value is ever returned.
        throw (T) thrown;
    }

}
