/*
 * Runs one photo through server-side filters and lets the user save or hand back the result.
 * onCreate checks the network and the filter config, then resolves the media. Without a mode it
 * comes from a media key; in "direct" mode it comes from a clip-data key. Already-remote media is
 * filtered at once; local and cloud media are uploaded first, and uploadCallback then starts
 * filtering. Screen signals (cancel, confirm, filter pick) and presenter signals (thumbs, upload,
 * drawables, download, save) drive the callbacks below, all sharing selectedIndex: 0 means the
 * original photo and N means filters[N-1].
 */
package lorriren.xeditor.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import androidx.core.util.Pair;
import androidx.core.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import lorriren.ClipDataStore;
import lorriren.ErrorHandler;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import lorriren.MediaExporter;
import lorriren.MediaResolver;
import solid.infrastructure.NetworkMonitor;
import lorriren.RecommendParams;
import lorriren.WindowUtils;
import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.BitmapSaver;
import lorriren.common.util.DialogUtils;
import solid.util.PathUtils;
import lorriren.common.util.CollectionUtils;
import lorriren.StoragePaths;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.FilterConfig;
import lorriren.model.GuideStore;
import lorriren.model.UserModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.MediaType2;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.xeditor.FileHelper;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;

import java.io.File;

@Route(path = "/xeditor/activity_onlinefilter")
public class OnlineFilterActivity extends BaseActivity2<FilterPresenter, OnlineFilterScreen> {

    /**
     * Called with true when the message it receives has arg1 == 1, which is what
     * sendResultToMessenger sends.
     */
    public interface ResultListener {
        void onResult(boolean edited);
    }

    public static Intent createIntent(Context context, ResultListener listener) {
        Intent intent = new Intent(context, OnlineFilterActivity.class);
        // The Messenger travels as a Parcelable extra; its handler is tied to the main looper, so
        // the listener runs on the UI thread for every message delivered.
        intent.putExtra("messenger", new Messenger(new Handler(Looper.getMainLooper()) {
            @Override public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                listener.onResult(msg.arg1 == 1);
            }
        }));

