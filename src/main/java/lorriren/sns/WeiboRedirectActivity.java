/*
 * Static entry points pack share data (title, description, target URL, image path) into intent
 * extras and start this activity. The activity then checks for a valid stored Weibo OAuth token
 * and hands the data to WeiboConnector for a text share. If no usable token is stored, onCreate
 * starts SSO authorization, and onActivityResult forwards the result to the SsoHandler. A
 * successful authorization saves the token as JSON and runs the share. Replies from the Weibo
 * client arrive through onNewIntent or the SDK request action, pass through
 * WeiboConnector.handleWeiboResponse, and end in onResponse, which shows a toast and closes the
 * activity.
 */
package lorriren.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.FileManager;
import lorriren.ShareHelper;
import lorriren.ShareContent;
import lorriren.ShareContentFactory;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.api.response.NBundle;
import lorriren.model.data.Media;
import lorriren.model.data.Story;
import lorriren.model.data.ShareItemInfo;
import lorriren.model.data.ShareLinkInfo;

import java.io.File;
import java.util.List;

public class WeiboRedirectActivity extends Activity implements IWeiboHandler.Response {
    private static AppModel appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);

    /**
     * Shared connector that supplies authInfo for the SsoHandler and performs the share and
     * response parsing.
     */
    private WeiboConnector shareManager;
    /**
     * Created in onCreate, so it is still null if the activity finished before that point;
     * onActivityResult checks for this.
     */
    private SsoHandler ssoHandler;
    /**
     * Set when onCreate has to start SSO authorization because no usable token was stored.
     */
    private boolean authorizing = false;

    /**
     * The caller-built content supplies the title and description, the bundle's tinyUrl is the
     * target, and the local file path of the first media item is the image.
     */
    public static void shareMedia(Context context, NBundle bundle, List<? extends Media> mediaList,
                                  lorriren.ShareContent content) {
        Intent intent = new Intent(context, WeiboRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.TITLE", content.title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", content.description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", bundle.tinyUrl);
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", getFirstMediaPath(mediaList));
        // Starting an activity from a non-Activity context such as an Application or Service needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The factory-built content gets the description and the story title as extras; the target is
     * the story's share URL and the image is its share cover.
     */
    public static void shareStory(Context context, Story story, String description) {
        lorriren.ShareContent content = ShareContentFactory.getInstance().create(4, 3);
        content.setExtra(description, story.title);
        Intent intent = new Intent(context, WeiboRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.TITLE", content.title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", content.description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", story.shareUrl);
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", story.getShareCover());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as shareStory, except only the description is passed as an extra; the target and image
     * come straight from the ShareLinkInfo.
     */
    public static void shareLink(Context context, ShareLinkInfo shareLink, String description) {
        lorriren.ShareContent content = ShareContentFactory.getInstance().create(4, 5);
        content.setExtra(description);
        Intent intent = new Intent(context, WeiboRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.TITLE", content.title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", content.description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", shareLink.targetUrl);
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", shareLink.imageUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void shareUrl(Context context, ShareItemInfo shareItemInfo, String description) {
        lorriren.ShareContent content = ShareContentFactory.getInstance().create(4, 4);
        content.setExtra(description);

        Intent intent = new Intent(context, WeiboRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.TITLE", content.title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", content.description);

        // The target URL is built from the item's key and image path, and the same image path is
        // also sent as the image extra.
        String url = ShareHelper.buildShareUrl(shareItemInfo.key, shareItemInfo.imagePath);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", url);
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", shareItemInfo.imagePath);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * No image extra is put here, so shareSavedParams reads null for imageUrl.
     */
    public static void shareText(Context context, String title, String description, String url) {
        Intent intent = new Intent(context, WeiboRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.TITLE", title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns null when the list is null or empty, or when FileManager has no file for the first
     * item; later items are never looked at.
     */
    private static String getFirstMediaPath(List<? extends Media> medias) {
        String path = null;
        if (medias != null && medias.size() != 0) {
            Media media = medias.get(0);
            File file = FileManager.getInstance().getFile(media);
            if (file != null) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Both objects are set up before the action check, so onActivityResult can forward an
        // authorization result whichever path is taken.
        shareManager =WeiboConnector.getInstance();
        ssoHandler  = new SsoHandler(this, shareManager.authInfo);

        // When the Weibo client relaunches this activity with its SDK action, the response is
        // parsed only if the activity is being restored from saved state. In both cases the
        // activity finishes without reading share extras.
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(intent.getAction())) {
            if (savedInstanceState != null) {
                shareManager.handleWeiboResponse(intent, this);
            }
            finish();
            return;
        }

        final Bundle extras = intent.getExtras();

        // Without extras there is nothing to share, so the activity closes at once.
        if (extras == null) {
            finish();
            return;
        }

        String weiboToken = AccountManager.getInstance().getWeiboToken();
        // The token is stored as a JSON string (see the save below). It counts as unusable if
        // empty or if the parsed session is no longer valid, for example when it has expired.
        if (TextUtils.isEmpty(weiboToken) || !Oauth2AccessToken.parseAccessToken(weiboToken).isSessionValid()) {
            authorizing = true;
            // The result comes back through onActivityResult and authorizeCallBack, which calls
            // this listener; extras is final so the callback can still share it later.
            ssoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
                    if (token.isSessionValid()) {
                        // Serializing with Gson lets the same string be parsed back by
                        // parseAccessToken on the next share.
                        String s = new Gson().toJson(token);
                        AccountManager.getInstance().saveWeiboToken(s);
                        ToastUtils.show(WeiboRedirectActivity.this, "\u6388\u6743\u6210\u529f");
                        // The connector is told about the new token before the share that needs it
                        // starts.
                        shareManager.onAuthSuccess();
                        shareSavedParams(extras);
                    } else {
                        // The bundle held no valid session; any "code" value it carries is added
                        // to the failure toast.
                        String code = bundle.getString("code");
                        String message = "\u6388\u6743\u5931\u8d25";
                        if (!TextUtils.isEmpty(code)) {
                            message = message + "\nObtained the code: " + code;
                        }
                        ToastUtils.show(WeiboRedirectActivity.this, message);
                        finish();
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    ToastUtils.show(WeiboRedirectActivity.this, "Auth exception : " + e.getMessage());
                    finish();
                }

                @Override
                public void onCancel() {
                    ToastUtils.show(WeiboRedirectActivity.this, "\u53d6\u6d88\u6388\u6743");
                    finish();
                }
            });
        } else {
            shareSavedParams(extras);
        }
    }

    /**
     * Copies the four extras into a ShareInfo.Param, and a missing key leaves that field null. The
     * activity stays open until the share response reaches onResponse.
     */
    private void shareSavedParams(Bundle bundle) {
        ShareInfo.Param shareInfo = new ShareInfo.Param();
        shareInfo.title = bundle.getString("tc.lorriren.extra.TITLE");
        shareInfo.description = bundle.getString("tc.lorriren.extra.DESCRIPTION");
        shareInfo.targetUrl = bundle.getString("tc.lorriren.extra.TARGET_URL");
        shareInfo.imageUrl = bundle.getString("tc.lorriren.extra.IMAGE_URI");
        shareManager.shareText(this, shareInfo);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A share reply delivered to the running instance is parsed here; the connector calls back
        // into onResponse because this activity is passed as the handler.
        shareManager.handleWeiboResponse(intent,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against a result arriving when onCreate ended before the handler was created.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // 0: shared, 1: cancelled, 2: failed
        switch (baseResponse.errCode) {
            case 0:
                ToastUtils.show(this, R.string.sharing_toast_didShare_title);
                break;
            case 1:
                ToastUtils.show(this, R.string.sharing_toast_cancelShare_title);
                break;
            case 2:
                ToastUtils.showMessage(this, baseResponse.errMsg);
                break;
            // Any other code shows nothing, but the activity still closes below.
            default:
                break;
        }
        // Each share reply ends the activity, so it never stays on screen after sharing.
        finish();
    }
}
