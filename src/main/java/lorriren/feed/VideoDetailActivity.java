/*
 * Shows a feed video card: it reads the title, cover, video url and card statistics from the
 * launching intent, opens the player at once, and lets the user replay, save or share the video.
 * onCreate calls readArguments first, because the screen, the cached-file lookup and the
 * statistics array all use those fields. When a url is present, onCreate builds ShareController,
 * which hooks the toolbar and share bar and loads the cover through a CoverLoader observable.
 * Saving goes through SaveTask, which downloads off the main thread and reports the result through
 * saveImage; sharing goes through ShareTask, which saves first if the local file is missing.
 * Request code 256 links each player launch to the play-time entry logged in onActivityResult.
 */
package lorriren.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.DisplayRule;
import lorriren.ImageLoader;
import lorriren.SchemaExtra;
import lorriren.ShareAction;
import lorriren.ServiceLocator2;
import lorriren.AssistantPresenter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.Function;
import lorriren.TriAction;
import rx.schedulers.Schedulers;
import lorriren.common.util.ImageUtils;
import lorriren.common.util.MediaScanUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.ToastUtils;
import lorriren.feed.widget.InlineBottomShareBar;
import lorriren.model.error.EPServerError;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import lorriren.presentation.module.proxy.FeedProxy;
import lorriren.presentation.ui.BaseActivity2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