        return intent;
    }

    private AppModel appModel;
    private boolean skipLoad = false;

    /**
     * One counter per filter, where entry i counts redo requests for filters[i]; saveCallback logs
     * a redo save only when the entry is nonzero.
     */
    private int[] redoCounts;
    private FilterConfig filterConfig;
    private String mediaPath;
    private String previewPath;
    private String uploadedUrl;
    private String resourceId;
    private Media media;
    private String fromSource;
    private GuideStore guideStore;
    private boolean directMode = false;

    private ProgressDialog progressDialog;
    /**
     * 0 shows the original, N selects filters[N-1]; the default 1 picks the first filter unless a
     * "filter_name" extra overrides it.
     */
    private int selectedIndex = 1;
    private Handler handler = new Handler();
    /**
     * Posted 200 ms after each filter request and removed when a download result arrives, so the
     * progress dialog appears only when the server takes longer than that.
     */
    private Runnable dismissTask = this::showProgressDialog;

    private Drawable currentDrawable;
    private Drawable originalDrawable;
    private Drawable thumbDrawable;
    private long startTime;
    /**
     * Set once an export finishes; a later save click in direct mode reuses it instead of saving
     * again, and onActivityResult returns its localId.
     */
    private LocalMedia savedMedia;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_filter);
        WindowUtils.setup(getWindow(), false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
        // Without a network no filter can run, so the activity ends before touching the intent.
        if (!((NetworkMonitor) ServiceLocator.getInstance().get("network_monitor")).isOn()) {
            ToastUtils.show(this, R.string.network_toast_checkNetwork);
            finish();
            return;
        }

        filterConfig = appModel.getFilterConfig();
        // A missing or empty filter list ends the activity, because every index below assumes at
        // least filters[0] exists.
        if (filterConfig == null || filterConfig.filters.length == 0) {
            Analytics2.track("photoEditMakotoShinkai", "EPError", true, "code", 1002);
            ToastUtils.show(this, R.string.media_online_filter_noSetting);
            finish();
            return;
        }
        redoCounts = new int[filterConfig.filters.length];
        for (int i = 0; i < redoCounts.length; i++) {
            redoCounts[i] = 0;
        }
        startTime = System.currentTimeMillis();
        guideStore = ServiceLocator.getInstance().getGuideStore();
        mediaPath = getIntent().getStringExtra("media_path");
        previewPath = getIntent().getStringExtra("preview_path");
        String filterName = getIntent().getStringExtra("filter_name");
        if (!TextUtils.isEmpty(filterName)) {
            // Whatever indexOf returns becomes the selection and is read with the same 0/N
            // convention as selectedIndex.
            selectedIndex = filterConfig.indexOf(filterName);
        }
        UserModel userModel = ServiceLocator.getInstance().getUserModel();
        String mode = getIntent().getStringExtra("mode");
        // normal launcher
        String from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(mode)) {
            fromSource = TextUtils.isEmpty(from) ? "shinkai" : from;
            String mediaKey = getIntent().getStringExtra("media_key");
            MediaKey parser = MediaKey.parse(mediaKey);
            // The resolver is tried first; the repository lookup by media id is the fallback when
            // it finds nothing.
            media = MediaResolver.load(parser, userModel);
            if (media == null) {
                media = ServiceLocator.getInstance()
                    .getMediaRepository()
                    .getMedia(parser.getMediaId());
            }
            if (media == null) {
                Analytics2.track("photoEditMakotoShinkai", "EPError", true, "code", 1003);
                finishInvalid();
                return;
            }
        } else
            // assistaint launcher
            if (mode.equals("direct")) {
                directMode = true;
                fromSource = "assitantShinkai";
                int base = getIntent().getIntExtra("intent_clipdata", 0);
                if (base == 0) {
                    Analytics2.track("photoEditMakotoShinkai", "EPError", true, "code", 1005);
                    finishInvalid();
                    return;
                }
                media = (Media) ClipDataStore.getInstance().get(base);
                if (media == null) {
                    finish();
                    return;
                }
            }
        // Kept only as the "resource_id" field of the cancel and save analytics events.
        resourceId = String.valueOf(MediaUtils.getMediaId(media));
        if (media instanceof LocalMedia) {
            // Media that already has a remote id needs no upload: that id becomes uploadedUrl. The
            // presenter flag is false here, while the two upload paths pass true.
            if (((LocalMedia) media).isRemote()) {
                uploadedUrl = String.valueOf(((LocalMedia) media).remoteId);
                presenter = new FilterPresenter(this, filterConfig, startTime, false);
                if (TextUtils.isEmpty(media.sourcePath)) {
                    mediaPath = String.valueOf(((LocalMedia) media).remoteId);
                } else {
                    mediaPath = media.sourcePath;
                }
                // Decodes a local bitmap from the preview or media path; only when that yields
                // nothing does the code below fall back to loading the media through MediaLoader
                // and the presenter.
                if (!TextUtils.isEmpty(previewPath) || !TextUtils.isEmpty(mediaPath)) {
                    Bitmap bitmap = FileHelper.loadBitmap(previewPath, mediaPath);
                    if (bitmap != null) {
                        originalDrawable = new BitmapDrawable(bitmap);
                        currentDrawable = originalDrawable;
                    }
                }

                if (currentDrawable == null) {
                    // The screen is built from the media itself here, so the later screen == null
                    // check skips the drawable-based constructor.
                    screen = new OnlineFilterScreen(this, getWindow().getDecorView(), media);
                    MediaLoader loader = new MediaLoader(this);
                    SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                        @Override public void onResourceReady(Drawable resource,
                            Transition<? super Drawable> glideAnimation) {
                            if (resource != null) {
                                // The 160-pixel load becomes the filter bar's base image; the
                                // screen keeps only the first base it receives.
                                thumbDrawable = resource;
                                if (screen != null) {
                                    (screen).setBaseDrawable(thumbDrawable);
                                }
                            }
                        }
                    };
                    loader.load(this, media, 160, target);

                    bind(presenter.thumbSignal, thumbCallback());
                    presenter.loadMedia(media);
                }
            } else if (((LocalMedia) media).isLocal()) {
                presenter = new FilterPresenter(this, filterConfig, startTime, true);
                bind(presenter.uploadSignal, uploadCallback());
                presenter.loadMedia(((LocalMedia) media).getUploadKey());

                originalDrawable = new BitmapDrawable(FileHelper.loadBitmap(previewPath, mediaPath));
                currentDrawable = originalDrawable;

                skipLoad = true;
                showProgressDialog();
            }
        } else if (media instanceof CloudMedia) {
            // Cloud media follows the same upload-first path as local media.
            presenter = new FilterPresenter(this, filterConfig, startTime, true);
            bind(presenter.uploadSignal, uploadCallback());
            presenter.loadMedia((CloudMedia) media);

            originalDrawable = new BitmapDrawable(FileHelper.loadBitmap(previewPath, mediaPath));
            currentDrawable = originalDrawable;

            skipLoad = true;
            showProgressDialog();
        } else {
            Analytics2.track("photoEditMakotoShinkai", "EPError", true, "code", 1004);
            finishInvalid();
            return;
        }

        if (screen == null) {
            screen = new OnlineFilterScreen(this, getWindow().getDecorView(), currentDrawable);
        }
        bind(screen.cancelSignal, cancelCallback());
        bind(screen.confirmSignal, saveClickCallback());
        bind(screen.filterSelectSignal, progressCallback());
        bind(presenter.drawablesSignal, drawablesCallback());
        bind(presenter.downloadSignal, downloadCallback());
        bind(presenter.saveSignal, saveCallback());

        // Holding the contrast button shows the original photo, and releasing or cancelling the
        // touch restores the filtered one.
        screen.contrastBtn.setOnTouchListener((v, event) -> {
            boolean handled = false;
            int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    screen.contrastBtn.setPressed(true);
                    showPreview(true);
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    screen.contrastBtn.setPressed(false);
                    showPreview(false);
                    handled = true;
                    break;
                default:
                    break;
            }
            return handled;
        });

        // The config is handed over before the first request so the presenter can map
        // selectedIndex to a filter.
        presenter.setConfig(filterConfig);
        if (!skipLoad) {
            requestFilter(false);
        }

        Analytics2.track("photoEditMakotoShinkai", "enter", true, "from", fromSource, "name",
            filterName, "resource_id", MediaUtils.getMediaId(media));

        // Builds a 160x160 thumbnail from the original bitmap. Any exception, such as the cast
        // failing for a non-bitmap drawable, leaves thumbDrawable as it was.
        if (originalDrawable != null) {
            try {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) originalDrawable;
                Bitmap filtered = BitmapSaver.resize(bitmapDrawable.getBitmap(), 160, 160);
                thumbDrawable = new BitmapDrawable(filtered);
            } catch (Exception e) {
            }
        }
        // The normal flow slides the detail bar in; direct mode has no bar, so the contrast button
        // is lifted by a 140dp bottom margin instead.
        if (!directMode) {
            screen.showDetailBar();
        } else {
            FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) screen.contrastBtn.getLayoutParams();
            params.bottomMargin =
                (int) getResources().getDimension(R.dimen.dp140);
            screen.contrastBtn.setLayoutParams(params);
        }
    }

    /**
     * True only after a download result matching the current selection; requestFilter resets it,
     * and a save click is refused while it is false.
     */
    private boolean previewReady = false;

    /**
     * Results for a stale index are dropped. For example, if the user moves from filter 2 to
     * filter 3, a late (2, drawable) result is ignored while selectedIndex is 3. A null drawable
     * for the current index shows a failure toast.
     */
    public Action1<Pair<Integer, Drawable>> downloadCallback() {
        return result -> {
            DialogUtils.dismiss(progressDialog);
            handler.removeCallbacks(dismissTask);
            if (result != null && result.first == selectedIndex) {
                if (result.second != null) {
                    previewReady = true;
                    currentDrawable = result.second;
                    screen.setPreviewDrawable(currentDrawable);
                } else {
                    ToastUtils.show(this, R.string.media_online_filter_download_failure);
                }
            }
        };
    }

    /**
     * The presenter's thumb becomes the "before" image for the contrast button; when it is null,
     * the 160-pixel Glide image is used instead.
     */
    public Action1<? super Drawable> thumbCallback() {
        return thumb -> {
            if (thumb != null) {
                originalDrawable = thumb;
            } else {
                originalDrawable = thumbDrawable;
            }
        };
    }

    /**
     * result.first is the filter index and result.second the presenter's file. That file is moved
     * to the output path. If the rename fails, or there is no file, the current preview bitmap is
     * written as WEBP at quality 100 instead. Width and height always come from the preview
     * bitmap.
     */
    public Action1<Pair<Integer, File>> saveCallback() {
        return result -> {
            Bitmap filtered = ((BitmapDrawable) currentDrawable).getBitmap();
            String outputPath = buildOutputPath(getFilterName(result.first));
            File saveFile = new File(outputPath);
            if (result.second != null) {
                File srcFile = result.second;
                if (!srcFile.renameTo(saveFile)) {
                    BitmapSaver.save(filtered, saveFile, 100, Bitmap.CompressFormat.WEBP);
                }
            } else {
                BitmapSaver.save(filtered, saveFile, 100, Bitmap.CompressFormat.WEBP);
            }
            int width = filtered.getWidth();
            int height = filtered.getHeight();
            // The index-0 check keeps redoCounts[result.first - 1] from reading index -1.
            if (result.first != 0 && redoCounts[result.first - 1] != 0) {
                Analytics2.track("photoEditMakotoShinkai",
                    filterConfig.filters[result.first - 1].name + "_redoSaveSuccess", true, "from",
                    fromSource);
            }
            MediaExporter.export(outputPath, CollectionUtils.asList(MediaType2.PHOTO), media, width,
                height, true).subscribe(exported -> {
                // Fields and views are touched only on the UI thread. With exported media the
                // share screen opens (request 1001); otherwise the activity closes.
                runOnUiThread(() -> {
                    savedMedia = exported;
                    DialogUtils.dismiss(progressDialog);
                    if (exported != null && currentDrawable != null) {
                        openShare(exported, currentDrawable);
                    } else {
                        finish();
                    }
                });
            }, new ErrorHandler());
        };
    }

    /**
     * With a raw name "IMG1", filter "sky" and a clock of 123, the name before sanitizing is
     * "Photobox_IMG1_sky123.webp", placed under the output directory; the filter name and
     * timestamp are not separated.
     */
    private String buildOutputPath(String name) {
        File inputFile = new File(mediaPath);
        String rawName = PathUtils.getFileName(inputFile);
        String outputDir = StoragePaths.getOutputDir();
        String fileName =
            "Photobox_" + rawName + "_" + name + System.currentTimeMillis();
        return outputDir + "/" + PathUtils.sanitize(fileName + ".webp");
    }

    /**
     * Maps a 1-based index to a filter name; index 0, or any index past the end, throws and falls
     * back to filters[0].
     */
    private String getFilterName(int index) {
        String name;
        try {
            name = filterConfig.filters[index - 1].name;
        } catch (Exception e) {
            name = filterConfig.filters[0].name;
        }
        return name;
    }

    /**
     * In the normal flow, hiding the detail bar is what finishes the activity, once its animation
     * ends.
     */
    @Override public void onBackPressed() {
        if (!directMode) {
            screen.hideDetailBar();
        } else {
            finish();
        }
    }

    /**
     * Request code 1001 comes from openShare; on success the saved media's local id is returned to
     * the caller.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (savedMedia != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_local_id", savedMedia.localId);
                setResult(RESULT_OK, resultIntent);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null array ends the activity. The post defers selectFilter to a later main-thread message,
     * after showFilters has installed the adapter.
     */
    private Action1<Drawable[]> drawablesCallback() {
        return drawables -> {
            if (drawables != null) {
                screen.showFilters(filterConfig, drawables, thumbDrawable);
                handler.post(() -> {
                    if (screen != null) {
                        screen.selectFilter(selectedIndex);
                    }
                });
            } else {
                finish();
            }
        };
    }

    /**
     * A filter's guide is marked shown even when its guide text is empty, so the processing
     * message is what appears in that case. The user can cancel with back but not by touching
     * outside.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        boolean hasGuide = false;
        // a filter's guide text is shown only the first time that filter is used
        if (selectedIndex != 0) {
            if (!guideStore.isShown(filterConfig.filters[selectedIndex - 1].name)) {
                guideStore.markShown(filterConfig.filters[selectedIndex - 1].name);
                if (!TextUtils.isEmpty(filterConfig.filters[selectedIndex - 1].guide)) {
                    progressDialog.setMessage(filterConfig.filters[selectedIndex - 1].guide);
                    hasGuide = true;
                }
            }
        }
        if (!hasGuide) {
            progressDialog.setMessage(getString(R.string.media_online_filter_processsing));
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Removing the pending task stops a delayed dialog from showing on a destroyed activity; a
     * known upload URL is handed to the presenter to cancel.
     */
    @Override protected void onDestroy() {
        handler.removeCallbacks(dismissTask);
        if (!TextUtils.isEmpty(uploadedUrl) && presenter != null) {
            presenter.cancelUpload(uploadedUrl);
        }
        super.onDestroy();
    }

    /**
     * The material field is null when the original (index 0) is selected.
     */
    private Action1<Void> cancelCallback() {
        return result -> {
            String filterName = null;
            if (selectedIndex != 0) {
                filterName = filterConfig.filters[selectedIndex - 1].name;
            }
            Analytics2.track("photoEditMakotoShinkai", "cancel", true, "from", fromSource,
                "resource_id", resourceId, "material", filterName);
            if (directMode) {
                finish();
            } else {
                screen.hideDetailBar();
            }
        };
    }

    /**
     * The bitmap goes through the static EditorActivity.filteredBitmap, not through the message,
     * which carries only arg1 = 1. The intent must hold the "messenger" extra set by createIntent.
     */
    public void sendResultToMessenger() {
        EditorActivity.filteredBitmap = ((BitmapDrawable) currentDrawable).getBitmap();
        Messenger messenger = getIntent().getParcelableExtra("messenger");
        Message msg = Message.obtain();
        msg.arg1 = 1;
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 has nothing to save; a preview not yet downloaded gives a failure toast. Direct mode
     * saves through the presenter, and saveCallback later dismisses the non-cancelable dialog. The
     * normal flow returns the bitmap to the caller and closes.
     */
    private Action1<Void> saveClickCallback() {
        return result -> {
            if (selectedIndex == 0) {
                if (directMode) {
                    ToastUtils.show(this, R.string.media_online_filter_notSave);
                } else {
                    screen.hideDetailBar();
                }
            } else if (!previewReady) {
                showSaveFailure();
            } else {
                String fromId = filterConfig.filters[selectedIndex - 1].name;
                Analytics2.track("photoEditMakotoShinkai", "save", true, "from", fromSource,
                    "resource_id", resourceId, "material", fromId);
                Analytics2.track("photoEditMakotoShinkai", fromId + "SaveSucess", true, "from",
                    fromSource);
                if (currentDrawable == null) {
                    if (directMode) {
                        finish();
                    } else {
                        screen.hideDetailBar();
                    }
                } else if (directMode) {
                    if (savedMedia != null && currentDrawable != null) {
                        openShare(savedMedia, currentDrawable);
                    } else {
                        presenter.saveFilter(uploadedUrl, selectedIndex);

                        // Dismissing the previous dialog first keeps it from staying on screen
                        // once the field points at the new one.
                        DialogUtils.dismiss(progressDialog);
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getString(R.string.media_online_filter_saving));
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                } else {
                    sendResultToMessenger();
                    screen.hideDetailBar();
                }
            }
        };
    }

    private void openShare(LocalMedia exported, Drawable drawable) {
        OnlineFilterShareActivity.start(this, exported, drawable, fromSource, new RecommendParams(
            fromSource, null), 1001);
    }

    /**
     * Does nothing until both images exist, so an early touch leaves the preview unchanged.
     */
    private void showPreview(boolean showOriginal) {
        if (originalDrawable != null && currentDrawable != null) {
            screen.preview.setImageDrawable(showOriginal ? originalDrawable : currentDrawable);
        }
    }

    /**
     * Index 0 means the original is already on screen, so the contrast button is hidden.
     */
    private void setContrastVisibility(int view) {
        if (view == 0) {
            screen.contrastBtn.setVisibility(View.GONE);
        } else {
            screen.contrastBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each request clears readiness and any open or pending dialog, then schedules a fresh dialog
     * 200 ms later; downloadCallback removes it if the result comes first.
     */
    private void requestFilter(boolean redo) {
        previewReady = false;
        DialogUtils.dismiss(progressDialog);
        handler.removeCallbacks(dismissTask);
        presenter.requestFilter(uploadedUrl, selectedIndex, redo);
        handler.postDelayed(dismissTask, 200);
    }

    /**
     * Tapping the selected filter again re-runs it only if that filter's redo field is 1, and
     * counts the redo. Choosing another index switches to it; index 0 shows the original with no
     * server request.
     */
    private Action1<Integer> progressCallback() {
        return index -> {
            setContrastVisibility(index);
            if (selectedIndex == index) {
                if (index > 0 && filterConfig.filters[selectedIndex - 1].redo == 1) {
                    String filterName = filterConfig.filters[selectedIndex - 1].name;
                    redoCounts[selectedIndex - 1]++;
                    Analytics2.track("photoEditMakotoShinkai", filterName + "_redoProcessSuccess",
                        true, "numbers", redoCounts[selectedIndex - 1], "from", fromSource);
                    requestFilter(true);
                }
            } else {
                selectedIndex = index;
                if (index == 0) {
                    screen.setPreviewDrawable(originalDrawable);
                } else {
                    String filterName = filterConfig.filters[selectedIndex - 1].name;
                    Analytics2.track("photoEditMakotoShinkai", filterName + "ProcessSucess", true,
                        "from", fromSource);
                    requestFilter(false);
                }
            }
        };
    }

    /**
     * An empty result means the upload failed; error code 50002 gets the not-valid message. On
     * success the filter is requested directly rather than through requestFilter, since the upload
     * dialog is already showing.
     */
    private Action1<String> uploadCallback() {
        return result -> {
            if (TextUtils.isEmpty(result)) {
                if (presenter.getErrorCode() == 50002) {
                    ToastUtils.show(this, R.string.media_online_filter_notValid);
                } else {
                    ToastUtils.show(this, R.string.media_online_filter_upload_failure);
                }
                DialogUtils.dismiss(progressDialog);
                finish();
            } else {
                uploadedUrl = result;
                presenter.requestFilter(uploadedUrl, selectedIndex, false);
            }
        };
    }

    private void finishInvalid() {
        ToastUtils.show(this, R.string.media_online_filter_notValid);
        finish();
    }

    /**
     * Picks the toast by network state, so a missing connection is reported as such rather than as
     * an unknown failure.
     */
    private void showSaveFailure() {
        if (!((NetworkMonitor) ServiceLocator.getInstance().get("network_monitor")).isOn()) {
            ToastUtils.show(this, R.string.network_toast_checkNetwork);
        } else {
            ToastUtils.show(this, R.string.media_online_filter_unknown_failure);
        }
    }
}
