/*
 * Shows one feed image full screen, lets the user save or share it and, when an original resource
 * is known, compare it with a restyled version and switch between the two. onCreate reads the
 * intent extras and picks one of three presenters: ResourceDetailMode for a JSON sticker spec,
 * UrlDetailMode for a URL with an origin resource, or SpecDetailMode for a bare URL. The
 * presenters run ImageLoadTask subclasses wrapped in Observable.create; each task emits one (file,
 * drawable) pair or an error on the main thread. Results land in shared fields that showImages,
 * the save path and the analytics calls read. ImageSaver copies the shown file to the rule's save
 * file, and the DetailMode subclasses report card actions for it.
 */
package lorriren.feed;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;

import lorriren.AccountManager;
import rx.functions.Action0;
import lorriren.ActivityTransition;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import android.graphics.drawable.Animatable;
import lorriren.AssistantPresenter;
import lorriren.AsyncObservables;
import lorriren.BeanKeys;
import lorriren.DetailRequest;
import lorriren.DetailRequests;
import lorriren.DisplayRule;
import lorriren.Function;
import lorriren.GsonHelper;
import lorriren.ImageLoadCallback;
import lorriren.ImageLoader;
import lorriren.MediaMapper;
import rx.Observable;
import lorriren.ResponseUnwrapper;
import lorriren.SchemaExtra;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServerConfig;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.SessionSource;
import lorriren.ShareAction;
import com.bumptech.glide.request.target.SimpleTarget;
import rx.Subscriber;
import com.bumptech.glide.request.transition.Transition;
import lorriren.common.util.ActivityUtil;
import lorriren.common.util.FileDeleter;
import lorriren.common.util.MediaScanUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.ToastUtils;
import lorriren.feed.widget.InlineBottomShareBar;
import lorriren.model.LibraryModel;
import lorriren.model.api.response.NStickerResponse;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;
import lorriren.model.error.EPServerError;
import lorriren.presentation.module.proxy.FeedProxy;
import lorriren.presentation.ui.BaseActivity2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Route(path = "/feed/activity_singleImageDetail")
public class SingleImageDetailActivity extends BaseActivity2<AssistantPresenter, SingleImageDetailScreen> {

    /**
     * Format for the restyle request: %1$d takes the origin media id and %2$d a millisecond
     * timestamp, both filled in by UrlDetailMode.prepareSource.
     */
    private static final String drawUrlFormat = ServerConfig.baseUrl + "/draw/%1$d?style=sticker&time=%2$d";

    private String pageTitle;
    private String url;
    private int width;
    private int height;
    private DisplayRule rule;
    private SchemaExtra extraSchema;
    private long cardId;
    /**
     * Read from the intent, then overwritten by toggleChange and applyChange; a value of 3 is the
     * one case tested throughout to mark the image as already saved and to skip the automatic
     * save.
     */
    private int cardStatus;
    private String originResourceId;
    private boolean showChange;
    private boolean showContrast;
    private String spec;
    private boolean postCardAction;
    /**
     * One-shot flag: whichever of showImages or SpecDetailMode.onImageReady runs first with an
     * image ready performs the automatic save and clears it, so later reloads never save again.
     */
    private boolean defaultSave;

    /**
     * Display size from screen.computeImageSize; ResourceDetailMode.onStickerLoaded may replace it
     * with a size computed from the sticker's own dimensions.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Filled from SessionSource.paramUpdates in URL mode only; UrlDetailMode.applySwap looks up
     * the current URL here to build the reported save link, and onDestroy clears it.
     */
    private final Map<String, String> paramMap = new HashMap<>();

    private LibraryModel session;

    /**
     * Starts false and is set to true by the delayed cancelLoad one second after checkSession
     * succeeds; showImages passes it to screen.animateImage.
     */
    private boolean animateTransition;

    private Handler handler;

    /**
     * Six analytics values built in readArguments (source, source id, extra info, extra params,
     * card id, type) and passed to every logImageDetail call; appendArgs adds more after them.
     */
    private Object[] extraValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before reading extras so that finish() on a missing bundle still
        // leaves a valid activity; with neither spec nor url set no presenter is created here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        readArguments(bundle);
        screen = new SingleImageDetailScreen(this);
        screen.toolbarTitle.setText(pageTitle);
        screen.toolbarRightBtn.setVisibility(View.VISIBLE);
        // The save button starts in its first-argument-false state because no file exists yet;
        // each load callback later calls updateSaveButton with true once a file is ready.
        screen.updateSaveButton(false, cardStatus == 3);

        // Converts the intent's width and height into the on-screen size used by every loader
        // unless a sticker supplies a valid size of its own.
        Point size = screen.computeImageSize(width, height);
        imageWidth = size.x;
        imageHeight = size.y;

