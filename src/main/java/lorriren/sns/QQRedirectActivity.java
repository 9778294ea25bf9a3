/*
 * Sends a share to QQ or Qzone through a short-lived activity. Each static start method packs a
 * title, description, target URL and image path into the same five intent extras and launches this
 * class. onCreate reads those extras into a ShareInfo.Param and passes it to the QQConnector
 * singleton along with a PublishSubject that carries result codes. Results are observed on the
 * main thread, and showShareResultToast turns a code into a toast before finishing.
 * onActivityResult forwards SDK callbacks to the same connector, which is only assigned once
 * onCreate has found extras.
 */
package lorriren.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lorriren.BeanKeys;
import lorriren.FileManager;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ShareContent;
import lorriren.ShareContentFactory;
import lorriren.ShareHelper;
import rx.subjects.PublishSubject;
import rx.Subscription;
import lorriren.common.util.SizeFormatter;
import solid.util.FileUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.api.response.NBundle;
import lorriren.model.data.Media;
import lorriren.model.data.ShareItemInfo;
import lorriren.model.data.ShareLinkInfo;
import lorriren.model.data.Story;
import lorriren.util.Constants;
import lorriren.presentation.media.ThumbnailNames;

import java.io.File;
import java.util.List;

public class QQRedirectActivity extends Activity {

