/*
 * Applies face stickers to an image and then either hands the result back to the editor that
 * opened it or saves it and opens the share screen. initData reads the intent, and onCreate fills
 * the preview from default stickers, a cover image or a server request. loadStickers runs the
 * server's pipelines of beauty filters and sticker compositions off the main thread. In direct
 * mode, confirm writes a JPEG and starts OnlineFilterShareActivity with request code 1001, whose
 * result closes this screen; otherwise the bitmap goes back through the intent's Messenger.
 */
package lorriren.xeditor.stickers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.model.GlideUrl;
import lorriren.GlideHelper;
import lorriren.MediaExporter;
import lorriren.RecommendParams;
import lorriren.WindowUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.Consumer;
import rx.schedulers.Schedulers;
import lorriren.ImageTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import lorriren.model.MediaRepository;
import lorriren.model.api.response.NPipeLine;
import lorriren.model.api.response.NStickerResponse;
import lorriren.model.RecommendModel;
import lorriren.model.data.Media;
import lorriren.model.data.Sticker;
import lorriren.model.data.MediaType2;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaKey;
import lorriren.model.error.EPError;
import lorriren.model.error.EPOutOfMemoryError;
import lorriren.model.error.EPServerError;
import lorriren.ThreadPool;
import lorriren.BitmapSaver;
import lorriren.common.util.DialogUtils;
import lorriren.MediaIndexer;
import solid.util.PathUtils;
import lorriren.common.util.CollectionUtils;
import lorriren.MemoryChecker;
import lorriren.StoragePaths;
import lorriren.common.util.ToastUtils;
import lorriren.ServiceLocator;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.AccountManager;
import lorriren.MediaConverter;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.FileHelper;
import lorriren.xeditor.R;
import lorriren.xeditor.filter.FilterHelper;
import lorriren.xeditor.online.OnlineFilterShareActivity;
import lorriren.Analytics2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@Route(path = "/xeditor/activity_stickers")
public class StickersActivity extends BaseActivity2<StickersPresenter, StickersScreen> {
    private ProgressDialog progressDialog;
    private LocalMedia savedMedia;
    private String mediaPath;
    private String previewPath;
    private String mediaId;
    private Media media;
    /**
     * True when the intent's mode is "direct": the screen then saves and shares on its own and
     * closes on cancel or back, instead of returning to a caller and hiding its detail bar.
     */
    private boolean directMode;
    private GPUImage gpuImage;
    private RecommendModel recommendModel;
    /**
     * Holds one list of distinct sticker ids per applied result; the lists are reported to the
     * recommendation model when the activity is destroyed.
     */
    private List<List<String>> stickerGroups;
    /**
     * Comma-joined ids of the latest stickers shown, sent with analytics events and in the share
     * parameters.
     */
    private String stickerIdsText = "";
    private String from;
    /**
     * Set by any confirm click and passed along with the sticker groups in onDestroy.
     */
    private boolean saved = false;

