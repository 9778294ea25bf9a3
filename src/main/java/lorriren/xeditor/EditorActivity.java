/*
 * Runs a photo editing screen: it loads one picture from intent extras, shows it, and lets the
 * user pass it through tool plugins such as filter, crop, beauty, mosaic, bling, graffiti, text
 * and enhance. Each tool result comes back through onImageSaved, which makes it the current
 * bitmap, pushes the previous one onto the helper's undo history and writes it to a temporary JPEG
 * whose path becomes the current tag. Whether the picture was edited is judged by comparing the
 * current bitmap with the original by identity, which drives the compare button and the exit
 * dialog. Saving first makes sure the original file is local, downloading it if needed, then
 * writes the current bitmap as a JPEG into the save directory, imports it into the editor album
 * and finishes with the new local id.
 */
package lorriren.xeditor;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import lorriren.AccountManager;
import lorriren.ActivityResultParser;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.BeanKeys;
import lorriren.BeautyEditItem;
import lorriren.CropEditItem;
import lorriren.EditItem;
import lorriren.EmptyEditItem;
import lorriren.FilterEditItem;
import lorriren.ImageLoader;
import lorriren.MediaConverter;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import lorriren.StatusBarUtils;
import lorriren.StickerHelper;
import lorriren.WindowUtils;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import lorriren.common.util.BitmapUtils;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.FileDeleter;
import lorriren.ImageSizeUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.MediaScanUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.ToastUtils;
import lorriren.common.util.ViewUtils3;
import lorriren.model.DeviceMediaModel;
import lorriren.model.RecommendModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Sticker;
import lorriren.model.error.EPOutOfMemoryError;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.module.proxy.XeditorProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presenters.Presenters;
import lorriren.xeditor.plugins.PluginHost;

import java.io.File;
import java.util.List;

@Route(path = "/xeditor/activity_editor")
public class EditorActivity extends BaseActivity2<FileHelper, EditorView> implements EditorHelper.HistoryListener, EditorHelper.ToolPanelListener, PluginHost {
    /** The online filter's result, handed over beside the message that tells its caller of it. */
    public static Bitmap filteredBitmap;

    /**
     * Path of the original media file; replaced by the downloaded path when the file is not local
     * at save time.
     */
    private String mediaPath;
    private String previewPath;
    private String saveDir;
    private String outputPath;
    private Bitmap originBitmap, currentBitmap, savedBitmap;
    /**
     * Empty while the original is shown; otherwise the path of the temporary JPEG written for the
     * current bitmap in onImageSaved.
     */
    private String currentTag = "";
    private MediaItem2 saveResult;
    private String mediaId;
    private EditorView editorView;
    private EditorHelper editorHelper;
    private EditorSettings pluginManager;
    private StickerHelper stickerHelper;
    /**
     * True while a tool panel or default action is active; onBackPressed uses it to cancel the
     * tool instead of leaving.
     */
    private boolean editing;
    /**
     * Null until a tool is chosen; with null, setToolVisible touches no panel and back goes
     * straight to confirmExit.
     */
    private EditMode currentMode = null;
    private EditItem defaultAction;
    private List<EditItem> defaultActions;
    private Media media;
    private long[] pictureTags;
    private String fromSource = "";
    private FileHelper fileHelper;
    private boolean selfie;
    /** The picture the stickers screen hands back to its caller (it returns only whether it edited). */
    public static Bitmap resultBitmap;

    /**
     * While editing, back cancels the plugin for the current mode. Only when no tool is active, or
     * the mode is unknown, does it lead to the exit check.
     */
    @Override
    public void onBackPressed() {
        if (editing) {
            if (currentMode == EditMode.BEAUTY) {
                pluginManager.cancelBeauty();
            } else if (currentMode == EditMode.FILTER) {
                pluginManager.cancelFilter();
            } else if (currentMode == EditMode.CROP) {
                pluginManager.cancelCrop();
            } else if (currentMode == EditMode.MOSAIC) {
                pluginManager.cancelMosaic();
            } else if (currentMode == EditMode.BLING) {
                pluginManager.cancelBling();
            } else if (currentMode == EditMode.GRAFFITI) {
                pluginManager.cancelGraffiti();
            } else if (currentMode == EditMode.TEXT_EDITOR) {
                pluginManager.cancelText();
            } else if (currentMode == EditMode.ENHANCE) {
                pluginManager.cancelEnhance();
            } else {
                confirmExit();
            }
        } else {
            confirmExit();
        }
    }