        // a sticker spec takes precedence over a plain url
        if (!TextUtils.isEmpty(spec)) {
            // checkSession finishes the activity when no session bean is registered, so returning
            // here leaves no presenter attached.
            if (!checkSession()) {
                return;
            }
            // Only the two comparison modes anchor the change and contrast buttons; SpecDetailMode
            // never calls this.
            screen.setButtonsAnchored(showChange, showContrast);
            presenter = new ResourceDetailMode();
            ((ResourceDetailMode) presenter).loadSpec(spec);
        } else if (!TextUtils.isEmpty(url)) {
            // With no origin resource there is nothing to compare against, so the plain URL mode
            // is used and needs no session.
            if (TextUtils.isEmpty(originResourceId)) {
                presenter = new SpecDetailMode();
                ((SpecDetailMode) presenter).loadUrl(url);
            } else {
                if (!checkSession()) {
                    return;
                }
                screen.setButtonsAnchored(showChange, showContrast);
                presenter = new UrlDetailMode();
                ((UrlDetailMode) presenter).loadUrl(url);

                // Only URL comparison mode subscribes to parameter updates, because only its
                // applySwap reads paramMap.
                connect(SessionSource.paramUpdates().observeOn(AndroidSchedulers.mainThread()), this::putParam);
            }
        }
    }

    final void putParam(Pair param) {
        // Unchecked casts: a pair whose members are not Strings throws ClassCastException here on
        // the main thread.
        paramMap.put((String) param.first, (String) param.second);
    }

    private void readArguments(Bundle bundle) {
        pageTitle = bundle.getString("pageTitle");
        url = bundle.getString("url");
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        // The raw int extra is mapped to a DisplayRule; every save file path is later derived from
        // this rule.
        rule = DisplayRule.fromValue(bundle.getInt("rule"));
        extraSchema = bundle.getParcelable("extra.schema");
        cardId = bundle.getLong("card_id", 0);
        cardStatus = bundle.getInt("card_status", 0);
        originResourceId = bundle.getString("origin_resource_id");
        showChange = bundle.getBoolean("show_change");
        showContrast = bundle.getBoolean("show_contrast");
        spec = bundle.getString("spec");
        // Without an extra schema the six slots fall back to empty source strings, null extras,
        // the card id and type 0, so the array length, and thus the positions appendArgs relies
        // on, stay the same.
        extraValues = extraSchema == null ?
            new Object[]{"", "", null, null, cardId, 0} :
            new Object[]{extraSchema.source, extraSchema.sourceId, extraSchema.extraInfo, extraSchema.extraParams, cardId,
                extraSchema.type};
        // Defaults differ on purpose: a missing post_card_action counts as true, a missing
        // default_save as false.
        postCardAction = bundle.getBoolean("post_card_action", true);
        defaultSave = bundle.getBoolean("default_save", false);
    }

    /**
     * Stores the session for the loaders that need it and schedules the activity's cancelLoad one
     * second later on the main looper; onDestroy removes that callback.
     */
    private boolean checkSession() {
        session = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        if (session == null) {
            ToastUtils.show(this, R.string.auth_toast_schemaError);
            finish();
            return false;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> cancelLoad(), 1000);

        return true;
    }

    final void cancelLoad() {
        // Inside a presenter, a call to cancelLoad() resolves to DetailMode.cancelLoad, not to
        // this method; this one runs only from the delayed handler post. It turns on the animated
        // transition and retries showImages, which does nothing unless both drawables are already
        // loaded.
        animateTransition = true;
        if (presenter instanceof DetailMode) {
            ((DetailMode) presenter).showImages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics2.leavePage(AnalyticsPage.SINGLE_IMAGE_DETAIL);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2.enterPage(AnalyticsPage.SINGLE_IMAGE_DETAIL, new Object[0]);
        // appendArgs(0) yields the six extraValues followed by a boxed 0, seven values in all.
        Analytics2.logImageDetail("enter", appendArgs(0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when onCreate returned early, and removing the handler's messages
        // stops the delayed cancelLoad from touching a destroyed screen.
        if (presenter != null) {
            presenter.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        paramMap.clear();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is applied after super.finish() so it replaces the default close
        // animation.
        ActivityTransition.applyExitTransition(this);
    }

    /**
     * Copies extraValues first and then args, so extra values keep fixed positions. Example:
     * extraValues {a,b,c,d,e,f} with args {0} gives {a,b,c,d,e,f,0}; a null args array adds
     * nothing.
     */
    private Object[] appendArgs(Object... args) {
        int length1 = args == null ? 0 : args.length;
        int length2 = extraValues.length;
        int length = length1 + length2;
        Object[] result = new Object[length];

        int i = 0;
        for (; i < length2; i++) {
            result[i] = extraValues[i];
        }

        int j = 0;
        // i continues from length2, so args are written right after the copied extraValues.
        for (; j < length1; i++, j++) {
            result[i] = args[j];
        }

        return result;
    }

    /**
     * Returns null for a null or empty string, and also if UTF-8 were unsupported; otherwise
     * form-encodes, e.g. "a b/c" becomes "a+b%2Fc".
     */
    private static String encodeUrl(String url) {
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

    private boolean isValidSize(int width, int height) {
        // Both sides must lie strictly between 0 and 2048: 2047x1 passes, while 0x100 and 2048x10
        // fail.
        return width > 0 && height > 0 && width < 2048 && height < 2048;
    }

    /**
     * Share handler used by all three modes: shares the given file, always reports card action 6,
     * and only when postCardAction is set also reports action 5 with the share-image link.
     */
    private class ShareCallback implements Function<ShareAction, File> {
        @Override
        public void call(ShareAction action, File file) {
            FeedActions.share(screen.activity, action, file);
            FeedActions.reportCardAction(cardId, 6, null);
            if (postCardAction) {
                FeedActions.reportCardAction(cardId, 5, "lorriren://share-image/open");
            }

            // share stats
            if (extraSchema != null) {
                Analytics2.logShareEvent("enter", "singleImageDetail", extraSchema.sourceId, extraSchema.extraInfo,
                    extraSchema.extraParams, cardId, extraSchema.type);
                if (TextUtils.equals(extraSchema.source, "push")) {
                    Analytics2.logPushEvent("share", "toutiao", extraSchema.sourceId);
                }
            }
        }
    }

    /**
     * Base presenter for the two comparison modes: previewFile and previewDrawable hold the origin
     * resource, imageFile and imageDrawable the processed image. showImages needs both drawables,
     * and the change flow swaps the processed source through prepareSource and restoreState, which
     * the subclasses supply.
     */
    abstract class DetailMode extends AssistantPresenter {
        File previewFile;
        Drawable previewDrawable;

        File imageFile;
        File saveFile;
        Drawable imageDrawable;

        private Animator animator;

        /**
         * pendingChange is true while a toggleChange reload is in flight; changeDone records that
         * a reload succeeded, and retryLoad passes it to applySwap so later save reports carry
         * swap style 1.
         */
        private boolean pendingChange = false;
        private boolean changeDone = false;

        DetailMode() {
            // Every listener is wired in the constructor, before loadUrl or loadSpec starts a
            // load, so the buttons are live during loading.
            screen.toolbarRightBtn.setOnClickListener(v -> onSaveClick(v));

            FeedActions.setupShareBar((InlineBottomShareBar) screen.shareBar, extraSchema, action -> shareImage(action),
                cardId);

            screen.changeBtn.setOnClickListener(v -> onChangeClick(v));
            screen.contractBtn.setOnTouchListener((v, e) -> onTouchContract(v, e));
        }

        final void onSaveClick(View view) {
            ImageSaver saver = new ImageSaver();
            // Saving is user-initiated here (share flag false), so ImageSaver logs clickSave and,
            // on success, runs retryLoad to report the save.
            saver.save(imageFile, saveFile, () -> retryLoad(), false);
        }

        final void retryLoad() {
            // Despite its name this only reports the save through the subclass's applySwap,
            // passing whether a change has succeeded.
            applySwap(changeDone);
        }

        final void shareImage(ShareAction action) {
            ShareCallback callback = new ShareCallback();
            callback.call(action, imageFile);
        }

        final void onChangeClick(View view) {
            toggleChange();
        }

        final boolean onTouchContract(View view, MotionEvent e) {
            // The alpha flag is true while a finger is down or moving and false for UP, CANCEL and
            // any other action, so the original shows only while pressed.
            screen.setImageAlpha(e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE);
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                Analytics2.logImageDetail("viewRaw", extraValues);
            }
            // Returning true consumes every event, so this button never gets a click event.
            return true;
        }

        @Override
        public void release() {
            super.release();
            cancelAnimator();
        }

        void cancelLoad() {
            screen.updateSaveButton(false, false);
            screen.setChangeBtnVisible(false);
            // Shows the loading dialog; dismissing it during the initial load closes the activity.
            screen.showProgress(dialog1 -> onDialogDismiss(dialog1));
        }

        final void onDialogDismiss(DialogInterface dialog) {
            screen.activity.finish();
        }

        private void cancelAnimator() {
            if (animator != null && animator.isStarted()) {
                animator.cancel();
            }
        }

        void showImages() {
            // Preview and processed image load in parallel; whichever finishes second gets past
            // this guard, so the animation starts only once both are present.
            if (imageDrawable == null || previewDrawable == null) {
                return;
            }
            // A successful reload after toggleChange ends the pending state and marks the change
            // as done for later save reports.
            if (pendingChange) {
                pendingChange = false;
                changeDone = true;
            }
            screen.dismissProgress();
            // A running animation from an earlier call is cancelled before a new one is started,
            // so two animators never drive the same views.
            cancelAnimator();

            animator = screen.animateImage(previewDrawable, imageDrawable, animateTransition);

            if (defaultSave) {
                if (cardStatus != 3) {
                    ImageSaver saver = new ImageSaver();
                    saver.save(imageFile, saveFile, null, true);
                }
                defaultSave = false;
            }
        }

        /**
         * Accepts null, as the loaders' Glide failures pass: the instanceof test then fails and
         * the generic no-data message is shown. Only server errors 20701 and 20702 show their own
         * message.
         */
        void notifyError(Throwable error) {
            screen.dismissProgress();

            String message = null;
            if (error instanceof EPServerError) {
                EPServerError epe = (EPServerError) error;
                if (epe.getErrorCode() == 20702 || epe.getErrorCode() == 20701) {
                    message = error.getMessage();
                }
            }

            String msg = TextUtils.isEmpty(message) ?
                SingleImageDetailActivity.this.getResources().getString(R.string.network_toast_checkNetworkDueToNoData)
                : message;

            ToastUtils.showText(screen.activity, msg);

            // A failed reload after toggleChange reverts the subclass to the previous source and
            // shows the change button again.
            if (pendingChange) {
                pendingChange = false;
                restoreState();
                screen.setChangeBtnVisible(true);
            }
        }

        /**
         * Ignored until the preview is loaded. The status is reset to 0 so the reloaded image is
         * not shown as saved; the old value is kept for applyChange.
         */
        private void toggleChange() {
            if (previewDrawable == null) {
                return;
            }

            int oldStatus = cardStatus;
            cardStatus = 0;

            screen.updateSaveButton(false, false);
            screen.setChangeBtnVisible(false);

            // Dismissing the progress dialog during a change runs applyChange, which cancels the
            // change and restores the previous status.
            screen.showProgress(dialog12 -> applyChange(oldStatus, dialog12));

            prepareSource();
            // Set after prepareSource starts the load; its results come through main-thread
            // observeOn and run only after this method returns, so the flag is already set when
            // they do.
            pendingChange = true;

            Analytics2.logImageDetail("change", extraValues);
        }

        final void applyChange(int status, DialogInterface dialog) {
            // Calls the base release directly, so this class's animator is not cancelled here.
            super.release();

            cardStatus = status;

            pendingChange = false;
            restoreState();

            screen.setChangeBtnVisible(true);
        }

        abstract void applySwap(boolean swap1);

        abstract void prepareSource();

        abstract void restoreState();
    }

    /**
     * Plain URL mode used when no origin resource is known: a single image with save and share but
     * no preview, comparison or change button.
     */
    final class SpecDetailMode extends AssistantPresenter {

        private String spec;
        private File imageFile;
        private File saveFile;

        SpecDetailMode() {
            screen.toolbarRightBtn.setOnClickListener(v -> onSaveClick(v));
            FeedActions.setupShareBar((InlineBottomShareBar) screen.shareBar, extraSchema, action -> shareImage(action),
                cardId);
        }

        final void onSaveClick(View view) {
            ImageSaver saver = new ImageSaver();
            saver.save(imageFile, saveFile, () -> onBack(), false);
        }

        final void shareImage(ShareAction action) {
            ShareCallback callback = new ShareCallback();
            callback.call(action, imageFile);
        }

        /**
         * The parameter named spec receives the URL from onCreate; the loader reads the activity's
         * url field and onImageReady gets this argument, so both carry the same value.
         */
        public void loadUrl(String spec) {
            this.spec = spec;
            screen.updateSaveButton(false, false);
            screen.showProgress(dialog -> onDialogDismiss(dialog));

            addSubscription(Observable.create(new UrlImageLoader(screen.activity, imageWidth, imageHeight, url))
                .subscribe(pair -> onImageReady(spec, pair), this::onLoadFailed));
        }

        final void onDialogDismiss(DialogInterface dialog) {
            screen.activity.finish();
        }

        final void onImageReady(String url, Pair<File, Drawable> pair) {
            imageFile = pair.first;
            // The save path comes from the display rule and the downloaded file's type; the button
            // is marked saved when cardStatus is 3 or that file already exists.
            saveFile = rule.getSaveFile(url, FeedActions.getFileType(imageFile));

            screen.updateSaveButton(true, cardStatus == 3 || SizeFormatter.exists(saveFile));

            if (defaultSave) {
                if (cardStatus != 3) {
                    ImageSaver saver = new ImageSaver();
                    saver.save(imageFile, saveFile, null, true);
                }
                defaultSave = false;
            }

            screen.dismissProgress();

            screen.setImage(pair.second);
            // Animated drawables such as GIFs are started here, as setImage alone leaves them
            // still.
            if (pair.second instanceof Animatable) {
                ((Animatable) pair.second).start();
            }
        }

        final void onLoadFailed(Throwable e) {
            screen.dismissProgress();

            ToastUtils.show(screen.activity, R.string.network_toast_checkNetworkDueToNoData);
        }

        private void sendStats() {
            FeedActions.reportCardAction(cardId, 3, null);
            if (postCardAction) {
                // Save reports in this mode always use swap_style 0; a null encodeUrl result is
                // printed by String.format as the text null.
                FeedActions.reportCardAction(cardId, 5, String
                    .format(Locale.ENGLISH, "lorriren://save-image?card_id=%1$d&url=%2$s&swap_style=%3$d", cardId,
                        encodeUrl(spec), 0));
            }
        }

        final void onBack() {
            sendStats();
        }
    }

    /**
     * Comparison mode for a URL image: the preview is the origin resource file and the change
     * reloads a server-drawn sticker of that resource.
     */
    final class UrlDetailMode extends DetailMode {

        private String urlValue;
        private String originalUrl;

        /**
         * Set when the preview fails; the processed image is then shown alone through
         * showFinalImage instead of waiting in showImages.
         */
        private boolean failed = false;

        private UrlDetailMode() {
            super();
        }

        public void loadUrl(String url) {
            // Shows the loading dialog before both loads start; the image and the preview load in
            // parallel.
            cancelLoad();
            this.urlValue = url;
            loadImage();
            loadPreview();
        }

        private void loadPreview() {
            addSubscription(Observable.create(new FileImageLoader(screen.activity, imageWidth, imageHeight,
                originResourceId, session)).subscribe(this::onPreviewReady, this::onPreviewFailed));
        }

        final void onPreviewReady(Pair<File, Drawable> pair) {
            previewFile = pair.first;
            previewDrawable = pair.second;
            failed = false;
            showImages();
        }

        /**
         * If the processed image is already in, it is shown alone now; if not, onImageReady sees
         * failed and does the same later, so the image is shown in either order.
         */
        final void onPreviewFailed(Throwable error) {
            notifyError(error);
            failed = true;
            if (imageDrawable != null) {
                showFinalImage();
            }
        }

        private void loadImage() {
            addSubscription(Observable.create(new UrlImageLoader(screen.activity, imageWidth, imageHeight, urlValue))
                .subscribe(this::onImageReady, this::notifyError));
        }

        final void onImageReady(Pair<File, Drawable> pair) {
            imageFile = pair.first;
            imageDrawable = pair.second;
            // Recomputed on every image result, so after a change the save path follows the redraw
            // URL.
            saveFile = rule.getSaveFile(urlValue, FeedActions.getFileType(imageFile));
            screen.updateSaveButton(true, cardStatus == 3 || SizeFormatter.exists(saveFile));
            if (failed) {
                showFinalImage();
            } else {
                showImages();
            }
        }

        private void showFinalImage() {
            screen.setImage(imageDrawable);
            if (imageDrawable instanceof Animatable) {
                ((Animatable) imageDrawable).start();
            }
        }

        @Override
        void prepareSource() {
            originalUrl = urlValue;
            // The timestamp makes each change request a new URL. Example: media id 42 at 123456 ms
            // gives the base URL plus "/draw/42?style=sticker&time=123456".
            urlValue = String.format(Locale.ENGLISH, drawUrlFormat, Resource.ofString(originResourceId).mediaId,
                System.currentTimeMillis());
            loadImage();
        }

        @Override
        void restoreState() {
            urlValue = originalUrl;
            // Keeps the current imageFile's type while returning to the original URL's save path.
            saveFile = rule.getSaveFile(urlValue, FeedActions.getFileType(imageFile));
            screen.updateSaveButton(true, cardStatus == 3 || SizeFormatter.exists(saveFile));
        }

        @Override
        void applySwap(boolean swap) {
            FeedActions.reportCardAction(cardId, 3, null);
            if (postCardAction) {
                FeedActions
                    .reportCardAction(cardId, 5, String.format(Locale.ENGLISH,
                        "lorriren://save-image?card_id=%1$d&url=%2$s&swap_style=%3$d",
                        cardId, encodeUrl(paramMap.get(urlValue)), swap ? 1 : 0
                    ));
            }
        }
    }

    /**
     * Comparison mode for a sticker spec: parses it, loads the sticker's resource as preview and
     * renders the sticker into a cached JPEG as the processed image; a change asks the server for
     * a new sticker.
     */
    final class ResourceDetailMode extends DetailMode {

        private Resource resource;

        private String spec;
        private Card.StickerData stickerData;

        private String originalSpec;
        private Card.StickerData originalStickerData;

        private boolean failed = false;

        private ResourceDetailMode() {
            super();
        }

        public void loadSpec(String spec) {
            cancelLoad();
            this.spec = spec;
            // JSON parsing runs through AsyncObservables.fromCallable and the result is handed
            // back on the main thread.
            addSubscription(AsyncObservables.fromCallable(() -> parseSticker(spec)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStickerLoaded, this::notifyError));
        }

        static final Card.StickerData parseSticker(String s) {
            return GsonHelper.fromJson(s, Card.StickerData.class);
        }

        final void onStickerLoaded(Card.StickerData stickerData) {
            // A spec that parses to null or lacks a resource id ends the load with the generic
            // error message.
            if (stickerData == null || TextUtils.isEmpty(stickerData.rid)) {
                notifyError(null);
                return;
            }
            this.stickerData = stickerData;

            // Only sizes accepted by isValidSize replace the display size; others keep the size
            // from the intent.
            if (isValidSize(stickerData.w, stickerData.h)) {
                Point size = screen.computeImageSize(stickerData.w, stickerData.h);
                imageWidth = size.x;
                imageHeight = size.y;
            }

            resolveResource();
            loadBitmap();
        }

        private void resolveResource() {
            resource = Resource.ofString(stickerData.rid);
            // A sticker rid that is neither media nor CV falls back to the origin resource when
            // one was given, so a preview can still be loaded.
            if (!resource.isMedia() && !resource.isCV() && !TextUtils.isEmpty(originResourceId)) {
                resource = Resource.ofString(originResourceId);
            }

            addSubscription(Observable.create(new FileImageLoader(screen.activity, imageWidth, imageHeight, resource.id,
                session)).subscribe(this::onImageSaved, this::onLoadFailed));
        }

        final void onImageSaved(Pair<File, Drawable> pair) {
            previewFile = pair.first;
            previewDrawable = pair.second;
            failed = false;
            showImages();
        }

        final void onLoadFailed(Throwable error) {
            notifyError(error);
            failed = true;
            if (imageDrawable != null) {
                showImage();
            }
        }

        private void loadBitmap() {
            boolean validStickerSize = isValidSize(stickerData.w, stickerData.h);

            addSubscription(
                Observable.create(new ResourceBitmapLoader(screen.activity, validStickerSize ? stickerData.w : imageWidth,
                    validStickerSize ? stickerData.h : imageHeight, stickerData, spec))
                    .subscribe(this::onBitmapReady, this::notifyError)
            );
        }

        final void onBitmapReady(Pair<File, Drawable> pair) {
            imageFile = pair.first;
            imageDrawable = pair.second;
            saveFile = rule.getSaveFile(spec, FeedActions.getFileType(imageFile));
            screen.updateSaveButton(true, cardStatus == 3 || SizeFormatter.exists(saveFile));
            if (failed) {
                showImage();
            } else {
                showImages();
            }
        }

        private void showImage() {
            screen.setImage(imageDrawable);
            if (imageDrawable instanceof Animatable) {
                ((Animatable) imageDrawable).start();
            }
        }

        @Override
        void prepareSource() {
            originalStickerData = stickerData;
            // Keeps the current sticker and spec so restoreState can return to them if the change
            // fails or is cancelled.
            originalSpec = spec;

            addSubscription(AsyncObservables.fromCallable(() -> requestSticker()).map(ResourceDetailMode::parseResponse)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onResponse, this::notifyError));
        }

        /**
         * Runs on the thread AsyncObservables uses. A media resource sends its media id; a CV
         * resource sends the mapped media id when that is positive, otherwise its CV id; anything
         * else sends nothing and returns null. Example: a CV resource whose media has id 0 sends
         * mediaId 0 and its cvId.
         */
        final NStickerResponse requestSticker() {
            long mediaId;
            long cvId;
            if (resource.isMedia()) {
                mediaId = resource.mediaId;
                cvId = 0;
            } else if (resource.isCV()) {
                Media media = MediaMapper.findMedia(resource, session);
                if (media != null) {
                    if (media.getKey().getMediaId() > 0) {
                        mediaId = media.getKey().getMediaId();
                        cvId = 0;
                    } else {
                        mediaId = 0;
                        cvId = resource.cvId;
                    }
                } else {
                    mediaId = 0;
                    cvId = 0;
                }
            } else {
                mediaId = 0;
                cvId = 0;
            }

            // With both ids zero no request is made, and the null result leads onResponse to
            // re-render the current sticker.
            if (mediaId != 0 || cvId != 0) {
                DetailRequest request = DetailRequests.create(mediaId, cvId, (File) null, (List) null);
                return ResponseUnwrapper.unwrap(AccountManager.api().getSticker(request));
            }
            return null;
        }

        static final Pair<String, Card.StickerData> parseResponse(NStickerResponse response) {
            // Pairs the response data re-serialized to JSON, which becomes the new spec, with the
            // data itself; a null response stays null.
            return response == null ? null
                : Pair.create(GsonHelper.toJson(response.data), response.data);
        }

        final void onResponse(Pair<String, Card.StickerData> sticker) {
            // A null pair keeps the current sticker, but loadBitmap still runs so the pending
            // change completes through onBitmapReady.
            if (sticker != null) {
                stickerData = sticker.second;
                spec = sticker.first;
            }
            loadBitmap();
        }

        @Override
        void restoreState() {
            stickerData = originalStickerData;
            spec = originalSpec;
            saveFile = rule.getSaveFile(spec, FeedActions.getFileType(imageFile));
            screen.updateSaveButton(true, cardStatus == 3 || SizeFormatter.exists(saveFile));
        }

        @Override
        void applySwap(boolean swap) {
            FeedActions.reportCardAction(cardId, 3, null);
            if (postCardAction) {
                FeedActions.reportCardAction(cardId, 5, String
                    .format(Locale.ENGLISH, "lorriren://save-image?card_id=%1$d&spec=%2$s&swap_style=%3$d", cardId,
                        encodeUrl(spec), swap ? 1 : 0));
            }
        }
    }

    /**
     * Adapts a callback-style load to an Observable: each subscription stores its subscriber,
     * calls onStart, then startLoad. Subclasses end with exactly one notifyResult, which emits one
     * pair and completes, or one notifyError.
     */
    abstract static class ImageLoadTask implements Observable.OnSubscribe<Pair<File, Drawable>> {
        /**
         * Holds only the latest subscriber, so one instance serves one subscription; each mode
         * creates a new loader for every load.
         */
        private Subscriber<? super Pair<File, Drawable>> subscriber;

        private ImageLoadTask() {
        }

        @Override
        public void call(Subscriber<? super Pair<File, Drawable>> subscriber) {
            subscribe(subscriber);
        }

        public void subscribe(Subscriber<? super Pair<File, Drawable>> subscriber) {
            this.subscriber = subscriber;
            subscriber.onStart();
            startLoad();
        }

        abstract void startLoad();

        void notifyError(Throwable e) {
            subscriber.onError(e);
        }

        void notifyResult(File file, Drawable drawable) {
            subscriber.onNext(Pair.create(file, drawable));
            subscriber.onCompleted();
        }

        /**
         * Checked before each Glide step so an unsubscribed load stops without starting further
         * work.
         */
        boolean isCancelled() {
            return subscriber.isUnsubscribed();
        }
    }

    static final class UrlImageLoader extends ImageLoadTask {
        private final Context context;
        private final int width;
        private final int height;
        private final String url;

        private UrlImageLoader(Context context, int width, int height, String url) {
            this.context = context;
            this.width = width;
            this.height = height;
            this.url = url;
        }

        @Override
        void startLoad() {
            FeedActions.downloadUrl(context, url).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyPair, this::notifyError);
        }

        final void notifyPair(Pair<File, String> pair) {
            // The download pair's second member is the file extension; only an exact ".gif"
            // enables animated decoding.
            boolean gif = TextUtils.equals(".gif", pair.second);
            loadPair(pair, gif);
        }

        private void loadPair(Pair<File, String> pair, boolean gif) {
            if (isCancelled()) {
                return;
            }
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    UrlImageLoader.this.notifyResult(pair.first, drawable);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    // Glide gives no exception here, so subscribers receive a null Throwable.
                    UrlImageLoader.this.notifyError((Throwable) null);
                }
            };
            ImageLoader.loadFile(context, pair.first, ImageLoader.defaultOptions(), width, height, gif, target, null);
        }
    }

    static final class FileImageLoader extends ImageLoadTask {
        private final Context context;
        private final int width;
        private final int height;
        private final String resourceId;
        private final LibraryModel session;

        private FileImageLoader(Context context, int width, int height, String resourceId, LibraryModel session) {
            this.context = context;
            this.width = width;
            this.height = height;
            this.resourceId = resourceId;
            this.session = session;
        }

        @Override
        void startLoad() {
            // Resolves the resource id to a local file through the session, then decodes it at the
            // display size as a still image.
            FeedActions.loadResourceFile(resourceId, session).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyFile, this::notifyError);
        }

        final void notifyFile(File file) {
            loadFile(file);
        }

        private void loadFile(File file) {
            if (isCancelled()) {
                return;
            }
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    FileImageLoader.this.notifyResult(file, drawable);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    FileImageLoader.this.notifyError((Throwable) null);
                }
            };
            ImageLoader.loadFile(context, file, ImageLoader.defaultOptions(), width, height, false, target, null);
        }
    }

    static final class ResourceBitmapLoader extends ImageLoadTask {
        private final Context context;
        private final int width;
        private final int height;
        private final Card.StickerData sticker;
        private final String spec;

        private ResourceBitmapLoader(Context context, int width, int height, Card.StickerData sticker, String spec) {
            this.context = context;
            this.width = width;
            this.height = height;
            this.sticker = sticker;
            this.spec = spec;
        }

        @Override
        void startLoad() {
            FeedProxy feedProxy = ServiceLocator2.get(FeedProxy.class);
            // A result needs three async steps: the transformation, the decode, then writing the
            // drawable to a ".jpg" cache file. A transformation error is passed on to the
            // subscriber through notifyError.
            feedProxy.fromAsync(context, sticker, new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTransformationReady, this::notifyError);
        }

        // ignores the error it is given
        static final void onLoadError(Throwable e) {
        }

        private void loadBitmap(Transformation<Bitmap> transformation) {
            if (isCancelled()) {
                return;
            }
            // The target is given the render size so the drawable comes back at width by height.
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>(width, height) {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    ResourceBitmapLoader.this.saveDrawable(drawable);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    ResourceBitmapLoader.this.notifyError((Throwable) null);
                }
            };
            ImageLoader.loadResource(context, Resource.ofString(sticker.rid), ImageLoader.defaultOptions()
                .format(DecodeFormat.PREFER_ARGB_8888).size(width, height).transform(transformation), target,
                new ImageLoadCallback(transformation));
        }

        private void saveDrawable(Drawable drawable) {
            if (isCancelled()) {
                return;
            }
            // The cache file is keyed by spec, so each distinct spec gets its own ".jpg"; the
            // result pair is emitted only after the write succeeds.
            FeedActions.writeDrawable(drawable, FeedActions.cacheFile(spec, ".jpg")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> onDrawableSaved(drawable, file), this::notifyError);
        }

        final void onDrawableSaved(Drawable drawable, File file) {
            notifyResult(file, drawable);
        }

        final void onTransformationReady(Transformation<Bitmap> transformation) {
            loadBitmap(transformation);
        }
    }

    class ImageSaver {
        private ImageSaver() {
        }

        /**
         * Does nothing when there is no source file, no destination or the activity is no longer
         * alive. share is true only for the automatic default save, which is not logged as a
         * click.
         */
        public void save(File saveSource, File saveDest, Action0 callback, Boolean share) {
            if (saveSource == null || !saveSource.exists() || saveDest == null
                || !ActivityUtil.isAlive(SingleImageDetailActivity.this)) {
                return;
            }

            connect(FeedActions.copyFile(saveSource, saveDest).observeOn(AndroidSchedulers.mainThread()),
                success -> onSaved(saveSource, saveDest, callback, success),
                this::onSaveError
            );

            if (!share) {
                Analytics2.logImageDetail("clickSave", extraValues);
            }
        }

        final void onSaved(final File saveSource, final File saveDest, final Action0 callback, Boolean success) {
            if (!success) {
                onSaveError(null);
                return;
            }
            // The media id written into the saved file's attributes is 1 when there is no origin
            // resource; otherwise the origin's media id, e.g. "ep_media_id:42".
            long resourceId = TextUtils.isEmpty(originResourceId) ? 1 : Resource.ofString(originResourceId).mediaId;
            FileDeleter.copyAttributes(saveSource.getAbsolutePath(), saveDest.getAbsolutePath(), false,
                "ep_media_id:" + resourceId);
            // The media scan makes the new file visible to other apps; the toast names the file by
            // its display path.
            MediaScanUtils.scanFile(screen.activity, saveDest);
            File filePath = new File(PathUtils.getDisplayPath(saveDest.getAbsolutePath()));
            ToastUtils.showText(screen.activity,
                screen.activity.getResources().getString(R.string.streams_toast_didDownloadMedia, filePath.getName()));
            screen.updateSaveButton(true, true);

            // Only a successful copy gets here, so the toast, the save-button state and the
            // callback follow a completed save.
            if (success) {
                Analytics2.logImageDetail("clickSaveSuccess", extraValues);
            }

            if (callback != null) {
                callback.call();
            }
        }

        final void onSaveError(Throwable error) {
            // Failures and copies reporting false both end here with a toast; the save button
            // state is left unchanged.
            ToastUtils.show(screen.activity, R.string.streams_toast_didAcceptInvitationOfStreamFailed);
        }
    }
}
