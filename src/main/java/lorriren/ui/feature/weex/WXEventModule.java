/*
 * Exposes two calls to Weex JavaScript: openURL routes a URL through SchemaKit and reports a JSON
 * result to an optional callback, and traceEvent forwards analytics. A route matched with id 101
 * starts a media pick: the callback and the URL's resize parameter are parked in fields until
 * onActivityResult arrives with request code 100. The selected media keys are then turned into URL
 * strings on an IO thread, with local images resized on request, and the callback gets one JSON
 * result on the main thread. Only one pick is pending at a time.
 */
package lorriren.ui.feature.weex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import lorriren.Analytics2;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DialogUtils;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.MediaResizer;
import lorriren.RxObservable;
import lorriren.util.schema.SchemaKit;
import lorriren.util.schema.RouteResult;
import lorriren.ServiceLocator;
import lorriren.model.MediaRepository;
import lorriren.model.api.response.NPickResult;
import lorriren.model.data.MediaItem;
import lorriren.model.data.MediaRef;
import lorriren.presentation.PresentationContext;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.io.File;
import java.util.Map;

public class WXEventModule extends WXModule {

    /**
     * Obtained once when the module instance is created and reused for every openURL call.
     */
    private final SchemaKit schemaKit = ServiceLocator.getSchemaKit();

    /**
     * Holds a value only between a 101-route openURL and its activity result, and clearPicking
     * resets it together with pickingResize.
     */
    private JSCallback pickingCallback;

    /**
     * Raw value of the resize query parameter; mapResize turns it into a size, or into null for no
     * resizing.
     */
    private String pickingResize;

    @WXModuleAnno
    public void openURL(String url) {
        // Opens the URL without a callback, so no result is ever reported back to JavaScript.
        openURL(url, null);
    }

    /**
     * The URL is opened first; without a callback nothing more runs. Callback results: 404 when
     * the URL cannot be opened or has no match, 0 for any match other than code 101. A 101 match
     * parks the callback until the pick result arrives.
     */
    @WXModuleAnno
    public void openURL(String url, JSCallback callback) {
        boolean canOpen = schemaKit.action(mWXSDKInstance.getContext(), url);

        if (callback == null) {
            return;
        }

        if (!canOpen) {
            callback.invoke(buildPickResult(404, "not found", null));
            return;
        }

        // Matching is a separate lookup from opening, so a URL that opened but has no route still
        // reports 404.
        RouteResult match = schemaKit.match(url);
        if (match == null) {
            callback.invoke(buildPickResult(404, "not found", null));
            return;
        }

        if (match.id != 101) {
            callback.invoke(buildPickResult(0, "", null));
            return;
        }

        // An earlier pick that is still pending gets 2001 before it is replaced, so its JavaScript
        // side is not left waiting forever.
        if (pickingCallback != null) {
            pickingCallback.invoke(buildPickResult(2001, "user cancelled", null));
        }

        pickingCallback = callback;
        // For example, "...?resize=720" stores "720", and a URL without the parameter stores null.
        pickingResize = Uri.parse(url).getQueryParameter("resize");
    }