    /**
     * A font scale above 1 is forced back to 1 on the resources' configuration before super runs.
     * For example, 1.3 becomes 1.0, while 0.85 is left as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().fontScale > 1) {
            Configuration configuration = getResources().getConfiguration();
            configuration.fontScale = (float) 1;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics2.pageEnd(AnalyticsPage.PHOTO_EDITOR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.info("EP_EditorActivity", "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editor);

        WindowUtils.setupWindow(getWindow());
        StatusBarUtils.setLightMode(getWindow(), false);
        StatusBarUtils.setTranslucent(getWindow());

        // readIntentExtras must run before createHelpers, because the EditorSettings constructor
        // reads the fields it fills. A false result means a toast was already shown, so the screen
        // simply closes.
        if (!readIntentExtras()) {
            finish();
            return;
        }

        createHelpers(savedInstanceState);

        editorView.photoView.setImageBitmap(originBitmap);
        // Starting with currentBitmap identical to originBitmap is what every later "edited?"
        // check (compare button, exit dialog) relies on.
        currentBitmap = originBitmap;

        bindActions();

        String localupDir = PathUtils.getLocalUpDir(this);

        SizeFormatter.makeDirs(localupDir);

        // The local upload directory is created and kept out of the media scanner.
        MediaScanUtils.excludeFromScan(localupDir);

        // With no default action from the caller, the toolbar is shown; otherwise applyAction
        // opens the matching tool directly.
        if (!applyDefaultAction()) {
            editorView.showToolbar(true, (Action1) null);
        }

        Analytics2.editorEvent("enter", fromSource, mediaId);
        Analytics2.pageStart(AnalyticsPage.PHOTO_EDITOR);

        Logger2.info("EP_EditorActivity", "onCreate DONE");
    }

    public boolean applyDefaultAction() {
        if (defaultAction != null) {
            applyAction(defaultAction);
            return true;
        }
        return false;
    }

    /**
     * The shown bitmap moves onto the redo stack and is recycled before being replaced. A null
     * bitmap from the history stands for the original, so the tag goes back to empty.
     */
    @Override
    public void undo(Bitmap bitmap, String tag) {
        editorHelper.pushRedo(currentBitmap, currentTag);
        BitmapUtils.recycle(currentBitmap);

        if (bitmap == null) {
            currentBitmap = originBitmap;
            currentTag = "";
            editorView.photoView.setImageBitmap(currentBitmap);
        } else {
            currentBitmap = bitmap;
            currentTag = tag;
            editorView.photoView.setImageBitmap(currentBitmap);
        }

        // enable Compare btn
        editorView.setCompareEnabled(originBitmap != currentBitmap);

        trackEvent("clickUndo");
    }

    /**
     * The original is pushed as null with the tag "origin_image", the same marker onImageSaved
     * uses, so undo can later restore originBitmap. The false flag differs from the true passed by
     * onImageSaved.
     */
    @Override
    public void redo(Bitmap bitmap, String tag) {
        if (currentBitmap == originBitmap) {
            editorHelper.pushUndo(null, "origin_image", false);
        } else {
            editorHelper.pushUndo(currentBitmap, currentTag, false);
        }

        currentBitmap = bitmap;
        currentTag = tag;
        editorView.photoView.setImageBitmap(currentBitmap);

        // enable Compare btn
        editorView.setCompareEnabled(originBitmap != currentBitmap);

        trackEvent("clickRedo");
    }