    /**
     * The Handler runs on the main looper, so callback.onResult is called on the main thread once
     * for each message the messenger receives.
     */
    public static Intent createIntent(Context context, ResultCallback callback) {
        Intent intent = new Intent(context, StickersActivity.class);
        // The caller is notified through this messenger; arg1 == 1 means an edited bitmap is available
        intent.putExtra("messenger", new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                callback.onResult(msg.arg1 == 1);
            }
        }));

        return intent;
    }

    public void sendResultToCaller() {
        // The bitmap travels through this static field, because the message itself carries only
        // the flag in arg1.
        EditorActivity.resultBitmap = screen.getEditedBitmap();
        Messenger messenger = getIntent().getParcelableExtra("messenger");
        Message reply = Message.obtain();
        reply.arg1 = 1;
        try {
            messenger.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public Consumer<Void> buildSaveAction() {
        return (v) -> {
            // Direct mode saves a file and moves on to sharing; otherwise the bitmap is handed to
            // the caller and this screen stays open with its detail bar hidden.
            if (directMode) {
                saveImage();
            } else {
                saveAndFinish();
            }
            saved = true;
            Analytics2.trackSticker("clickSave", mediaId, stickerIdsText, from, stickerIdsText,
                    "sticker", mediaId);
        };
    }

    private void saveImage() {
        Bitmap bitmap = screen.getEditedBitmap();
        String outputPath = createOutputPath();
        // Writes a JPEG at quality 100. Metadata is copied from the media path when there is one,
        // else from the preview, and is tagged with the media id; the scan adds the new file to
        // the media index.
        BitmapSaver.save(bitmap, new File(outputPath), 100, Bitmap.CompressFormat.JPEG);
        MediaIndexer.copyMetadata(TextUtils.isEmpty(mediaPath) ? previewPath : mediaPath, outputPath, false, "ep_media_id:" + mediaId);
        MediaIndexer.scanFile(outputPath);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // mediaId holds the decimal string of MediaUtils.getMediaId, so it parses back to the same
        // long.
        LocalMedia baseMedia = MediaRepository.getInstance().getLocalMedia(Long.parseLong(mediaId));
        MediaExporter.createLocalMedia(outputPath, CollectionUtils.asList(new MediaType2[]{MediaType2.EDITED}), baseMedia, width, height, true)
                .addListener(export ->
                        runOnUiThread(() -> {
                            savedMedia = export;
                            dismissLoadingDialog();

                            if (export != null) {
                                Drawable previewDrawable = new BitmapDrawable(screen.getEditedBitmap());
                                openShareScreen(export, previewDrawable);
                            } else {
                                finish();
                            }
                        }), ThreadPool.backgroundExecutor());

    }

    private void saveAndFinish() {
        dismissLoadingDialog();
        sendResultToCaller();
        screen.hideDetailBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);

        WindowUtils.setup(getWindow(), false);
        initData();
        // initData finishes the activity and leaves screen null when the intent lacks the media or
        // both paths, so nothing after this point may touch the screen.
        if (screen == null) {
            return;
        }
        bindClicks();

        Bitmap bitmap = FileHelper.loadBitmap(previewPath, mediaPath);
        screen.setOriginalBitmap(bitmap);

        ArrayList<Sticker> stickers = getIntent().getParcelableArrayListExtra("default_stickers");
        String defaultStickerCoverUrl = getIntent().getStringExtra("default_sticker_cover_url");
        // Initial content is chosen in order: stickers passed in the intent are applied locally,
        // else a cover image URL is shown as it is, and only when neither is given is the server
        // asked.
        if (!CollectionUtils.isEmpty(stickers)) {
            applyStickers(stickers);
            recordStickerGroup(stickers);
        } else if (!TextUtils.isEmpty(defaultStickerCoverUrl)) {
            loadCoverPreview(defaultStickerCoverUrl);
        } else {
            loadStickers();
        }

        if (!directMode) {
            screen.showDetailBar();
        }
    }

    private void bindClicks() {
        // Cancel behaves like back: outside direct mode it only hides the detail bar.
        subscribe(screen.cancelSignal, (v) -> {
            Analytics2.trackSticker("cancel", mediaId, stickerIdsText, from, stickerIdsText, "sticker", mediaId);
            if (!directMode) {
                screen.hideDetailBar();
            } else {
                finish();
            }
        });

        subscribe(screen.confirmSignal, buildSaveAction());
        subscribe(screen.changeSignal, (v) -> {
            loadStickers();
            Analytics2.trackSticker("change", from, mediaId);
        });

        subscribe(screen.contractSignal, (v) -> Analytics2.trackSticker("compare", from, mediaId));

    }

    private void initData() {
        stickerGroups = new ArrayList<>();
        recommendModel = (RecommendModel) ServiceLocator.getInstance().get("session_recommend_model");
        mediaPath = getIntent().getStringExtra("media_path");
        from = getIntent().getStringExtra("from");
        previewPath = getIntent().getStringExtra("preview_path");
        String mode = getIntent().getStringExtra("mode");
        // Any other or missing mode leaves directMode false.
        if (mode != null && mode.equals("direct")) {
            directMode = true;
        }
        media = MediaConverter.toMedia(MediaKey.parse(getIntent().getStringExtra("media_key")), AccountManager.mediaSource());

        // A screen and a presenter are created only when the media key resolved and at least one
        // image path was given.
        if (this.media != null && (!TextUtils.isEmpty(mediaPath) || !TextUtils.isEmpty(previewPath))) {
            mediaId = String.valueOf(MediaUtils.getMediaId(media));
            screen = new StickersScreen(this);
            presenter = new StickersPresenter(this);
        } else {
            ToastUtils.showError(this, R.string.error_invalid_intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so outside direct mode it never closes the activity; it only
        // hides the detail bar.
        if (!directMode) {
            screen.hideDetailBar();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used by openShareScreen. The share screen returns RESULT_OK on
        // back, cancel and home, so any of those closes this screen, passing back the saved
        // media's local id when the export produced one.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (savedMedia != null) {
                Intent intent = new Intent();
                intent.putExtra("result_local_id", savedMedia.localId);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        // The edited bitmap can be the original object itself, and recycling it then would also
        // destroy the edited result, so the original is recycled only when it differs.
        if (screen != null && screen.getOriginalBitmap() != null
                && screen.getOriginalBitmap() != screen.getEditedBitmap()) {
            BitmapSaver.recycle(screen.getOriginalBitmap());
        }
        // The groups are reported once, together with whether a save happened, and then cleared.
        if (recommendModel != null && stickerGroups != null && stickerGroups.size() > 0) {
            recommendModel.recordStickerGroups(mediaId, stickerGroups, saved);
            stickerGroups.clear();
        }
        super.onDestroy();
    }

    void loadStickers() {
        // request, resource download and drawing durations
        long[] timeCost = new long[3];
        showLoadingDialog();
        long startTime = System.currentTimeMillis();
        // The request and the whole flatMap body run on an io thread, and only the final
        // subscriber runs on the main thread; every early exit emits null, which is filtered out
        // before the screen is updated.
        this.presenter.requestStickers(mediaId).flatMap((NStickerResponse response) -> {
            timeCost[0] = System.currentTimeMillis() - startTime;
            // The activity may have closed while the request was in flight, and its bitmaps are
            // not processed in that case.
            if (!isActivityAlive()) {
                dismissLoadingDialog();
                return Observable.just((Bitmap) null);
            }
            if (response.code != 0) {
                dismissLoadingDialog();
                ToastUtils.showErrorMessage(this, response.message);
                return Observable.just((Bitmap) null);
            }

            // Each pipeline step replaces presult with a new bitmap, starting from the original.
            // Example: [beautify, sticker] gives origin → B → S, and B is recycled once S exists;
            // the original is never recycled here, because the screen still holds it.
            if (response.data != null && response.data.pipelines.size() != 0) {
                Bitmap presult = null;
                Bitmap origin = screen.getOriginalBitmap();
                List<String> stickerId = new ArrayList<>();
                for (NPipeLine pipeLine : response.data.pipelines) {
                    if (presult == null) {
                        presult = origin;
                    }
                    if (pipeLine.beautify != null) {
                        if (gpuImage == null) {
                            gpuImage = new GPUImage(this);
                        }
                        GPUImageFilter imageFilter = FilterHelper.createBeautyFilter(this, presult, pipeLine.beautify.intensity);
                        Bitmap bitmap = FilterHelper.applyFilter(gpuImage, imageFilter, presult, false);
                        if (bitmap != presult && presult != origin) {
                            presult.recycle();
                        }
                        presult = bitmap;
                    }

                    if (pipeLine.sticker != null) {
                        for (Sticker info : pipeLine.sticker) {
                            // Ids are deduplicated across all pipelines for the recorded group,
                            // while stickerIdsText below keeps only the ids of the last sticker
                            // pipeline.
                            if (!stickerId.contains(info.id)) {
                                stickerId.add(info.id);
                            }
                        }
                        long resourceStart = System.currentTimeMillis();
                        Map<String, Bitmap> resources = this.presenter.loadStickerResources(this, pipeLine.sticker);
                        // Without downloaded resources the stickers cannot be drawn, so the whole
                        // load stops with a no-data message.
                        if (resources == null || resources.isEmpty()) {
                            dismissLoadingDialog();
                            ToastUtils.show(this, R.string.network_toast_checkNetworkDueToNoData);
                            return Observable.just((Bitmap) null);
                        }
                        // With several sticker pipelines, the resource and drawing times are
                        // overwritten each time, so the tracked values are those of the last
                        // pipeline.
                        timeCost[1] = System.currentTimeMillis() - resourceStart;
                        long drawStart = System.currentTimeMillis();
                        Bitmap bitmap = this.presenter.composeStickers(null, presult, presult.getWidth(), presult.getHeight(), pipeLine.sticker, resources);
                        if (bitmap != presult && presult != origin) {
                            presult.recycle();
                        }
                        presult = bitmap;
                        timeCost[2] = System.currentTimeMillis() - drawStart;
                        stickerIdsText = joinStickerIds(pipeLine.sticker);
                    }
                }

                if (stickerGroups != null && stickerId.size() != 0) {
                    stickerGroups.add(stickerId);
                }
                dismissLoadingDialog();
                Analytics2.trackSticker("elapsedTime", timeCost[0], timeCost[1], timeCost[2]);
                return Observable.just(presult);
            }

            // A successful response with no pipelines leaves the preview unchanged.
            dismissLoadingDialog();
            return Observable.just((Bitmap) null);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(bitmap -> bitmap != null)
                .subscribe(bitmap -> {
                    screen.updateEditedBitmap(bitmap);
                    Analytics2.trackSticker("show", from, stickerIdsText, "sticker", mediaId);
                }, throwable -> {
                    if (isActivityAlive()) {
                        dismissLoadingDialog();
                        if (throwable instanceof EPError) {
                            if (((EPError) throwable).isNetworkError()) {
                                ToastUtils.show(this, R.string.network_toast_checkNetworkDueToNoData);
                            } else if (((EPError) throwable).getErrorCode() == 20701) {
                                ToastUtils.showError(this, R.string.editor_stickers_noFacesDetectChangeOne);
                            } else {
                                ToastUtils.showErrorMessage(this, throwable.getMessage());
                            }
                            if (throwable instanceof EPServerError) {
                                // Status codes ending in 04 are tracked as enter_cv_error, so 404
                                // or 504 goes there, while 400 or 500 goes to server_error.
                                if (((EPServerError) throwable).statusCode % 100 == 4) {
                                    Analytics2.trackSticker("enter_cv_error", ((EPServerError) throwable).statusCode, mediaId, mediaId);
                                } else {
                                    Analytics2.trackSticker("server_error", ((EPServerError) throwable).statusCode, mediaId);
                                }
                            }

                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    void showLoadingDialog() {
        // Each call replaces the previous dialog reference, so dismissLoadingDialog reaches only
        // the latest dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.editor_stickers_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // Cancelling the dialog with back finishes the activity, while a touch outside it does
        // nothing.
        progressDialog.setOnCancelListener(dialog -> finish());
        DialogUtils.show(this, progressDialog);
    }

    private void dismissLoadingDialog() {
        DialogUtils.dismiss(progressDialog);
    }

    private void applyStickers(final List<Sticker> stickers) {
        // The original bitmap is read on the calling thread; composition then runs on io, and the
        // result is shown on the main thread.
        Observable.just(screen.getOriginalBitmap()).flatMap(bitmap -> {
            // checkMemory is called first with the original's dimensions. An OutOfMemoryError
            // while composing is rewrapped as EPOutOfMemoryError, so it reaches the error handler
            // as an Rx error.
            MemoryChecker.checkMemory(this, bitmap.getWidth(), bitmap.getHeight());
            Bitmap stickerBitmap;
            try {
                stickerBitmap = presenter.applyStickers(bitmap, stickers);
            } catch (OutOfMemoryError e) {
                throw new EPOutOfMemoryError("StickersActivity setStickerBitmap", e);
            }
            stickerIdsText = joinStickerIds(stickers);
            return Observable.just(stickerBitmap);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    screen.updateEditedBitmap(bitmap);
                    Analytics2.trackSticker("show", from, stickerIdsText, "sticker", mediaId);
                }, Throwable::printStackTrace);
    }

    private void loadCoverPreview(String url) {
        ImageTarget<Bitmap> target = new ImageTarget<Bitmap>(screen.stickersPreview) {
            @Override
            public void getSize(SizeReadyCallback cb) {
                // Reporting the original's dimensions makes Glide size the cover to match the
                // photo rather than the view.
                cb.onSizeReady(screen.getOriginalBitmap().getWidth(), screen.getOriginalBitmap().getHeight());
            }

            @Override
            protected void setResource(Bitmap bitmap) {
                if (isActivityAlive()) {
                    screen.setEditedBitmap(bitmap);
                }
            }
        };
        if (GlideHelper.canLoad(this)) {
            Glide.with(this).asBitmap().load(new GlideUrl(url)).apply(GlideHelper.defaultOptions().skipMemoryCache(true))
                    .into(target);
            // The target is kept on the preview view under R.id.target, so the pending request can
            // be reached from the view.
            screen.stickersPreview.setTag(R.id.target, target);
        }
    }

    private boolean isActivityAlive() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed());
    }

    private void openShareScreen(LocalMedia media, Drawable drawable) {
        // Request code 1001 is matched in onActivityResult.
        OnlineFilterShareActivity.start(this, media, drawable, "stickers",
                new RecommendParams(from, "").setItemIds(stickerIdsText).setItemType("sticker"), 1001);
    }

    private String createOutputPath() {
        // Prefers the preview path for the name, the reverse of the metadata source order.
        // Example: "photo_lorriren_<millis>.jpg".
        String fileName = PathUtils.getFileName(new File(!TextUtils.isEmpty(previewPath) ? previewPath : mediaPath)) + "_lorriren_" + System.currentTimeMillis();
        // The sanitized name includes the extension, and the millisecond timestamp separates
        // repeated saves of the same image.
        fileName = PathUtils.sanitize(fileName + ".jpg");
        return StoragePaths.getSaveDirectory() + "/" + fileName;
    }

    private String joinStickerIds(List<Sticker> list) {
        // Keeps the first occurrence of each id in order; for example, ids a, b, a give "a,b". The
        // trailing comma is removed unconditionally, so the list must hold at least one sticker.
        StringBuilder builder = new StringBuilder();
        List<String> tmp = new ArrayList<>(list.size());
        for (Sticker info : list) {
            if (!tmp.contains(info.id)) {
                tmp.add(info.id);
                builder.append(info.id).append(",");
            }
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    private void recordStickerGroup(List<Sticker> stickers) {
        // Uses the same first-occurrence deduplication as joinStickerIds, but keeps the ids as a
        // list and adds them as one group.
        List<String> sticker = new ArrayList<>();
        for (Sticker info : stickers) {
            if (!sticker.contains(info.id)) {
                sticker.add(info.id);
            }
        }

        if (stickerGroups != null) {
            stickerGroups.add(sticker);
        }
    }

    public interface ResultCallback {
        /**
         * edited is true when the message's arg1 is 1, which sendResultToCaller always sets.
         */
        void onResult(boolean edited);
    }
}
