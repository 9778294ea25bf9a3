/*
 * Shows a feed card's detail page in one of two modes, chosen by the intent's "type" extra. Mode 0
 * shows a single image that can be saved to the library and shared. Mode 1 shows a grid of up to
 * nine library or blob media that are shared together. The activity builds the FeedDetailScreen
 * first, then hands it and the intent extras to a presenter, which fills in the screen and wires
 * up its buttons. The single-image presenter keeps three small state machines (load, save, pending
 * share), so taps made before the download finishes are carried out once the image is ready.
 */
package lorriren.ui.feature.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import lorriren.R;
import lorriren.model.LibModel;
import lorriren.model.RecommendModel;
import lorriren.model.data.BlobMedia;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.file.dir.DirManager;
import lorriren.ImageLoader;
import lorriren.presentation.share.ShareOutcome;
import lorriren.ui.base.BaseActivity;
import lorriren.SchemaExtra;
import lorriren.ui.feature.share.ShareDialog;
import lorriren.ui.feature.share.option.ShareOptions;
import lorriren.util.ShareHelper;
import lorriren.util.analytics.Analytics2;
import lorriren.util.analytics.event.AnalyticsEvent;
import lorriren.util.storage.StorageRule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import solid.util.CollectionUtils;
import solid.util.FileUtils;
import solid.util.HashUtils;
import solid.util.IoUtils;
import solid.util.MediaUtils;
import solid.util.TitleUtils;
import solid.util.Toaster;
import tc.lorriren.wxapi.WxShareHelper;