    @Override
    public void updateUndoRedo(boolean undoEnable, boolean redoEnable) {
        editorView.undoButton.setVisibility(View.VISIBLE);
        editorView.redoButton.setVisibility(View.VISIBLE);
        editorView.undoButton.setEnabled(undoEnable);
        editorView.redoButton.setEnabled(redoEnable);

        // Before Lollipop the buttons are tinted by hand: white when enabled, grey when disabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            editorView.undoButton.setTintColor(undoEnable ? getResources().getColor(R.color.font_white) : getResources().getColor(R.color.font_grey));
            editorView.redoButton.setTintColor(redoEnable ? getResources().getColor(R.color.font_white) : getResources().getColor(R.color.font_grey));
        }
    }

    @Override
    public void closeToolPanel() {
        setToolVisible(false);
    }

    @Override
    public void restoreCurrentImage() {
        editorView.photoView.setImageBitmap(currentBitmap);
    }

    /**
     * True only for a bitmap that is neither the original nor the one now shown.
     */
    @Override
    public boolean isNewBitmap(Bitmap bitmap) {
        return bitmap != originBitmap && bitmap != currentBitmap;
    }

    // bitmap是处理结果
    @Override
    public void onImageSaved(Bitmap bitmap, final String category, final String source) {
        // A null result, or the bitmap already shown, is ignored, so nothing is pushed or
        // recorded. The operation is logged as "category-source", for example
        // "bling-beautySuggestion".
        if (currentBitmap != bitmap && bitmap != null) {
            editorHelper.addOperation(category + "-" + source);

            // recycle old bitmap
            if (currentBitmap != originBitmap) {
                editorHelper.pushUndo(currentBitmap, currentTag, true);
                final Bitmap imageBitmap = currentBitmap;
                // The replaced bitmap is handed to BitmapRecycler through a post on the content
                // view, so that work runs after this message rather than inline.
                editorView.contentView.post(new BitmapRecycler(imageBitmap));
            } else {
                editorHelper.pushUndo(null, "origin_image", true);
            }

            currentBitmap = bitmap;
            editorView.photoView.setImageBitmap(currentBitmap);

            // saveforUNDO
            currentTag = fileHelper.createTempPath();
            if (currentBitmap != null && !SizeFormatter.isBlank(currentTag)) {
                BitmapUtils.save(currentBitmap, new File(currentTag), 90, Bitmap.CompressFormat.JPEG);
            }

            // enable Compare btn
            editorView.setCompareEnabled(originBitmap != bitmap);
        }
    }

    /**
     * Static so that helper callbacks holding the activity can release a bitmap through
     * BitmapUtils.
     */
    static final void recycleBitmap(Bitmap imageBitmap) {
        BitmapUtils.recycle(imageBitmap);
    }

    /**
     * Plugins and the history helper are released first, and the image view is cleared before the
     * bitmaps are recycled so the view no longer holds them. The editor temp directory is deleted
     * last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pluginManager != null) {
            pluginManager.release();
        }

        if (editorView != null && editorView.photoView != null) {
            editorView.photoView.setImageBitmap(null);
        }

        if (editorHelper != null) {
            editorHelper.release();
        }

        BitmapUtils.recycle(currentBitmap);
        BitmapUtils.recycle(originBitmap);
        BitmapUtils.recycle(savedBitmap);

        clearTempFiles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 calls toggleToolbar with false. On 1002, only RESULT_OK closes the screen,
        // returning the saved local id if one exists. Request 105 is forwarded to the plugin
        // manager.
        if (requestCode == 1001) {
            editorView.toggleToolbar(false, (PublishSubject) null);
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                if (saveResult != null) {
                    Intent intent = new Intent();
                    intent.putExtra("result_local_id", saveResult.localId);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        } else if (105 == requestCode) {
            pluginManager.handleResult(resultCode, data);
        }
    }

    /**
     * Builds the view, file, history, sticker and plugin helpers. EditorSettings receives the
     * parsed extras and the saved instance state.
     */
    private void createHelpers(Bundle savedInstanceState) {
        editorView = new EditorView(this, selfie);
        fileHelper = new FileHelper(this);

        editorHelper = new EditorHelper(this, this);

        stickerHelper = new StickerHelper(this);

        pluginManager = new EditorSettings
                (this, fromSource, media, mediaId, previewPath, mediaPath, pictureTags, defaultAction, selfie, savedInstanceState);
    }

    /**
     * Only beauty, filter, crop and empty items are handled; any other item type just sets
     * editing. The beauty level is stored in the static EditorSettings.beautyLevel before the
     * beauty plugin opens.
     */
    private void applyAction(EditItem editItem) {
        editing = true;

        if (editItem instanceof BeautyEditItem) {
            currentMode = EditMode.BEAUTY;
            EditorSettings.beautyLevel = ((BeautyEditItem) editItem).level;
            pluginManager.openBeauty(currentBitmap);
        } else if (editItem instanceof FilterEditItem) {
            currentMode = EditMode.FILTER;
            pluginManager.openFilter(currentBitmap, null);
        } else if (editItem instanceof CropEditItem) {
            currentMode = EditMode.CROP;
            pluginManager.openCrop(currentBitmap);
        } else if (editItem instanceof EmptyEditItem) {
            applyBling();
        }
    }

    /**
     * Offline, it toasts, shows the toolbar and leaves currentMode unchanged. It reads the sticker
     * list and image URI from defaultAction, which is the item applyAction was given.
     */
    private void applyBling() {
        if (!AccountManager.networkState().isOn()) {
            ToastUtils.show(this, R.string.network_toast_checkNetwork);
            editorView.showToolbar(true, (Action1) null);
            return;
        }

        // With neither stickers nor an image URI, the bling tool itself opens. Otherwise the
        // toolbar is shown and stickers win over the URI when both are present.
        if (CollectionUtils.isEmpty(((EmptyEditItem) defaultAction).stickers) && TextUtils.isEmpty(((EmptyEditItem) defaultAction).imageUri)) {
            currentMode = EditMode.BLING;
            pluginManager.openBling(currentBitmap, null);
        } else {
            editorView.showToolbar(true, (Action1) null);

            if (!CollectionUtils.isEmpty(((EmptyEditItem) defaultAction).stickers)) {
                applyStickers(((EmptyEditItem) defaultAction).stickers);
            } else {
                if (!TextUtils.isEmpty(((EmptyEditItem) defaultAction).imageUri)) {
                    loadSuggestionImage(((EmptyEditItem) defaultAction).imageUri);
                }
            }
        }
    }

    /**
     * A loaded drawable that is not a BitmapDrawable yields null, which onImageSaved ignores, so
     * the picture stays unchanged.
     */
    private void loadSuggestionImage(String uri) {
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition transition) {
                Bitmap bitmap = null;
                if (resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource).getBitmap();
                }
                onImageSaved(bitmap, "bling", "beautySuggestion");
            }
        };
        ImageLoader.load(this, uri, ImageLoader.options().noPlaceholder(true), target, null);
    }

    /**
     * Stickers are always drawn onto the original, not the current bitmap. The work runs on the io
     * scheduler, with the size checked first, and the result is delivered on the main thread.
     */
    private void applyStickers(final List<Sticker> stickers) {
        Observable.just(originBitmap).flatMap(new Func1<Bitmap, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(Bitmap originBitmap) {
                ImageSizeUtils.validateSize(EditorActivity.this, originBitmap.getWidth(), originBitmap.getHeight());

                Bitmap bitmap;

                try {
                    bitmap = stickerHelper.apply(originBitmap, stickers);
                } catch (OutOfMemoryError error) {
                    throw new EPOutOfMemoryError("StickersActivity setStickerBitmap", error);
                }

                return Observable.just(bitmap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BlingSuggestionAction(this), ErrorAction.PRINT);
    }

    /**
     * Records the sticker result like any tool result, under the operation
     * "bling-beautySuggestion".
     */
    final void showBlingSuggestion(Bitmap bitmap) {
        onImageSaved(bitmap, "bling", "beautySuggestion");
    }

    static final void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Returns false, after showing a toast, when the media key is missing, no media is found, or
     * neither file can be loaded. Everything else has a fallback.
     */
    private boolean readIntentExtras() {
        mediaPath = getIntent().getStringExtra("media_path");
        previewPath = getIntent().getStringExtra("preview_path");
        saveDir = getIntent().getStringExtra("save_dir");
        fromSource = getIntent().getStringExtra("from");
        selfie = getIntent().getBooleanExtra("if_selfie", false);

        String mediaKeyJson = getIntent().getStringExtra("media_key");
        MediaKey mediaKey = MediaKey.parse(mediaKeyJson);

        pictureTags = getIntent().getLongArrayExtra("picture_tags");
        //noinspection unchecked
        defaultActions = getIntent().getParcelableArrayListExtra("default_actions");
        // Only the last item of the default_actions list is used.
        if (defaultActions != null && defaultActions.size() > 0) {
            defaultAction = defaultActions.get(defaultActions.size() - 1);
        } else {
            defaultAction = null;
        }

        if (mediaKey == null) {
            ToastUtils.show(this, R.string.editor_toast_cannotLoadResource);
            return false;
        }

        // The media is looked up through the account's media source first, then in the session's
        // device media model by local id.
        media = MediaConverter.toMedia(mediaKey, AccountManager.mediaSource());
        if (media == null) {
            media = ((DeviceMediaModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_DEVICE_MEDIA_MODEL)).getMedia(mediaKey.getLocalId());
        }
        if (media == null) {
            ToastUtils.show(this, R.string.editor_toast_cannotLoadResource);
            return false;
        }

        mediaId = String.valueOf(MediaUtils.getMediaId(media));

        if (TextUtils.isEmpty(saveDir)) {
            saveDir = PathUtils.getDefaultSaveDir();
        }

        // Fails only when both the preview and the media file are missing. FileHelper.loadBitmap
        // receives both paths, and any Throwable from it, including running out of memory, counts
        // as a failure.
        if (!SizeFormatter.fileExists(previewPath) && !SizeFormatter.fileExists(mediaPath)) {
            ToastUtils.show(this, R.string.editor_toast_cannotLoadResource);
            return false;
        } else {
            try {
                originBitmap = FileHelper.loadBitmap(previewPath, mediaPath);
            } catch (Throwable throwable) {
                ToastUtils.show(this, R.string.editor_toast_cannotLoadResource);
                return false;
            }
        }

        return true;
    }

    /**
     * Each view event stream is connected to a small handler object that calls back into one of
     * the package-private methods below.
     */
    private void bindActions() {
        connect(editorView.undoClicks, new UndoClick(this));
        connect(editorView.redoClicks, new RedoClick(this));

        connect(editorView.cancelClicks, new CancelClick(this));
        connect(editorView.saveClicks, new SaveClick(this));
        connect(editorView.moreClicks, new MoreClick(this));

        connect(editorView.filterToolClicks, new FilterToolClick(this));
        connect(editorView.cropToolClicks, new CropToolClick(this));
        connect(editorView.beautyToolClicks, new BeautyToolClick(this));

        connect(editorView.mosaicToolClicks, new MosaicToolClick(this));
        connect(editorView.blingToolClicks, new BlingToolClick(this));
        connect(editorView.graffitiToolClicks, new GraffitiToolClick(this));
        connect(editorView.textToolClicks, new TextToolClick(this));
        connect(editorView.enhanceToolClicks, new EnhanceToolClick(this));

        // 应用到图片
        connect(editorView.filterPanel, new FilterApplyClick(this));
        connect(editorView.beautyPanel, new BeautyApplyClick(this));
        connect(editorView.cropPanel, new CropApplyClick(this));
        connect(editorView.mosaicPanel, new MosaicApplyClick(this));
        connect(editorView.blingPanel, new BlingApplyClick(this));
        connect(editorView.graffitiPanel, new GraffitiApplyClick(this));
        connect(editorView.textPanel, new TextApplyClick(this));
        connect(editorView.enhancePanel, new EnhanceApplyClick(this));

        // compare
        editorView.compareArea.setOnTouchListener(new CompareTouchListener(this));
    }

    //cancelClickObservable
    final void onCancelClick(Void v) {
        confirmExit();
        trackEvent("clickCancel");
    }

    //saveClickObservable
    final void onSaveClick(Void v) {
        saveInBackground();
        trackEvent("clickSave");
    }

    //redoClickObservable
    final void onRedoClick(Void v) {
        editorHelper.redo();
    }

    //undoClickObservable
    final void onUndoClick(Void v) {
        editorHelper.undo();
    }

    //moreClickObservable
    final void onMoreClick(Void v) {
        Analytics2.editorEvent("clickMore", fromSource, mediaId);
        ServiceLocator2.get(XeditorProxy.class).showEditorHelpDialog(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HelpTypeAction(this));
    }

    /**
     * Only type 0, which opens help, is accepted; any other value throws IllegalArgumentException.
     */
    final void onHelpType(Integer type) {
        if (type == 0) {
            ServiceLocator2.get(XeditorProxy.class).gotoHelp(this);
        } else {
            throw new IllegalArgumentException("unknow type" + type);
        }
    }

    //filterToolClickObservable
    final void onFilterTool(View v) {
        currentMode = EditMode.FILTER;
        showToolPanel(v);
    }

    //cropToolClickObservable
    final void onCropTool(View v) {
        currentMode = EditMode.CROP;
        showToolPanel(v);
    }

    //beautyToolClickObservable
    final void onBeautyTool(View v) {
        currentMode = EditMode.BEAUTY;
        showToolPanel(v);
    }

    //mosaicToolClickObservable
    final void onMosaicTool(View v) {
        currentMode = EditMode.MOSAIC;
        showToolPanel(v);
    }

    //blingToolClickObservable
    final void onBlingTool(View v) {
        // Offline, the bling panel is not opened and the mode stays as it was.
        if (!AccountManager.networkState().isOn()) {
            ToastUtils.show(this, R.string.network_toast_checkNetwork);
            return;
        }
        currentMode = EditMode.BLING;
        showToolPanel(v);
    }

    //graffitiToolClickObservable
    final void onGraffitiTool(View v) {
        currentMode = EditMode.GRAFFITI;
        showToolPanel(v);
    }

    //textToolClickObservable
    final void onTextTool(View v) {
        currentMode = EditMode.TEXT_EDITOR;
        showToolPanel(v);
    }

    //enhanceToolClickObservable
    final void onEnhanceTool(View v) {
        currentMode = EditMode.ENHANCE;
        showToolPanel(v);
    }

    //filterApplyClickObservable
    final void onFilterApply(Void v) {
        // The filter tool is given the current temp JPEG path, or null while the original is
        // shown, alongside the bitmap.
        pluginManager.openFilter(currentBitmap, currentBitmap == originBitmap ? null : currentTag);
    }

    //beautyApplyClickObservable
    final void onBeautyApply(Void v) {
        pluginManager.openBeauty(currentBitmap);
    }

    //cropApplyClickObservable
    final void onCropApply(Void v) {
        pluginManager.openCrop(currentBitmap);
    }

    //mosaicApplyClickObservable
    final void onMosaicApply(Void v) {
        pluginManager.openMosaic(currentBitmap);
    }

    //blingApplyClickObservable
    final void onBlingApply(Void v) {
        // Like filter, bling is given the temp path of the current result, or null for the
        // original.
        pluginManager.openBling(currentBitmap, currentBitmap == originBitmap ? null : currentTag);
    }

    //graffitiApplyClickObservable
    final void onGraffitiApply(Void v) {
        pluginManager.openGraffiti(currentBitmap);
    }

    //textApplyClickObservable
    final void onTextApply(Void v) {
        pluginManager.openText(currentBitmap);
    }

    //enhanceApplyClickObservable
    final void onEnhanceApply(Void v) {
        pluginManager.openEnhance(currentBitmap);
    }

    //compareTouchObservable
    final boolean onCompareTouch(View v, MotionEvent event) {
        // Pressing shows the original, and lifting or cancelling restores the current bitmap.
        // Returning true for down keeps the later events of the gesture coming here; other actions
        // return false.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                editorView.compareButton.setPressed(true);
                editorView.photoView.setImageBitmap(originBitmap);
                Analytics2.editorEvent("clickCompare", fromSource, mediaId);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                editorView.compareButton.setPressed(false);
                editorView.photoView.setImageBitmap(currentBitmap);
                return true;
        }
        return false;
    }

    /**
     * Each counter is sent as "count/limit", for example "3/10" for undo, followed by the number
     * of recorded operations.
     */
    private void trackEvent(String object) {
        Analytics2.editorEvent(object, fromSource, mediaId,
                editorHelper.undoCount + "/" + editorHelper.undoLimit,
                editorHelper.redoCount + "/" + editorHelper.redoLimit,
                editorHelper.cachedCount + "/" + editorHelper.cacheLimit,
                editorHelper.memoryUndoCount + "/" + editorHelper.memoryUndoLimit,
                editorHelper.memoryRedoCount + "/" + editorHelper.memoryRedoLimit,
                editorHelper.operations.size()
        );
    }

    /**
     * The identity check means an unedited picture closes at once with RESULT_CANCELED. An edited
     * one shows the exit dialog, and the answer goes to onExitConfirmed.
     */
    private void confirmExit() {
        boolean imageChanged = originBitmap != currentBitmap;
        if (!imageChanged) {
            finishCanceled();
            return;
        }

        ServiceLocator2.get(XeditorProxy.class).showExitEditDialog(this)
                .subscribe(new ExitDialogAction(this));
    }

    final void onExitConfirmed(Boolean confirmed) {
        if (confirmed) {
            finishCanceled();
            trackEvent("clickAlertConfirm");
        } else {
            trackEvent("clickAlertCancel");
        }
    }

    private void finishCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void saveInBackground() {
        new Thread(new SaveRunnable(this)).start();
    }

    /**
     * The source observable yields a local path to the original, and SaveFunc maps it on the io
     * scheduler. A failure re-enables the save UI through setSaving(false) on the main thread.
     */
    private void saveEditedImage() {
        Observable<String> observable = createDownloadObservable();

        observable
                .subscribeOn(Schedulers.io())
                .map(new SaveFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<String>() {
                    @Override
                    public void onNext(String result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        editorView.setSaving(false);
                    }
                });
    }

    /**
     * An empty result reports a failed save; any other result goes on to write the file. The value
     * is passed through unchanged.
     */
    final String onSaveFinished(String result) {
        if (TextUtils.isEmpty(result)) {
            editorView.onSaveFailed();
        } else {
            saveToFile();
        }

        return result;
    }

    private Observable<String> createDownloadObservable() {
        return Observable.create(new DownloadSource(this));
    }

    /**
     * A local original is emitted and completed at once. Otherwise it is downloaded, an empty path
     * is turned into an error, and a good path replaces mediaPath so the existence check in
     * saveToFile passes.
     */
    final void subscribeSource(final Subscriber<? super String> subscriber) {
        if (SizeFormatter.fileExists(mediaPath)) {
            subscriber.onNext(mediaPath);
            subscriber.onCompleted();
        } else {
            Presenters
                    .downloadOriginalFile(this, media)
                    .subscribe(new SimpleSubscriber2<String>() {
                        @Override
                        public void onNext(String path) {
                            if (TextUtils.isEmpty(path)) {
                                subscriber.onError(new IllegalArgumentException("download failed"));
                                return;
                            }
                            mediaPath = path;
                            subscriber.onNext(path);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            subscriber.onError(e);
                        }
                    });
        }
    }

    public void clearTempFiles() {
        File workDir = new File(PathUtils.getEditorTempDir(this));
        SizeFormatter.delete(workDir);
    }

    /**
     * Shows progress on the UI thread, then fails early if the original is still missing or there
     * is no current bitmap.
     */
    private void saveToFile() {
        runOnUiThread(ProgressRunnable.create(editorView));

        // The editor temp directory, including the undo JPEGs named by currentTag, is removed
        // only once the final file has been written.
        if (!SizeFormatter.fileExists(mediaPath) || currentBitmap == null) {
            editorView.onSaveFailed();
        } else {
            boolean exifFailed = true;
            int width = 0, height = 0;

            try {
                // A copy is written rather than currentBitmap itself; the copy is kept in
                // savedBitmap and recycled in onDestroy.
                savedBitmap = BitmapUtils.copy(currentBitmap);
                if (savedBitmap == null) {
                    editorView.onSaveFailed();
                    return;
                }

                width = savedBitmap.getWidth();
                height = savedBitmap.getHeight();
                // The output name comes from FileHelper.buildFileName applied to the original
                // path, placed under saveDir.
                outputPath = saveDir + "/" + FileHelper.buildFileName(mediaPath);

                // exifFailed is true when the JPEG write reports failure or an exception is thrown.
                exifFailed = !BitmapUtils.save(savedBitmap, new File(outputPath), 90, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                e.printStackTrace();
                // an exception here is reported as a failed save
                exifFailed = true;
            }

            if (exifFailed) {
                runOnUiThread(ErrorRunnable.create(editorView));
            } else {
                clearTempFiles();
                // The width and height of the written copy go on to the import step on the UI
                // thread.
                runOnUiThread(new ShowResultRunnable(this, width, height));
            }
        }
    }

    final void onSaveCompleted(int width, int height) {
        // Attributes are copied from the original file to the output and tagged "ep_media_id:"
        // plus the id, for example "ep_media_id:42". The scanner is notified before the file is
        // imported into the editor album with its size.
        FileDeleter.copyAttributes(mediaPath, outputPath, false, "ep_media_id:" + mediaId);
        FileDeleter.notifyScanner(outputPath);
        ActivityResultParser.importFile(outputPath, CollectionUtils.asList(new Album[]{Album.EDITOR}), media, width, height, true)
                .subscribe(new MediaSavedAction(this));
    }

    /**
     * The item is kept in saveResult, which onActivityResult returns for request 1002. A non-zero
     * card_id reports action 3 to the recommend model when that model exists.
     */
    final void onMediaSaved(MediaItem2 item) {
        saveResult = item;

        DialogUtils.dismiss(editorView.progressDialog);

        // update recommend card
        long cardId = getIntent().getLongExtra("card_id", 0);
        if (cardId != 0) {
            RecommendModel recommendModel =
                    (RecommendModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
            if (recommendModel != null) {
                recommendModel.reportCardAction(cardId, 3, null);
            }
        }

        String toastStr = getResources().getString(R.string.media_online_filter_shareSaveTip);
        ToastUtils.show(this, toastStr + outputPath);

        // With an item, the screen finishes with RESULT_OK and its local id; without one, it
        // finishes with whatever result was set before.
        if (item != null) {
            Logger2.debug("EP_EditorActivity", "saveMediaInfo = " + item.toString());
            Intent intent = new Intent();
            intent.putExtra("result_local_id", item.localId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    private void showToolPanel(View v) {
        ViewUtils3.highlight(v);
        setToolVisible(true);
    }

    /**
     * Shows or hides the panel that matches currentMode. On hide, the compare button is refreshed
     * because the tool may have changed the picture. editing then mirrors the visibility.
     */
    private void setToolVisible(boolean isVisible) {
        if (EditMode.CROP == currentMode) {
            editorView.setPanelVisible(isVisible, editorView.cropPanel);
        } else if (EditMode.FILTER == currentMode) {
            editorView.setPanelVisible(isVisible, editorView.filterPanel);
        } else if (EditMode.BEAUTY == currentMode) {
            editorView.setPanelVisible(isVisible, editorView.beautyPanel);
        } else if (EditMode.MOSAIC == currentMode) {
            editorView.setPanelVisible(isVisible, editorView.mosaicPanel);
        } else if (EditMode.BLING == currentMode) {
            editorView.setPanelVisible(isVisible, editorView.blingPanel);
        } else if (EditMode.GRAFFITI == currentMode) {
            editorView.setPanelVisible(isVisible, editorView.graffitiPanel);
        } else if (EditMode.TEXT_EDITOR == currentMode) {
            editorView.setPanelVisible(isVisible, editorView.textPanel);
        } else if (EditMode.ENHANCE == currentMode) {
            editorView.setPanelVisible(isVisible, editorView.enhancePanel);
        }

        if (!isVisible) {
            editorView.setCompareEnabled(originBitmap != currentBitmap);
        }

        editing = isVisible;

        if (isVisible) {
            onToolShown();
        }
    }

    private void onToolShown() {
        if (currentMode == EditMode.FILTER) {
        }
    }

    final void saveAndFinish() {
        saveEditedImage();
    }

    /**
     * The eight tools the screen can switch between; currentMode holds one of them, or null before
     * any tool is chosen.
     */
    public enum EditMode {
        FILTER, CROP, BEAUTY, MOSAIC, BLING, GRAFFITI, TEXT_EDITOR, ENHANCE
    }
}