@Route(path = "/feed/activity_videoDetail")
public class VideoDetailActivity extends BaseActivity2<AssistantPresenter, VideoDetailScreen> {
    /**
     * Methods below first ask PatchProxy.isSupport with this field and a per-method id. When it
     * answers true, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String pageTitle;
    private String title;
    private String subtitle;
    private String cover;
    private String url;
    private int width;
    private int height;
    private DisplayRule rule;
    private SchemaExtra schema;
    private long cardId;
    private int cardStatus;
    /**
     * Target size for the cover image, taken from measureCover in onCreate and passed to
     * CoverLoader as its width and height.
     */
    private int screenX;
    private int screenY;
    /**
     * Wall-clock start of the latest player launch. onActivityResult subtracts it from the current
     * time, so every launch path must set it before starting the player.
     */
    private long playStartTime = 0;
    /**
     * Six statistics values built by readArguments: source, channel, category, label, card id and
     * position. They are logged as they are, or extended by mergeParams.
     */
    private Object[] statParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2115, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2115, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_video_detail);
        Bundle bundle = getIntent().getExtras();
        // A launch without extras has nothing to show, so the activity closes before any screen or
        // field is set up.
        if (bundle == null) {
            finish();
            return;
        }

        // Must run before the screen is built, since VideoDetailScreen and the lines below read
        // the fields it fills.
        readArguments(bundle);
        screen = new VideoDetailScreen(this, title, subtitle);
        screen.toolbarTitle.setText(pageTitle);
        screen.toolbarRightBtn.setVisibility(View.VISIBLE);
        // The second flag is true only when cardStatus is 3; a successful save later sets it
        // directly with updateSaveState(true, true).
        screen.updateSaveState(true, cardStatus == 3);
        if (!TextUtils.isEmpty(title)) {
            ImageUtils.applyTitle(screen.activity, title);
        }

        // measureCover turns the intent's width and height into the on-screen cover size, which is
        // kept for the cover request.
        Point screenW = screen.measureCover(width, height);
        screenX = screenW.x;
        screenY = screenW.y;

        // Without a url, no video file, player launch, play button handler or ShareController is
        // set up here.
        if (!TextUtils.isEmpty(url)) {
            String uri = url;
            // The cached copy's path is derived from the url and the display rule with an .mp4
            // suffix. If that file exists, it is played instead of the remote url.
            videoFile = rule.getFile(url, ".mp4");
            if (videoFile.exists()) {
                uri = videoFile.getAbsolutePath();
            }
            // Timestamp taken before the launch with request code 256, which onActivityResult
            // matches to log the play time.
            playStartTime = System.currentTimeMillis();
            ServiceLocator2.get(FeedProxy.class).gotoPlayer(this, Uri.parse(uri), 256);
            screen.playButton.setOnClickListener(this::onPlayClick);
            // The ShareController constructor wires the toolbar button and the share bar; start
            // then begins loading the cover.
            presenter = new ShareController();
            ((ShareController) presenter).start();
        }
    }

    /**
     * Replays the video the same way onCreate does, using the cached file if present and the url
     * otherwise, and resets the timer for the next playTime entry.
     */
    final void onPlayClick(View view) {
        playStartTime = System.currentTimeMillis();
        String uri = url;
        if (videoFile.exists()) {
            uri = videoFile.getAbsolutePath();
        }
        ServiceLocator2.get(FeedProxy.class).gotoPlayer(this, Uri.parse(uri), 256);
    }

    /**
     * Copies the intent extras into fields; missing strings read as null, and missing ints and
     * longs read as 0.
     */
    private void readArguments(Bundle b) {
        if (PatchProxy.isSupport(new Object[]{b}, this, patchRedirect, false, 2116, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{b}, this, patchRedirect, false, 2116, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        pageTitle = b.getString("pageTitle");
        title = b.getString("title");
        subtitle = b.getString("subtitle");
        cover = b.getString("cover");
        url = b.getString("url");
        width = b.getInt("width");
        height = b.getInt("height");
        rule = DisplayRule.fromValue(b.getInt("rule"));
        schema = b.getParcelable("extra.schema");
        cardId = b.getLong("card_id", 0);
        cardStatus = b.getInt("card_status", 0);
        // Without a schema the array is ["", "", null, null, cardId, 0]. Either way it has six
        // entries, which mergeParams appends to.
        statParams = schema == null ? new Object[]{"", "", null, null, cardId, 0}
                : new Object[]{schema.source, schema.channel, schema.category, schema.label, cardId, schema.position};
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2117, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2117, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Paired with pageStart in onResume, so each visible stretch is timed as one VIDEO_DETAIL
        // page.
        Analytics2.pageEnd(AnalyticsPage.VIDEO_DETAIL);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2118, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2118, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        Analytics2.pageStart(AnalyticsPage.VIDEO_DETAIL, new Object[0]);
        // Every resume, including the return from the player, logs an enter event with 2 appended,
        // so the six statParams become seven values with 2 last.
        Analytics2.logVideoDetail("enter", mergeParams(2));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2119, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2119, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.load();
        }
    }

    // Appends the given values to the statistics parameters of this card.
    private Object[] mergeParams(Object... extra) {
        Object[] values = extra;
        // A null varargs array counts as zero extras, so only a copy of statParams is returned.
        int extraN = values == null ? 0 : values.length;
        // Example: six statParams plus one play time give a seven-slot array, with the statistics
        // first and the extras after them in their given order.
        Object[] params = new Object[statParams.length + extraN];
        int t = 0;
        for (int i = 0; i < statParams.length; i++) {
            params[t++] = statParams[i];
        }
        for (int i = 0; i < extraN; i++) {
            params[t++] = values[i];
        }
        return params;
    }

    /**
     * Percent-encodes the url as UTF-8 for use in a query string. An empty or null url, or an
     * encoding failure, yields null.
     */
    private static String encodeUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, 2120, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 2120, new Class[]{String.class}, String.class);
        }
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                result = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Used as the Action1<Boolean> callback of SaveTask, so openNow is true after a successful
     * save and false after a failed one.
     */
    void saveImage(boolean openNow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(openNow ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2121, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(openNow ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2121, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        FeedActions.reportCardAction(cardId, 3, null);
        // Example: card 42, url "a b.mp4" and openNow true give
        // card_id=42&url=a+b.mp4&swap_style=1. A null encoded url is written as the text null by
        // String.format.
        String schema = String.format(Locale.ENGLISH, "lorriren://save-image?card_id=%1$d&url=%2$s&swap_style=%3$d", cardId, encodeUrl(url), openNow ? 1 : 0);
        FeedActions.reportCardAction(cardId, 5, schema);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 2122, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 2122, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the player, launched with request code 256, are timed; others only
        // reach the superclass.
        if (requestCode == 256) {
            long now = System.currentTimeMillis();
            // Elapsed milliseconds since the latest launch; for example, a start at 1000 and a
            // return at 6000 log 5000 appended to statParams.
            long time = now - playStartTime;
            Analytics2.logVideoDetail("playTime", mergeParams(time));
        }
    }

    /**
     * Presenter created only when the video has a url. It owns the cover download subscription and
     * the save and share click handlers, and keeps the downloaded cover file and drawable.
     */
    class ShareController extends AssistantPresenter {
        public static ChangeQuickRedirect patchRedirect;
        File cachedFile;
        Drawable cachedCover;

        ShareController() {
            // The toolbar right button saves the video; the share bar sends its chosen ShareAction
            // to onShareImage.
            screen.toolbarRightBtn.setOnClickListener(this::onShareClick);
            FeedActions.bindShareBar((InlineBottomShareBar) screen.shareBar, schema, this::onShareImage, cardId);
        }

        @Override
        public void load() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2136, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2136, new Class[0], Void.TYPE);
                return;
            }
            super.load();
        }

        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2137, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2137, new Class[0], Void.TYPE);
                return;
            }
            loadCover();
        }

        private void loadCover() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2138, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2138, new Class[0], Void.TYPE);
                return;
            }
            // CoverLoader runs only when subscribed. Registering through addSubscription ties the
            // request to this presenter, and results land in onCoverLoaded or showError.
            addSubscription(Observable.create(new CoverLoader(screen.activity, screenX, screenY, cover)).subscribe(this::onCoverLoaded, this::showError));
        }

        /**
         * The pair holds the downloaded cover file first and the decoded drawable second; both are
         * kept in fields before the drawable is shown.
         */
        final void onCoverLoaded(Pair o) {
            Pair obj = o;
            cachedFile = (File) obj.first;
            cachedCover = (Drawable) obj.second;
            screen.setCoverDrawable(cachedCover);
        }

        void showError(Throwable e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 2139, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 2139, new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            String msg = null;
            // Only server errors with code 20701 or 20702 show the server's own message. Any other
            // error, a null cause or an empty message falls back to the network string resource.
            if (e instanceof EPServerError) {
                EPServerError se = (EPServerError) e;
                if (se.getErrorCode() == 20702 || se.getErrorCode() == 20701) {
                    msg = e.getMessage();
                }
            }
            if (TextUtils.isEmpty(msg)) {
                msg = VideoDetailActivity.this.getResources().getString(R.string.network_toast_checkNetworkDueToNoData);
            }
            ToastUtils.show(screen.activity, msg);
        }

        final void onShareClick(View v) {
            // The toolbar action downloads the video through SaveTask, and saveImage then reports
            // the outcome.
            new SaveTask().saveVideo(url, videoFile, VideoDetailActivity.this::saveImage);
        }

        final void onShareImage(ShareAction result) {
            // ShareTask chooses between sharing the cached file and downloading it first.
            new ShareTask().call(result, videoFile);
        }
    }


    /**
     * Downloads the video for saving and reports success or failure to a Boolean callback. Each
     * call shows a progress dialog whose dismissal listener finishes the activity.
     */
    class SaveTask implements TriAction<String, File, Action1<Boolean>> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void saveVideo(String url, File videoFile, Action1<Boolean> callback) {
            if (PatchProxy.isSupport(new Object[]{url, videoFile, callback}, this, patchRedirect, false, 2131, new Class[]{String.class, File.class, Action1.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, videoFile, callback}, this, patchRedirect, false, 2131, new Class[]{String.class, File.class, Action1.class}, Void.TYPE);
                return;
            }
            // With no target file, nothing is downloaded, logged or shown, and the callback is
            // never called.
            if (videoFile == null) {
                return;
            }
            // The download runs on the IO scheduler and its result is handled on the main thread,
            // where the screen and the toasts are touched.
            connect(ServiceLocator2.get(FeedProxy.class).saveFromUrlForVideo(rule, url)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), file -> onSaveResult(callback, file), error -> onSaveError(callback, error));
            Analytics2.logVideoDetail("clickSave", statParams);
            // The listener passed here is onDialogDismissed, which finishes the activity when the
            // dialog is dismissed.
            screen.showProgress(this::onDialogDismissed);
        }

        void onSaveResult(Action1<Boolean> callback, File videoFile) {
            // A missing file after a reported success is treated as a failure: the callback gets
            // false and the failure toast is shown.
            if (videoFile.exists()) {
                // Scanning registers the file with the media store; the toast shows only the file
                // name of the resolved path.
                MediaScanUtils.scanFile(screen.activity, videoFile);
                String path = PathUtils.resolvePath(videoFile.getAbsolutePath());
                String fileName = new File(path).getName();
                ToastUtils.show(screen.activity,
                        screen.activity.getResources().getString(R.string.streams_toast_didDownloadMedia, fileName));
                screen.updateSaveState(true, true);
                Analytics2.logVideoDetail("clickSaveSuccess", statParams);
                callback.call(true);
                // After the save, a notification dialog is shown, and startWeixinApp runs only
                // when it emits true.
                ServiceLocator2.get(FeedProxy.class).saveFeedVideoNotificationDialog(VideoDetailActivity.this).subscribe(SaveTask::confirmWeixin);
            } else {
                callback.call(false);
                ToastUtils.showRes(screen.activity, R.string.streams_toast_didAcceptInvitationOfStreamFailed);
            }
            // Progress is closed on both branches; onSaveError does the same for errors.
            screen.dismissProgress();
        }

        static void confirmWeixin(Boolean b) {
            if (b) {
                ServiceLocator2.get(FeedProxy.class).startWeixinApp();
            }
        }

        /**
         * Errors follow the same path as a missing file: callback false, the failure toast, then
         * the progress is closed.
         */
        void onSaveError(Action1<Boolean> callback, Throwable e) {
            callback.call(false);
            ToastUtils.showRes(screen.activity, R.string.streams_toast_didAcceptInvitationOfStreamFailed);
            screen.dismissProgress();
        }

        void onDialogDismissed(DialogInterface dialog) {
            screen.activity.finish();
        }
    }

    /**
     * Handles a share choice from the share bar. If the video is not cached yet, it runs SaveTask
     * instead and the chosen share action is not carried out. Otherwise it opens the save dialog
     * or shares the file, then reports card and analytics events.
     */
    class ShareTask implements Function<ShareAction, File> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void call(ShareAction action, File source) {
            if (PatchProxy.isSupport(new Object[]{action, source}, this, patchRedirect, false, 2124, new Class[]{ShareAction.class, File.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{action, source}, this, patchRedirect, false, 2124, new Class[]{ShareAction.class, File.class}, Void.TYPE);
                return;
            }
            // Checks the outer videoFile rather than source; they are the same object when the
            // call comes from onShareImage.
            if (!videoFile.exists()) {
                new SaveTask().saveVideo(url, videoFile, VideoDetailActivity.this::saveImage);
            } else {
                // Type 1 goes through the save notification dialog; every other type goes to
                // FeedActions.share with the source file.
                if (action.type == 1) {
                    Analytics2.logSaveDialog("show");
                    ServiceLocator2.get(FeedProxy.class).saveFeedVideoNotificationDialog(VideoDetailActivity.this).subscribe(ShareTask::openWeixinIfConfirmed);
                } else {
                    FeedActions.share(screen.activity, action, source);
                }
                // Card action 6 and action 5 with the share-image open schema are reported for
                // every share of a cached file, whatever its type.
                FeedActions.reportCardAction(cardId, 6, null);
                FeedActions.reportCardAction(cardId, 5, "lorriren://share-image/open");
                // Card and push analytics need the schema fields, so they are skipped when no
                // schema came with the intent; the push log also needs the source to equal push.
                if (schema != null) {
                    Analytics2.logCardEvent("enter", "videoImageDetail", schema.channel, schema.category, schema.label, cardId, schema.position);
                    if (TextUtils.equals(schema.source, "push")) {
                        Analytics2.logPushShare("share", "toutiao", schema.channel);
                    }
                }
            }
        }

        static void openWeixinIfConfirmed(Boolean b) {
            if (b) {
                ServiceLocator2.get(FeedProxy.class).startWeixinApp();
            }
        }
    }

    /**
     * Downloads the cover url, then decodes the file at the measured cover size and emits the
     * (file, drawable) pair through LoadTask.
     */
    static final class CoverLoader extends LoadTask {
        public static ChangeQuickRedirect patchRedirect7;
        private final Context context;
        private final int width;
        private final int height;
        private final String url;

        private CoverLoader(Context context, int width, int height, String url) {
            this.context = context;
            this.width = width;
            this.height = height;
            this.url = url;
        }

        @Override
        public void load() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect7, false, 2146, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect7, false, 2146, new Class[0], Void.TYPE);
                return;
            }
            // downloadUrl emits a pair whose second value is a suffix string; both callbacks run
            // on the main thread.
            FeedActions.downloadUrl(context, url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPairReady, this::onFailure);
        }

        final void onPairReady(Pair pair) {
            // Only an exact ".gif" suffix turns on animated display.
            boolean gif = TextUtils.equals(".gif", (CharSequence) pair.second);
            fetchCover(pair, gif);
        }

        private void fetchCover(Pair<File, String> pair, boolean showGif) {
            if (PatchProxy.isSupport(new Object[]{pair, new Byte(showGif ? (byte) 1 : (byte) 0)}, this, patchRedirect7, false, 2147, new Class[]{Pair.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pair, new Byte(showGif ? (byte) 1 : (byte) 0)}, this, patchRedirect7, false, 2147, new Class[]{Pair.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // If the subscriber unsubscribed while the download ran, the decode is skipped and
            // nothing is emitted.
            if (isCancelled()) {
                return;
            }
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    if (PatchProxy.isSupport(new Object[]{drawable, transition}, this, patchRedirect, false, 2150, new Class[]{Drawable.class, Transition.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{drawable, transition}, this, patchRedirect, false, 2150, new Class[]{Drawable.class, Transition.class}, Void.TYPE);
                        return;
                    }
                    // A successful decode emits the downloaded file with its drawable and
                    // completes the stream.
                    onLoaded(pair.first, drawable);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, 2151, new Class[]{Drawable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, 2151, new Class[]{Drawable.class}, Void.TYPE);
                        return;
                    }
                    // A failed decode reports an error with a null cause, which reaches
                    // ShareController.showError and shows the network message.
                    onFailure(null);
                }
            };
            // Decoding targets the width and height given to the constructor, which are screenX
            // and screenY.
            ImageLoader.loadFile(context, pair.first, ImageLoader.defaultOptions(), width, height, showGif, target, null);
        }
    }

    /**
     * Adapts a callback-style load to an RxJava OnSubscribe: subscribing stores the subscriber,
     * calls onStart and then runs load. Subclasses end the stream by calling onLoaded or
     * onFailure.
     */
    abstract static class LoadTask implements Observable.OnSubscribe<Pair<File, Drawable>> {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Holds only the latest subscriber; subscribing the same instance again replaces it, so
         * one task serves one subscriber at a time.
         */
        private Subscriber<? super Pair<File, Drawable>> subscriber;

        private LoadTask() {
        }

        @Override
        public void call(Subscriber<? super Pair<File, Drawable>> subscriber) {
            subscribe(subscriber);
        }

        public void subscribe(Subscriber<? super Pair<File, Drawable>> subscriber) {
            if (PatchProxy.isSupport(new Object[]{subscriber}, this, patchRedirect, false, 2127, new Class[]{Subscriber.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{subscriber}, this, patchRedirect, false, 2127, new Class[]{Subscriber.class}, Void.TYPE);
                return;
            }
            // Stored before load runs, so callbacks that arrive synchronously can already reach
            // the subscriber.
            this.subscriber = subscriber;
            subscriber.onStart();
            load();
        }

        abstract void load();

        void onFailure(Throwable cause) {
            if (PatchProxy.isSupport(new Object[]{cause}, this, patchRedirect, false, 2128, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cause}, this, patchRedirect, false, 2128, new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            subscriber.onError(cause);
        }

        void onLoaded(File file, Drawable image) {
            if (PatchProxy.isSupport(new Object[]{file, image}, this, patchRedirect, false, 2129, new Class[]{File.class, Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{file, image}, this, patchRedirect, false, 2129, new Class[]{File.class, Drawable.class}, Void.TYPE);
                return;
            }
            // Emits exactly one pair and then completes; onFailure instead ends the stream with
            // onError.
            subscriber.onNext(Pair.create(file, image));
            subscriber.onCompleted();
        }

        /**
         * A task counts as cancelled once its stored subscriber has unsubscribed.
         */
        boolean isCancelled() {
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2130, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2130, new Class[0], Boolean.TYPE)).booleanValue() : subscriber.isUnsubscribed();
        }
    }

    /**
     * Cached video path, set in onCreate only when a url is present, and read by the play, save
     * and share handlers.
     */
    File videoFile;
}