    @WXModuleAnno
    public void traceEvent(String event, Map<String, Object> attributes) {
        Analytics2.track(event, attributes);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results that arrive with no pending pick are ignored entirely.
        if (pickingCallback == null) {
            return;
        }

        // A different request code leaves the pending pick in place, so a later code-100 result
        // can still complete it.
        if (requestCode != 100) {
            return;
        }

        // Any result other than RESULT_OK reports 10002.
        if (resultCode != Activity.RESULT_OK) {
            pickingCallback.invoke(buildPickResult(10002, "user cancelled", null));
            clearPicking();
            return;
        }

        // Keys come from the "selected_media_keys" string-array extra, and an empty selection
        // reports 10002 "no content".
        String[] keys = data.getStringArrayExtra("selected_media_keys");
        if (CollectionUtils.isEmpty(keys)) {
            pickingCallback.invoke(buildPickResult(10002, "no content", null));
            clearPicking();
            return;
        }

        // Copied into locals before clearPicking, so the asynchronous pipeline keeps them while
        // the fields are free for a new pick.
        final JSCallback finalCallback = pickingCallback;
        final String finalResize = pickingResize;

        clearPicking();

        // This dialog cannot be cancelled and is dismissed in both subscribe branches, so it stays
        // up until the pipeline finishes.
        final ProgressDialog loading = new TintProgressDialog(mWXSDKInstance.getContext());
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        MediaRepository mediaRepository = PresentationContext.get().getMediaRepository();

        // Each key becomes a MediaRef and then a URL string or null. Nulls are filtered out and
        // the rest are gathered into one list.
        RxObservable.from(keys)
            .map(MediaRef::fromKey)
            .map(mediaRef -> {
                // Only refs of type 6 are looked up, and refs of any other type become null and
                // are dropped.
                if (6 != mediaRef.getType()) {
                    return null;
                }

                MediaItem mediaItem = mediaRepository.getMediaItem(mediaRef.getServerId());
                if (mediaItem == null) {
                    return null;
                }

                String url;

                // Remote items give "media-" plus the server id, and GIFs and videos give their
                // local file URI unchanged. Other local images are resized only for a known size,
                // and they fall back to the original file when the size is unknown or the resized
                // file is missing.
                if (mediaItem.isRemote()) {
                    url = "media-" + mediaItem.serverId;
                } else if (mediaItem.isGif() || mediaItem.isVideo()) {
                    url = Uri.fromFile(new File(mediaItem.path)).toString();
                } else {
                    Pair<Integer, Integer> resize = mapResize(finalResize);
                    if (resize == null) {
                        url = Uri.fromFile(new File(mediaItem.path)).toString();
                    } else {
                        File resized = MediaResizer.get().resize(mediaItem, resize.first, resize.second);
                        if (resized == null || !resized.exists()) {
                            url = Uri.fromFile(new File(mediaItem.path)).toString();
                        } else {
                            url = Uri.fromFile(resized).toString();
                        }
                    }
                }

                return url;
            })
            .filter(url -> url != null)
            .toList()
            .map(photoboxResult -> {
                // If every key was dropped the result is 10002 "no content"; otherwise it is code
                // 0 with the URL array.
                if (CollectionUtils.isEmpty(photoboxResult)) {
                    return buildPickResult(10002, "no content", null);
                } else {
                    String[] result = new String[photoboxResult.size()];
                    photoboxResult.toArray(result);
                    return buildPickResult(0, "", result);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                DialogUtils.dismiss(loading);
                finalCallback.invoke(result);
            }, e -> {
                DialogUtils.dismiss(loading);
                e.printStackTrace();
                // Any error in the pipeline reports 10001, with the exception message as the
                // result message.
                finalCallback.invoke(buildPickResult(10001, e.getMessage(), null));
            });
    }

    private void clearPicking() {
        pickingCallback = null;
        pickingResize = null;
    }

    /**
     * Serializes an NPickResult stamped with the current time in milliseconds. If Gson throws, the
     * caller receives an empty string.
     */
    private static String buildPickResult(int code, String message, String[] data) {
        NPickResult result = new NPickResult();
        result.timestamp = System.currentTimeMillis();
        result.code = code;
        result.message = message;
        result.data = data;

        String js = "";
        try {
            js = new Gson().toJson(result);
        } catch (Throwable e) {
        }
        return js;
    }

    /**
     * Maps a resize label to a width and height, for example "720" to (720, 1280). An empty or
     * unlisted label gives null, which means the original file is used.
     */
    private static Pair<Integer, Integer> mapResize(String resize) {
        if (TextUtils.isEmpty(resize)) {
            return null;
        }

        Pair<Integer, Integer> result;
        switch (resize) {
            case "1080":
                result = Pair.create(1080, 1920);
                break;
            case "720":
                result = Pair.create(720, 1280);
                break;
            case "360":
                result = Pair.create(360, 640);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
