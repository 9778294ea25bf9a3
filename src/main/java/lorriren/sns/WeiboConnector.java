/*
 * Wraps the Weibo share SDK in one shared object, created on first use and bound to the
 * application context. The constructor creates the share API and registers the app at once.
 * shareText then sends a text-plus-image message, and the result comes back when the receiving
 * activity passes its intent to handleWeiboResponse. After a sign-in, onAuthSuccess registers the
 * app again.
 */
package lorriren.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;

import lorriren.App;

import tc.lorriren.R;

public final class WeiboConnector {

    private static WeiboConnector instance;

    public static WeiboConnector getInstance() {
        if (instance == null) {
            synchronized (WeiboConnector.class) {
                if (instance == null) {
                    instance = new WeiboConnector(App.getInstance());
                }
            }
        }
        return instance;
    }

    private IWeiboShareAPI weiboShareAPI;
    /**
     * This field is package-private, so other classes in lorriren.sns can read the sign-in
     * settings.
     */
    final AuthInfo authInfo;

    private WeiboConnector(Context context) {
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
        authInfo = new AuthInfo(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
        weiboShareAPI.registerApp();
    }

    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        return weiboShareAPI.handleWeiboResponse(intent, response);
    }

    /**
     * Sends one message holding text and an image and returns sendRequest's boolean. For example,
     * title "Trip" and targetUrl "u" give the text "Trip u".
     */
    public boolean shareText(Activity activity, ShareInfo.Param shareInfo) {
        TextObject textObject = new TextObject();

        // A null title or url is written into the text as "null" by string concatenation.
        textObject.text = shareInfo.title + " " + shareInfo.targetUrl;

        ImageObject webObject = new ImageObject();
        // imageUrl is read as a local file path, not fetched. When it is empty, the launcher icon
        // is used instead.
        webObject.setImageObject(decodeThumbFile(activity, shareInfo.imageUrl));

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = webObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = buildTransaction("text");
        request.multiMessage = weiboMessage;
        return weiboShareAPI.sendRequest(activity, request);
    }

    /** After a sign-in the app registers again, so that the next share goes out under the new session. */
    public void onAuthSuccess() {
        weiboShareAPI.registerApp();
    }

    public boolean isWeiboInstalled() {
        return weiboShareAPI.isWeiboAppInstalled();
    }

    public static String buildTransaction(String type) {
        // Yields the type followed by the current milliseconds, e.g. "text" plus 12345 gives
        // "text12345". Two calls in the same millisecond give the same id.
        return type + System.currentTimeMillis();
    }

    private Bitmap decodeThumbFile(Context context, String thumbFile) {
        if (!TextUtils.isEmpty(thumbFile)) {
            // decodeFile yields null when the file is missing or can't be decoded.
            return BitmapFactory.decodeFile(thumbFile);
        } else {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        }
    }

}