    private static AppModel appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);

    /**
     * Assigned in onCreate only after both the intent and its extras are non-null, and used again
     * by onActivityResult to route the SDK's reply.
     */
    private QQConnector shareDispatcher;
    /**
     * One subject per activity instance; the connector pushes integer result codes into it, and a
     * PublishSubject only hands a subscriber the items emitted after it subscribed.
     */
    private PublishSubject<Integer> resultSubject = PublishSubject.create();
    private Subscription subscription = null;

    /**
     * The title and description come from a ready-made ShareContent, the link from the bundle's
     * tinyUrl, and the image from getShareImagePath, which may copy a file on the calling thread.
     */
    public static void startShareWithBundle(Context context, NBundle bundle, List<? extends Media> medias,
                                            boolean isZone, ShareContent shareContent) {
        Intent intent = new Intent(context, QQRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.qzone", isZone);
        intent.putExtra("tc.lorriren.extra.TITLE", shareContent.title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", shareContent.description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", bundle.tinyUrl);
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", getShareImagePath(medias));
        // Starting an activity from a non-Activity context such as an Application or Service
        // requires FLAG_ACTIVITY_NEW_TASK; the same check repeats in every starter below.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startShareStory(Context context, Story story, String extra, boolean isZone) {
        // 3 targets Qzone, 2 targets a QQ chat
        int destination = isZone ? 3 : 2;
        ShareContent shareContent = ShareContentFactory.getInstance().create(destination, 3);
        // Qzone fills two template slots (the caller's extra text, then the story title), while a
        // QQ chat fills a single slot with the title alone.
        if (isZone) {
            shareContent.applyArgs(extra, story.title);
        } else {
            shareContent.applyArg(story.title);
        }
        Intent intent = new Intent(context, QQRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.qzone", isZone);
        intent.putExtra("tc.lorriren.extra.TITLE", shareContent.title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", shareContent.description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", story.shareUrl);
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", story.getShareCover());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startShareLink(Context context, ShareLinkInfo linkInfo,
                                      String sharePrompt, boolean isZone) {
        int destination = isZone ? 3 : 2;
        // Only the prompt fills the template; the link's own target and image URLs are passed
        // through unchanged.
        ShareContent content = ShareContentFactory.getInstance().create(destination, 5);
        content.applyArg(sharePrompt);
        Intent intent = new Intent(context, QQRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.qzone", isZone);
        intent.putExtra("tc.lorriren.extra.TITLE", content.title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", content.description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", linkInfo.targetUrl);
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", linkInfo.imageUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startShareItem(Context context, ShareItemInfo item, String sharePrompt,
                                      boolean isZone) {
        int destination = isZone ? 3 : 2;
        ShareContent shareContent = ShareContentFactory.getInstance().create(destination, 4);
        // The item title and prompt fill the template in that order, and the target URL is built
        // from the item's key together with the same imagePath that is sent as the image.
        shareContent.applyArgs(item.title, sharePrompt);
        Intent intent = new Intent(context, QQRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.qzone", isZone);
        intent.putExtra("tc.lorriren.extra.TITLE", shareContent.title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", shareContent.description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", ShareHelper.buildShareUrl(item.key, item.imagePath));
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", item.imagePath);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Skips ShareContentFactory entirely, so the caller's strings reach the SDK exactly as given.
     */
    public static void startShareContent(Context context, String title, String description,
                                         String targetUrl, String imageUri, boolean isZone) {
        Intent intent = new Intent(context, QQRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.qzone", isZone);
        intent.putExtra("tc.lorriren.extra.TITLE", title);
        intent.putExtra("tc.lorriren.extra.DESCRIPTION", description);
        intent.putExtra("tc.lorriren.extra.TARGET_URL", targetUrl);
        intent.putExtra("tc.lorriren.extra.IMAGE_URI", imageUri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends plain text straight to QQ's JumpActivity through a chooser instead of going through
     * this activity.
     */
    public static void shareTextToQq(Context context, String prompt) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, prompt);
        intent.setType("text/plain");
        try {
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent choIntent = Intent.createChooser(intent, "选择分享途径");
            // If no chooser intent comes back, an invite-error toast is shown and nothing is
            // launched.
            if (choIntent == null) {
                ToastUtils.showText(context, context.getString(R.string.shared_album_invite_error));
            } else {
                context.startActivity(choIntent);
            }
        } catch (Exception e) {
            // If building or starting the chooser throws, the explicit QQ intent is started
            // directly instead.
            context.startActivity(intent);
        }
    }

    /**
     * Only the first media counts. For example, with a local file present, the copy is named
     * ThumbnailNames.getName(media, 360, 0) plus ".jpg" inside the share directory. An existing
     * copy is reused without a second validity check, a new copy is made only when
     * SizeFormatter.isValid accepts the source, and every other case falls back to
     * Constants.ICON_URL.
     */
    public static String getShareImagePath(List<? extends Media> medias) {
        String shareImagePath;
        if (medias == null || medias.size() == 0) {
            // no media: fall back to the app icon
            shareImagePath = Constants.ICON_URL;
        } else {
            Media media = medias.get(0);
            File file = FileManager.getInstance().getLocalFile(media);
            if (file == null) {
                shareImagePath = Constants.ICON_URL;
            } else {
                File cacheDir = FileManager.getInstance().getShareDir();
                String name = ThumbnailNames.getName(media, 360, 0) + ".jpg";
                File destFile = new File(cacheDir, name);
                if (destFile.exists()) {
                    shareImagePath = destFile.getAbsolutePath();
                } else if (SizeFormatter.isValid(file)) {
                    FileUtils.copy(file, destFile);
                    shareImagePath = destFile.getAbsolutePath();
                } else {
                    shareImagePath = Constants.ICON_URL;
                }
            }
        }
        return shareImagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extra = intent.getExtras();
        if (extra == null) {
            return;
        }
        shareDispatcher = QQConnector.getInstance();

        // The subscription has to exist before shareToQQ runs, because a PublishSubject does not
        // replay codes emitted before anyone subscribes.
        subscription = resultSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ShareResultListener(this));
        ShareInfo.Param shareParams = new ShareInfo.Param();
        shareParams.qzone = extra.getBoolean("tc.lorriren.extra.qzone", false);
        shareParams.title = extra.getString("tc.lorriren.extra.TITLE");
        shareParams.description = extra.getString("tc.lorriren.extra.DESCRIPTION");
        shareParams.targetUrl = extra.getString("tc.lorriren.extra.TARGET_URL");
        shareParams.imageUrl = extra.getString("tc.lorriren.extra.IMAGE_URI");

        shareDispatcher.shareToQQ(this, shareParams, resultSubject);
        // The activity stays open until the SDK's result, which may come back through
        // onActivityResult, reaches ShareResultListener on the main thread; its toast then
        // finishes the activity.
    }

    /**
     * A code of 0 shows the did-share toast, 1 shows the did-not-share toast, and any other value
     * shows the cancel toast; every branch then finishes the activity.
     */
    final void showShareResultToast(Integer result) {
        switch (result) {
            case 0:
                ToastUtils.showRes(this, R.string.sharing_toast_didShare_title);
                break;
            case 1:
                ToastUtils.showRes(this, R.string.sharing_toast_didNotShare_title);
                break;
            default:
                ToastUtils.showRes(this, R.string.sharing_toast_cancelShare_title);
                break;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the request and result codes to the connector so it can decode them and emit into
        // resultSubject.
        shareDispatcher.onActivityResult(requestCode, resultCode, data);
    }
}
