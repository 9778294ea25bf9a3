package lorriren.util;

import android.app.Activity;

import lorriren.ShareAction;
import lorriren.ShareContent;
import lorriren.model.data.ShareMessage;
import tc.lorriren.wxapi.WeixinKit;

/**
 * Sends a share message to a target: 0 a WeChat chat, 1 the WeChat moments, 2 QQ, 3 Qzone; any other
 * target lets the system's chooser ask for the app.
 */
public final class ShareHelper {
    private static final String[] APP_PACKAGES = {null, null, "com.tencent.mobileqq", "com.qzone"};

    private ShareHelper() {
    }

    /** How a share goes out unless the user picks otherwise: as a link to the shared page. */
    public static int defaultMode() {
        return ShareAction.LINK;
    }

    public static void share(Activity activity, ShareMessage message, String comment, int target, int mode) {
        if (target == 0) {
            WeixinKit.getInstance().sendInvitationToContact(activity, message.title, message.description, message.url);
        } else if (target == 1) {
            WeixinKit.getInstance().sendInvitationToTimeLine(activity, message.title, message.description, message.url);
        } else {
            ShareContent content = new ShareContent();
            content.title = message.title;
            content.description = message.description;
            content.link = message.url;
            content.imageUrl = message.thumbUrl;
            boolean app = target >= 0 && target < APP_PACKAGES.length;
            lorriren.ShareHelper.share(activity, content, comment, app ? APP_PACKAGES[target] : null,
                    app ? ShareAction.APP : mode);
        }
    }
}
