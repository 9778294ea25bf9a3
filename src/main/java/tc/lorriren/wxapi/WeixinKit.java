/*
 * Wraps the WeChat open SDK's IWXAPI to share links and images, start an OAuth sign-in and pay
 * orders. getInstance creates a single kit lazily and keeps it as the app bean "weixin_kit", and
 * the constructor registers the app id before any request goes out. Each share method builds a
 * WXMediaMessage with a webpage or image object, title, description and thumbnail, then sends it
 * through sendUrl to a chat session or to the timeline. Sign-in results arrive through the subject
 * that sendOAuthRequest creates and getWeixinAuthResultPublisher exposes. Every share method nulls
 * that subject first, dropping any pending sign-in listener.
 */
package tc.lorriren.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.response.NStream;
import lorriren.model.api.response.NWXPayResultResponse;
import lorriren.model.data.Media;
import lorriren.model.data.Story;
import lorriren.model.data.WeixinAuthResult;
import lorriren.model.media.MediaManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsBean;
import solid.util.IOUtils;

import tc.lorriren.R;

public class WeixinKit extends AbsBean {

    /**
     * Type prefix for transaction ids; sendUrl passes it for every share.
     */
    private static final String WEBPAGE = "webpage";
    /**
     * Set by sendOAuthRequest and nulled by clearWeixinAuthResultPublisher and by each share
     * method, so null means no sign-in is waiting for a result.
     */
    private PublishSubject<WeixinAuthResult> authResultEvent;
    private IWXAPI api;
    private AppModel appModel;

    /**
     * Looks the kit up in the application's bean registry, and on first use creates and registers
     * it, taking the AppModel from the "app_model" bean.
     */
    public static WeixinKit getInstance() {
        App app = App.getInstance();
        WeixinKit kit = (WeixinKit) app.optBean("weixin_kit");
        if (kit == null) {
            app.addAppBean("weixin_kit", kit = new WeixinKit(app, (AppModel)app.getBean("app_model"), "YOUR_WEIXIN_APP_ID"));
        }

        return kit;
    }

    public WeixinKit(Context context, AppModel appModel, String appId) {
        // The true argument turns on the SDK's signature check; the app is registered right away,
        // before any request this class sends.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);

        this.appModel = appModel;
    }

    /**
     * Hands an intent that carries a WeChat callback to the SDK, which passes the request or
     * response inside it to handler; does nothing when api is null.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }

    /**
     * Sends url as a webpage card with the launcher icon as thumbnail into a one-to-one chat; it
     * builds the same message as sendInvitationToContact.
     */
    public void sendInviteCode(Context context, String title, String desc, String url) {
        authResultEvent = null;

        WXWebpageObject mediaObject = new WXWebpageObject();
        mediaObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = getLauncherIconThumbData(context);

        sendUrl(msg, SendMessageToWX.Req.WXSceneSession);
    }

    public void sendStreamToFriend(Context context, NStream stream, List<? extends Media> medias) {
        authResultEvent = null;

        // In a chat, the stream goes out as an image object when the WeixinSupportImageHack
        // property is on, and as a webpage card otherwise.
        WXMediaMessage wxMediaMessage = getShareStreamMessage(context, stream, medias, appModel.getBooleanProperty(AppModel.Property.WeixinSupportImageHack));
        sendUrl(wxMediaMessage, SendMessageToWX.Req.WXSceneSession);
    }