public class FeedDetailActivity extends BaseActivity<BasePresenter, FeedDetailScreen> {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);

        // Any value other than 0 or 1, including the -1 default when the extra is missing,
        // finishes the activity and leaves presenter null, so the lifecycle methods below must
        // cope with a null presenter.
        int type = getIntent().getIntExtra("type", -1);
        // The screen is built before the type is checked, and it inflates the matching view stub
        // itself, so the presenter constructors can rely on its views already existing.
        screen = new FeedDetailScreen(this, type);
        switch (type) {
            case 0:
                presenter = new SingleImagePresenter(screen, getIntent().getExtras());
                break;
            case 1:
                presenter = new MultiImagesPresenter(screen, getIntent().getExtras());
                break;
            default:
                finish();
                break;
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // instanceof is false for a null presenter, so an activity that finished in onCreate
        // reports no page end, just as onResume reports no page start.
        if (presenter instanceof SingleImagePresenter) {
            Analytics2.onPageEnd(AnalyticsEvent.SINGLE_IMAGE_DETAIL);
        } else if (presenter instanceof MultiImagesPresenter) {
            Analytics2.onPageEnd(AnalyticsEvent.MULTI_IMAGES_DETAIL);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (presenter instanceof SingleImagePresenter) {
            Analytics2.onPageStart(AnalyticsEvent.SINGLE_IMAGE_DETAIL, new Object[0]);
        } else if (presenter instanceof MultiImagesPresenter) {
            Analytics2.onPageStart(AnalyticsEvent.MULTI_IMAGES_DETAIL, new Object[0]);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate finished early and never assigned a presenter.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Runs the single-image mode: it downloads the image at url into the app image directory,
     * shows it, and on save copies it to the location chosen by rule. loadState, saveState and
     * pendingAction record progress, so a save or share tapped mid-download is completed by the
     * load callback.
     */
    static final class SingleImagePresenter extends BasePresenter {
        private final FeedDetailScreen screen;

        private String pageTitle;
        private String title;
        private String subtitle;
        private String url;
        private int width;
        private int height;
        private StorageRule rule;
        private SchemaExtra schema;
        private long cardId;
        /**
         * A status of 3 is read as already saved, which starts the save button in its disabled
         * saved state.
         */
        private int cardStatus;

        private enum LoadState {IDLE, LOADING, LOADED, LOAD_FAILED}

        /**
         * LOADING makes startDownload ignore further calls. LOADED is set once the drawable is
         * shown, or earlier when the saved target file already exists. LOAD_FAILED lets a later
         * save or share retry the download.
         */
        private LoadState loadState = LoadState.IDLE;

        private enum SaveState {IDLE, WAITING, SAVING, SAVED, SAVE_FAILED}

        /**
         * WAITING means a save was asked for before the image loaded and will be done by
         * onResourceReady; SAVING covers only the background bitmap save.
         */
        private SaveState saveState = SaveState.IDLE;

        private enum PendingAction {IDLE, WAITING}

        /**
         * WAITING means a share is queued until the image is loaded or saved; shareImage puts it
         * back to IDLE.
         */
        private PendingAction pendingAction = PendingAction.IDLE;

        /**
         * Local copy of the download in the app image directory, named from a hash of the url;
         * saving and sharing both read it.
         */
        private File imageFile;
        /**
         * The drawable on screen, kept so saveToLibrary can fall back to its bitmap when imageFile
         * is missing.
         */
        private Drawable drawable;

        private SingleImagePresenter(FeedDetailScreen screen, Bundle args) {
            this.screen = screen;

            readArguments(args);

            screen.toolbarTitle.setText(pageTitle);
            screen.titleView.setText(title);
            screen.subtitleView.setText(subtitle);
            screen.toolbarRightBtn.setVisibility(View.VISIBLE);
            screen.bottomBtn.setText(R.string.recommendSingleImage_action_share);

            // The flag is true only when both title and subtitle are empty, and layoutImage then
            // does not reserve textContainerMinHeight, which leaves the image more height.
            screen.layoutImage(width, height, TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle));
            // Without a url the buttons get no listeners and nothing is downloaded, so only the
            // placeholder background shows.
            if (!TextUtils.isEmpty(url)) {
                screen.toolbarRightBtn.setOnClickListener(this::onSaveClick);

                screen.bottomBtn.setOnClickListener(this::onShareClick);

                if (cardStatus == 3) {
                    saveState = SaveState.SAVED;
                }
                updateSaveButton();

                if (!TextUtils.isEmpty(title)) {
                    TitleUtils.setTitle(screen.activity, title);
                }

                // Downloads at once, so save and share usually find the image ready.
                startDownload();
            }
        }

        void onSaveClick(View v) {
            save();
        }

        void onShareClick(View v) {
            // Schema events are logged only for pages opened with a schema extra, plus a push
            // event when the source is "push".
            if (schema != null) {
                Analytics2.schemaEvent("enter", schema.source, schema.sourceId);
                if (TextUtils.equals(schema.source, "push")) {
                    Analytics2.pushEvent("share", schema.sourceId, schema.extra);
                }
            }
            share();
        }

        /**
         * Names the copy from the url's hash plus the extension of path, so one url always maps to
         * the same file and downloadImage reuses a copy left by an earlier visit.
         */
        private static File buildImageFile(String url, String path) {
            File dir = DirManager.getInstance().getImageDir();
            String name = HashUtils.hash(url) + FileUtils.getExtension(path);
            return new File(dir, name);
        }

        private void readArguments(Bundle args) {
            pageTitle = args.getString("pageTitle");
            title = args.getString("title");
            subtitle = args.getString("subtitle");
            url = args.getString("url");
            width = args.getInt("width");
            height = args.getInt("height");
            // The storage rule gives the target file for a url and extension; that file's
            // existence is also how the code tells whether the image is already saved.
            rule = StorageRule.fromValue(args.getInt("rule"));
            schema = args.getParcelable("extra.schema");
            cardId = args.getLong("card_id", 0L);
            cardStatus = args.getInt("card_status", 0);
        }

        private void updateSaveButton() {
            // The saved state shows the done label and disables the button so it cannot be pressed
            // again.
            if (saveState == SaveState.SAVED) {
                screen.toolbarRightBtn.setText(R.string.recommendSingleImage_navBar_didSave);
                screen.toolbarRightBtn.setEnabled(false);
            } else {
                screen.toolbarRightBtn.setText(R.string.recommendSingleImage_action_save);
                screen.toolbarRightBtn.setEnabled(true);
            }
        }

        /**
         * A saved image is ignored, and a save in progress only shows a toast. Otherwise the copy
         * happens now if the image is loaded, or is deferred as WAITING until loadImage's
         * callback.
         */
        private void save() {
            if (saveState == SaveState.SAVED) {
                return;
            }
            if (saveState == SaveState.SAVING || saveState == SaveState.WAITING) {
                Toaster.show(screen.activity, R.string.download_media_start_title);
                return;
            }

            if (saveState == SaveState.IDLE || saveState == SaveState.SAVE_FAILED) {
                if (loadState == LoadState.LOADED) {
                    saveToLibrary();
                } else {
                    Toaster.show(screen.activity, R.string.download_media_start_title);
                    saveState = SaveState.WAITING;
                    // A download starts only when none is running; a running one ends in
                    // onResourceReady or onDownloadFailed, and both of them settle the WAITING
                    // save.
                    if (loadState == LoadState.IDLE || loadState == LoadState.LOAD_FAILED) {
                        startDownload();
                    }
                }
            }
        }

        /**
         * Mid-download the share is only queued, and a share already queued only shows a toast.
         * Otherwise a loaded image opens the share dialog at once.
         */
        private void share() {
            if (loadState == LoadState.LOADING) {
                pendingAction = PendingAction.WAITING;
            } else if (pendingAction == PendingAction.WAITING) {
                Toaster.show(screen.activity, R.string.download_media_start_title);
            } else if (pendingAction == PendingAction.IDLE) {
                if (loadState == LoadState.LOADED) {
                    shareImage();
                } else {
                    // An image that is not loaded gets the share queued and a save requested, so
                    // once loaded it is both saved and shared. startDownload after save() does
                    // nothing if save() already set LOADING, but still downloads when save()
                    // returned early because the image was already saved.
                    pendingAction = PendingAction.WAITING;
                    save();
                    startDownload();
                }
            }
        }

        private void downloadImage() {
            // Downloads and copies on the io scheduler, then handles the result on the main
            // thread; the emitted Boolean tells whether the copy's MIME type is GIF.
            add(Observable.create((Subscriber<? super Boolean> subscriber) -> {
                try {
                    File file = ImageLoader.downloadFile(screen.activity, url);
                    if (file == null) {
                        subscriber.onError(new IllegalArgumentException("download file failed"));
                        return;
                    }

                    imageFile = buildImageFile(url, file.getAbsolutePath());
                    // An existing copy is kept and a copy is made only when none exists; a failed
                    // copy fails the whole load.
                    if (!FileUtils.exists(imageFile) && !FileUtils.copy(file, imageFile)) {
                        subscriber.onError(new IllegalArgumentException("copy file failed"));
                    } else {
                        subscriber.onNext("image/gif".equals(FileUtils.getMimeType(imageFile.getAbsolutePath())));
                        subscriber.onCompleted();
                    }
                } catch (Throwable t) {
                    subscriber.onError(t);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                @Override public void onError(Throwable e) {
                    onDownloadFailed();
                }

                @Override public void onNext(Boolean isGif) {
                    String ext = FileUtils.getExtension(imageFile.getAbsolutePath());
                    // If the rule's target file already exists, the image counts as saved even
                    // when cardStatus was not 3.
                    File f = rule.getTargetFile(url, ext);
                    if (FileUtils.exists(f)) {
                        saveState = SaveState.SAVED;
                        loadState = LoadState.LOADED;
                        updateSaveButton();
                    }

                    // Whether to decode as GIF is decided by the copy's extension being ".gif".
                    loadImage(TextUtils.equals(ext, ".gif"));
                }

                @Override public void onCompleted() {
                }
            }));
        }

        /**
         * Shared failure path for the download and the decode. It does nothing once the activity
         * is finishing. Otherwise it marks the load failed and turns a waiting save into
         * SAVE_FAILED and a queued share back to IDLE, so the next tap starts over.
         */
        private void onDownloadFailed() {
            if (screen.activity.isFinishing()) {
                return;
            }
            Toaster.show(screen.activity, R.string.accept_stream_fail);
            loadState = LoadState.LOAD_FAILED;
            if (saveState == SaveState.WAITING) {
                saveState = SaveState.SAVE_FAILED;
            }
            if (pendingAction == PendingAction.WAITING) {
                pendingAction = PendingAction.IDLE;
            }
        }

        private void loadImage(boolean isGif) {
            // Decodes imageFile at the given width and height; the callbacks may arrive after the
            // activity has begun finishing, hence the check in onResourceReady.
            ImageLoader.load(screen.activity, imageFile, ImageLoader.defaultOptions(), width, height, isGif, new SimpleTarget<Drawable>() {
                @Override public void onLoadFailed(Drawable errorDrawable) {
                    onDownloadFailed();
                }

                @Override public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                    if (screen.activity.isFinishing()) {
                        return;
                    }
                    drawable = resource;
                    screen.setImage(resource);
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).start();
                    }
                    // Queued actions are replayed in order: the share first, then the waiting
                    // save.
                    loadState = LoadState.LOADED;
                    if (pendingAction == PendingAction.WAITING) {
                        shareImage();
                    }
                    if (saveState == SaveState.WAITING) {
                        saveToLibrary();
                    }
                }
            }, null);
        }

        private void startDownload() {
            if (loadState != LoadState.LOADING) {
                loadState = LoadState.LOADING;
                downloadImage();
            }
        }

        /**
         * Copies imageFile to the rule's target file, or treats an existing target as already
         * saved. Only a fresh copy triggers the media scan, the toast and, for a known card, a
         * card change plus a report of action 3 to the recommend model from the ServiceLocator.
         */
        private void saveToLibrary() {
            if (FileUtils.exists(imageFile)) {
                File f = rule.getTargetFile(url, FileUtils.getExtension(imageFile.getAbsolutePath()));
                if (FileUtils.exists(f)) {
                    saveState = SaveState.SAVED;
                    pendingAction = PendingAction.IDLE;
                    updateSaveButton();
                } else if (FileUtils.copy(imageFile, f)) {
                    saveState = SaveState.SAVED;
                    pendingAction = PendingAction.IDLE;
                    MediaUtils.scanFile(screen.activity, f);
                    updateSaveButton();
                    Toaster.show(screen.activity, R.string.already_saved_to_lib);

                    // A cardId of 0, the default when the extra is absent, means there is no card
                    // to update.
                    if (cardId != 0L) {
                        RecommendModel model = (RecommendModel) ServiceLocator.getInstance().get("session_recommend_model");
                        if (model != null) {
                            model.cardChanges.onNext(Card.IntLongPair.of(1, cardId));
                            model.reportCardAction(cardId, 3, null);
                        }
                    }
                } else {
                    saveState = SaveState.SAVE_FAILED;
                    Toaster.show(screen.activity, R.string.accept_stream_fail);
                }
            } else {
                // no downloaded file, fall back to the bitmap of the displayed drawable
                Bitmap bitmap = ImageLoader.toBitmap(drawable);
                // With neither a file nor a drawable there is nothing to save, so the state
                // becomes SAVE_FAILED without a toast.
                if (bitmap == null) {
                    saveState = SaveState.SAVE_FAILED;
                    pendingAction = PendingAction.IDLE;
                } else {
                    // SAVING makes save() turn away repeat taps until onSaved or onSaveError
                    // settles the state.
                    saveState = SaveState.SAVING;
                    add(Observable.create((Subscriber<? super Void> subscriber) -> saveBitmap(bitmap, subscriber))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSaved, this::onSaveError));
                }
            }
        }

        /**
         * Runs on the io scheduler. It writes the bitmap as a JPEG at quality 100 to a temp file,
         * moves that into the image directory as imageFile, then copies it to the rule's target. A
         * failing step ends the stream with onError, and the output stream is closed in every
         * case.
         */
        void saveBitmap(Bitmap bitmap, Subscriber s) {
            s.onStart();
            FileOutputStream outputStream = null;
            try {
                File file = File.createTempFile("photoshelf", ".jpg");
                outputStream = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                imageFile = buildImageFile(url, FileUtils.getExtension(file.getAbsolutePath()));
                if (!FileUtils.move(file, imageFile)) {
                    s.onError(new IOException("Unable to move file"));
                    return;
                }
                File f = rule.getTargetFile(url, FileUtils.getExtension(imageFile.getAbsolutePath()));
                if (!FileUtils.copy(imageFile, f)) {
                    s.onError(new IOException("Unable to copy file"));
                    return;
                }
                MediaUtils.scanFile(screen.activity, f);
                s.onNext(null);
                s.onCompleted();
            } catch (Exception e) {
                s.onError(e);
            } finally {
                IoUtils.closeQuietly(outputStream);
            }
        }

        /**
         * Main-thread result of saveBitmap; a share queued during the save runs now that imageFile
         * exists.
         */
        void onSaved(Void v) {
            saveState = SaveState.SAVED;
            if (pendingAction == PendingAction.WAITING) {
                shareImage();
            }
            Toaster.show(screen.activity, R.string.already_saved_to_lib);
            updateSaveButton();
        }

        /**
         * Clears a queued share too, so the user must tap share again after a failed save.
         */
        void onSaveError(Throwable e) {
            Toaster.show(screen.activity, R.string.accept_stream_fail);
            saveState = SaveState.SAVE_FAILED;
            if (pendingAction == PendingAction.WAITING) {
                pendingAction = PendingAction.IDLE;
            }
            updateSaveButton();
        }

        /**
         * Clears the queued share first, so one request opens at most one dialog; if imageFile is
         * missing no dialog appears. The schema source and id tag the share, or empty strings when
         * there is no schema.
         */
        private void shareImage() {
            pendingAction = PendingAction.IDLE;
            if (FileUtils.exists(imageFile)) {
                String eventView = schema == null ? "" : schema.source;
                String eventAction = schema == null ? "" : schema.sourceId;
                ShareDialog.show(screen.activity, ShareHelper.singleImageShareTypes(),
                    screen.activity.getString(R.string.recommendSingleImage_action_share),
                    ShareDialog.ShareTarget.APP,
                    new ShareOptions()
                        .mediaType(1)
                        .source(AnalyticsEvent.SINGLE_IMAGE_DETAIL.value)
                        .schemaSource(eventView).schemaKey(eventAction),
                    this::onIntentResult, null);
            }
        }

        /**
         * A GIF with outcome type 0 goes through WxShareHelper's GIF share, and any error there
         * only shows a failure toast. Other outcomes attach the file as EXTRA_STREAM to the intent
         * the dialog built, then start it.
         */
        void onIntentResult(ShareOutcome x) {
            if (imageFile.getPath().endsWith(".gif") && x.type == 0) {
                try {
                    WxShareHelper.getInstance().shareGif(screen.activity, imageFile.getPath());
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toaster.show(screen.activity, R.string.general_operationfailed);
                }

            } else {
                x.intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                screen.activity.startActivity(x.intent);
                pendingAction = PendingAction.IDLE;
            }
        }

    }

    /**
     * Runs the multi-image mode: it turns resource id strings into media, shows them as a grid and
     * shares them all as one set; this mode has no save button.
     */
    static final class MultiImagesPresenter extends BasePresenter {
        private final FeedDetailScreen screen;

        private String pageTitle;
        private String title;
        private String subtitle;
        private List<String> resourceIds;
        private int cardStatus;
        private StorageRule rule;
        private SchemaExtra schema;

        private MultiImagesPresenter(FeedDetailScreen screen, Bundle args) {
            this.screen = screen;

            readArguments(args);

            screen.toolbarTitle.setText(pageTitle);
            screen.toolbarRightBtn.setVisibility(View.INVISIBLE);

            screen.bottomBtn.setText(R.string.recommendMultiImage_action_share);

            loadResources();

            if (!TextUtils.isEmpty(title)) {
                TitleUtils.setTitle(screen.activity, title);
            }
        }

        private void readArguments(Bundle args) {
            pageTitle = args.getString("pageTitle");
            title = args.getString("title");
            subtitle = args.getString("subtitle");
            resourceIds = args.getStringArrayList("resource_ids");
            cardStatus = args.getInt("card_status", 0);
            rule = StorageRule.fromValue(args.getInt("rule"));
            schema = args.getParcelable("extra.schema");
        }

        private void loadResources() {
            // With no ids, or no library model in the ServiceLocator, nothing loads and the share
            // button never gets a listener.
            if (CollectionUtils.isEmpty(resourceIds)) {
                return;
            }
            LibModel libModel = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
            if (libModel == null) {
                return;
            }

            // Each id string is parsed into a Resource. Media ids are looked up in the library
            // model, blob ids are wrapped as BlobMedia, and null results are dropped. Only the
            // first nine that remain are kept, so 12 ids of which 2 give null yield the first 9 of
            // the 10 found.
            add(Observable.from(resourceIds)
                .map(Resource::fromString)
                .map(resource -> {
                    // library media are looked up, blobs are wrapped directly
                    Media media;
                    if (resource.isMedia()) {
                        media = libModel.getMedia(resource.mediaId);
                    } else if (resource.isBlob()) {
                        media = new BlobMedia(resource.blobId);
                    } else {
                        media = null;
                    }
                    return media;
                })
                .filter(media -> media != null)
                .take(9)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Media>>() {
                    // A failed load leaves the screen without titles, grid or share listener.
                    @Override public void onError(Throwable e) {
                    }

                    // Title and subtitle are set only here, once the media arrive, together with
                    // the share listener, so sharing always uses the loaded list.
                    void bindResources(List<Media> items) {
                        screen.titleView.setText(title);
                        screen.subtitleView.setText(subtitle);
                        screen.showMosaic(items);

                        screen.bottomBtn.setOnClickListener(v -> share(items, v));
                    }

                    @Override public void onNext(List<Media> items) {
                        bindResources(items);
                    }

                    @Override public void onCompleted() {
                    }

                    // Logs the same schema and push events as the single-image share, then offers
                    // the multi-image share types for the whole list.
                    void share(List items, View v) {
                        String eventView = "";
                        String eventAction = "";
                        if (schema != null) {
                            Analytics2.schemaEvent("enter", schema.source, schema.sourceId);
                            if (TextUtils.equals(schema.source, "push")) {
                                Analytics2.pushEvent("share", schema.sourceId, schema.extra);
                            }

                            eventView = schema.source;
                            eventAction = schema.sourceId;
                        }

                        ShareDialog.show(screen.activity, ShareHelper.multiImageShareTypes(),
                            screen.activity.getString(R.string.recommendMultiImage_action_share),
                            ShareDialog.ShareTarget.APP,
                            ShareOptions.ofMedia(items)
                                .source(AnalyticsEvent.MULTI_IMAGES_DETAIL.value)
                                .schemaSource(eventView).schemaKey(eventAction),
                            outcome -> onIntentResult(items, outcome), null);
                    }

                    // The chosen share intent is filled with every loaded media item by
                    // ShareHelper.
                    void onIntentResult(List items, ShareOutcome x) {
                        ShareHelper.shareMedia(screen.activity, items, x.intent);
                    }
                }));
        }

    }

}