    public void sendStreamToPyq(Context context, NStream stream, List<? extends Media> medias) {
        authResultEvent = null;

        // Timeline shares always use the webpage form, since needMediaThumb is false here.
        WXMediaMessage wxMediaMessage = getShareStreamMessage(context, stream, medias, false);
        sendUrl(wxMediaMessage, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sendStoryToFriend(Context context, Story story, String name) {
        authResultEvent = null;

        WXMediaMessage wxMediaMessage = getShareStoryMessage(context, story, name);
        sendUrl(wxMediaMessage, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Both story methods build their message with getShareStoryMessage and differ only in the
     * scene.
     */
    public void sendStoryToPyq(Context context, Story story, String name) {
        authResultEvent = null;

        WXMediaMessage wxMediaMessage = getShareStoryMessage(context, story, name);
        sendUrl(wxMediaMessage, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sendInvitationToContact(Context context, String title, String desc, String url) {
        authResultEvent = null;

        WXWebpageObject mediaObject = new WXWebpageObject();
        mediaObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = getLauncherIconThumbData(context);

        sendUrl(msg, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Same message as sendInvitationToContact, posted to the timeline.
     */
    public void sendInvitationToTimeLine(Context context, String title, String desc, String url) {
        authResultEvent = null;

        WXWebpageObject mediaObject = new WXWebpageObject();
        mediaObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = getLauncherIconThumbData(context);

        sendUrl(msg, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Starts a sign-in with the snsapi_userinfo scope and returns a fresh subject. Because it is a
     * PublishSubject, a subscriber sees only results emitted after it subscribes. A share call
     * made before the answer arrives sets the field to null, after which the getter no longer
     * returns this subject.
     */
    public Observable<WeixinAuthResult> sendOAuthRequest() {
        authResultEvent = PublishSubject.create();

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The time-based state tags this request, and WeChat returns the state with its answer.
        req.state = "lorriren-oauth-" + System.currentTimeMillis();

        api.sendReq(req);

        return authResultEvent;
    }

    public PublishSubject<WeixinAuthResult> getWeixinAuthResultPublisher() {
        return authResultEvent;
    }

    public void clearWeixinAuthResultPublisher() {
        authResultEvent = null;
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Asks WeChat to pay the server's order. WeChat's answer, whether it was paid, comes back through
     * WXPayEntryActivity and goes to the handler once, on the main thread.
     */
    public void pay(NWXPayResultResponse.NWXPayResult order, Action1<Boolean> handler) {
        PayReq req = new PayReq();
        // appId, prepayId, nonceStr, timestamp and sign come from the server's order; partnerId
        // and packageValue are fixed strings.
        req.appId = order.appId;
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = order.prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;
        // The subscription is made before sendReq, so it is in place by the time WeChat's answer
        // is published.
        WXPayEntryActivity.sResult.take(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(handler::call);
        api.sendReq(req);
    }

    /**
     * Compresses bmp to JPEG at quality 50 in memory and returns the bytes, recycling it only when
     * the caller says the bitmap is no longer needed. A null bmp throws NullPointerException,
     * which getShareStreamMessage catches.
     */
    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, output);
            if (needRecycle) {
                bmp.recycle();
            }

            return output.toByteArray();
        } finally {
            IOUtils.close(output);
        }
    }

    /**
     * Decodes the launcher icon fresh on each call and encodes it as PNG, so the bitmap can be
     * recycled at once; PNG is lossless, so the quality of 80 has no effect.
     */
    private byte[] getLauncherIconThumbData(Context context) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 80, output);
            bmp.recycle();

            return output.toByteArray();
        } finally {
            IOUtils.close(output);
        }
    }

    private void sendUrl(WXMediaMessage mediaMessage, int scene) {
        sendMessageToWX(mediaMessage, WEBPAGE, scene);
    }

    private void sendMessageToWX(WXMediaMessage msg, String type, int scene) {
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The id is the type followed by the current time in milliseconds, or the milliseconds
        // alone when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * With needMediaThumb the message is an image object whose imagePath is the stream's share
     * URL; otherwise it is a webpage card titled with the stream name. On both paths the thumbnail
     * is the first media's share thumb file as JPEG. It falls back to the launcher icon when there
     * is no media or no file, or when anything throws, such as a file that cannot be decoded.
     */
    private WXMediaMessage getShareStreamMessage(Context context, NStream stream, List<? extends Media> medias, boolean needMediaThumb) {
        WXMediaMessage message;
        if (needMediaThumb) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.imagePath = stream.shareUrl;

            message = new WXMediaMessage(imgObj);
            try {
                if (medias != null && medias.size() > 0) {
                    File file = new MediaManager().getShareThumbFile(medias.get(0));
                    if (file != null) {
                        Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
                        message.thumbData = bmpToByteArray(src, true);
                    }
                }

                // Reached with no thumbnail when the list is null or empty or the thumb file is
                // null.
                if (message.thumbData == null) {
                    message.thumbData = getLauncherIconThumbData(context);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                message.thumbData = getLauncherIconThumbData(context);
            }
        } else {
            WXWebpageObject mediaObject = new WXWebpageObject();
            mediaObject.webpageUrl = stream.shareUrl;
            message = new WXMediaMessage(mediaObject);
            message.title = stream.name;

            try {
                if (medias != null && medias.size() > 0) {
                    File file = new MediaManager().getShareThumbFile(medias.get(0));
                    if (file != null) {
                        Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
                        message.thumbData = bmpToByteArray(src, true);
                    }
                }

                if (message.thumbData == null) {
                    message.thumbData = getLauncherIconThumbData(context);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                message.thumbData = getLauncherIconThumbData(context);
            }
        }
        return message;
    }

    private WXMediaMessage getShareStoryMessage(Context context, Story story, String name) {
        WXWebpageObject mediaObject = new WXWebpageObject();
        mediaObject.webpageUrl = story.shareUrl;

        WXMediaMessage message = new WXMediaMessage(mediaObject);
        // The title fills story_share_title with the sharer's name and the story title. The
        // description fills story_share_desc with the number of story resources, so
        // story.resources must not be null.
        message.title = context.getString(R.string.story_share_title, name, story.title);
        message.description = context.getString(R.string.story_share_desc, story.resources.size());
        message.thumbData = getLauncherIconThumbData(context);

        return message;
    }

}
