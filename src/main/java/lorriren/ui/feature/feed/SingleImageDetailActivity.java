/*
 * Shows one image from a URL given in the intent extras, with save and share actions. Without an
 * origin resource id, ShareSaveHelper downloads the image, shows it and enables saving. With one,
 * StickerLoader also loads the origin resource and animates between the origin image and the URL
 * image. The change button swaps in a freshly requested sticker, and a touch-hold on the contract
 * button shows the origin image. Values arriving on ImageUrlBus are collected into a map that is
 * read when a sticker save is reported.
 */
package lorriren.ui.feature.feed;

import android.animation.Animator;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import lorriren.R;
import lorriren.model.data.Resource;
import lorriren.model.SessionModel;
import lorriren.presentation.AppContainer;
import lorriren.presentation.event.ImageUrlBus;
import lorriren.ImageLoader;
import lorriren.presentation.share.ShareTarget;
import lorriren.ui.base.ScreenActivity;
import lorriren.ui.feature.schema.Schema;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.page.AnalyticsPage;
import lorriren.util.file.Rule;
import rx.android.schedulers.AndroidSchedulers;
import solid.util.ActivityUtils;
import solid.util.FileUtils;
import solid.util.MediaScanUtils;
import solid.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SingleImageDetailActivity extends ScreenActivity<DetailPresenter, SingleImageDetailScreen> {
    private String pageTitle;
    private String title;
    private String subtitle;
    private String url;
    private int width;
    private int height;
    private Rule rule;
    private Schema schema;

    private long cardId;
    private int cardStatus;
    private String originResourceId;
    private boolean showChange;
    private boolean showContrast;

    /**
     * The fitted display size comes from fitImageToScreen and is used as the target size for every
     * image load.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Stays false until the one-second delayed callback runs; it is passed to transitionImage.
     */
    private boolean resourceReady;

    /**
     * Filled from ImageUrlBus; StickerLoader looks up the current image URL here when it reports a
     * save.
     */
    private final Map<String, String> params = new HashMap<>();
    private SessionModel sessionModel;
    /**
     * Created only in sticker mode, so onDestroy checks it for null.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        Bundle arguments = getIntent().getExtras();
        // Without extras the activity finishes before any loader or handler exists; the null
        // checks in onDestroy cover this path.
        if (arguments == null) {
            finish();
            return;
        }
        readArguments(arguments);

        screen = new SingleImageDetailScreen(this);
        screen.toolbarTitle.setText(pageTitle);
        screen.toolbarRightBtn.setVisibility(View.VISIBLE);
        // Saving starts disabled, and the second flag is true only when card_status is 3.
        screen.updateSaveState(false, cardStatus == 3);

        if (!TextUtils.isEmpty(title)) {
            ActivityUtils.setTitle(screen.activity, title);
        }

        Point point = screen.fitImageToScreen(width, height);
        imageWidth = point.x;
        imageHeight = point.y;

        // With an empty URL no loader is created, so nothing is downloaded.
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(originResourceId)) {
                loader = new ShareSaveHelper();
                ((ShareSaveHelper) loader).setUrl(url);
            } else {
                screen.alignButtons(showChange, showContrast);
                // Sticker mode needs the session model from the app container; if it is missing,
                // the activity shows a toast and closes.
                sessionModel = (SessionModel) AppContainer.getInstance().get("session_lib_model");
                if (sessionModel == null) {
                    ToastUtils.show(this, R.string.auth_toast_schemaError);
                    finish();
                    return;
                }
                loader = new StickerLoader();
                handler = new Handler(Looper.getMainLooper());

                ((StickerLoader) loader).setUrl(url);
                // After 1000 ms on the main thread this marks the resource ready and retries the
                // transition.
                handler.postDelayed(this::onResourceLoaded, 1000);
                subscribe(ImageUrlBus.observe().a(AndroidSchedulers.mainThread()),
                    this::putParam);
            }
        }
    }

    void onResourceLoaded() {
        resourceReady = true;
        if (loader instanceof StickerLoader) {
            ((StickerLoader)loader).startTransition();
        }
    }

    void putParam(Pair<String, String> param) {
        // A later value for the same key replaces the earlier one.
        String ignore = params.put(param.first, param.second);
    }

    private void readArguments(Bundle arguments) {
        pageTitle = arguments.getString("pageTitle");
        title = arguments.getString("title");
        subtitle = arguments.getString("subtitle");
        url = arguments.getString("url");
        width = arguments.getInt("width");
        height = arguments.getInt("height");
        // Missing int extras read as 0 and missing strings as null; card_id and card_status
        // default to 0 explicitly.
        rule = Rule.fromValue(arguments.getInt("rule"));
        schema = arguments.getParcelable("extra.schema");

        cardId = arguments.getLong("card_id", 0);
        cardStatus = arguments.getInt("card_status", 0);
        originResourceId = arguments.getString("origin_resource_id");
        showChange = arguments.getBoolean("show_change");
        showContrast = arguments.getBoolean("show_contrast");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(AnalyticsPage.SINGLE_IMAGE_DETAIL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(AnalyticsPage.SINGLE_IMAGE_DETAIL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing every pending callback keeps onResourceLoaded from running after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (loader != null) {
            loader.destroy();
        }
        params.clear();
    }

    /**
     * Holds two drawables: the origin image in drawable and the URL image in shownDrawable. The
     * transition runs only when both are present. changing marks a refresh in progress, and
     * swapped records that a refresh succeeded; swapped is reported on save.
     */
    final class StickerLoader extends ShareSaveHelper {
        private File file;
        private Drawable drawable;
        private Drawable shownDrawable;
        private Animator animator;
        private boolean changing = false;
        private boolean swapped = false;

        StickerLoader() {
            // The ShareSaveHelper constructor has already run, so the toolbar save button and the
            // share bar are wired before these listeners are added.
            screen.changeBtn.setOnClickListener(this::onChangeClick);

            screen.contractBtn.setOnTouchListener(this::onContractTouch);
        }

        void onChangeClick(View v) {
            refreshSticker();
        }

        boolean onContractTouch(View v, MotionEvent event) {
            // The origin image blinks in only while the finger is down or moving; up or cancel
            // turns it off again.
            screen.setBlinkProgress(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Analytics.event("recommendationDetail", "viewRaw");
            }
            // Returning true consumes the press, so the later move and up events keep arriving
            // here.
            return true;
        }

        @Override
        public void destroy() {
            super.destroy();
            cancelTransition();
        }

        @Override
        protected void setUrl(String url) {
            // super.setUrl starts the URL download and this call starts the origin download;
            // either may finish first, because startTransition waits for both.
            super.setUrl(url);
            screen.setButtonsVisible(false);
            loadSticker();
        }

        @Override
        protected void showDrawable(Drawable drawable) {
            // Ending a refresh here hides its progress dialog and records a successful swap.
            if (changing) {
                changing = false;
                screen.hideProgress();
                swapped = true;
            }
            shownDrawable = drawable;
            // The base setImage is not called; the image appears only through the transition.
            startTransition();
        }

        private void cancelTransition() {
            // Only an animator that has started is cancelled.
            if (animator != null && animator.isStarted()) {
                animator.cancel();
            }
        }

        // runs only once both the origin image and the sticker image are loaded
        private void startTransition() {
            if (shownDrawable != null && drawable != null) {
                cancelTransition();
                // Any running animation is cancelled before a new one starts. Before the
                // one-second mark resourceReady is false, and onResourceLoaded later restarts the
                // animation with true.
                animator = screen.transitionImage(drawable, shownDrawable, resourceReady);
            }
        }

        private void loadSticker() {
            addSubscription(FeedHelper.loadOriginResource(screen.activity, originResourceId, sessionModel)
                .a(AndroidSchedulers.mainThread())
                .a(this::onFileReady,
                    this::onLoadError));
        }

        void onFileReady(File file) {
            this.file = file;
            loadDrawable();
        }

        void onLoadError(Throwable e) {
            // A failed origin download only shows a toast, so no transition ever starts.
            ToastUtils.show(screen.activity, R.string.network_nodata);
        }

        private void loadDrawable() {
            com.bumptech.glide.request.target.SimpleTarget<Drawable> target = new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void a(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    drawable = resource;
                    startTransition();
                }

                @Override
                public void c(Drawable errorDrawable) {
                    ToastUtils.show(screen.activity, R.string.network_nodata);
                }
            };
            // The origin file is loaded at the fitted size with the gif flag off.
            ImageLoader.load(
                screen.activity,
                file,
                ImageLoader.defaultOptions(),
                imageWidth,
                imageHeight,
                false,
                target,
                null
            );
        }

        private void refreshSticker() {
            // A refresh needs the origin drawable to be loaded first.
            if (drawable != null) {
                // Resetting the status means the next save state depends only on whether the save
                // file exists.
                cardStatus = 0;
                screen.setButtonsVisible(false);
                // Calls the base setUrl so only the URL image reloads and the origin resource is
                // not fetched again. The current time makes each request URL different.
                super.setUrl(String.format(Locale.ENGLISH, "https://media.photoapp.example/draw/%1$d?style=sticker&time=%2$d",
                    Resource.ofString(originResourceId).mediaId, System.currentTimeMillis()));

                screen.showProgress();
                changing = true;
                Analytics.event("recommendationDetail", "change");
            }
        }

        @Override
        protected void showLoadError(Throwable e) {
            // A failed refresh still shows the base toast and also closes the refresh progress
            // dialog.
            super.showLoadError(e);
            if (changing) {
                changing = false;
                screen.hideProgress();
            }
        }

        @Override
        protected void saveImage() {
            FeedHelper.reportCardAction(cardId, 3, null);
            // The URL reported is the bus value stored under the current image URL, and swap_style
            // is 1 after a successful change.
            FeedHelper.reportCardAction(cardId, 5, String.format(Locale.ENGLISH, "photoapp://save-image?card_id=%1$d&url=%2$s&swap_style=%3$d",
                cardId, params.get(imageUrl), swapped ? 1 : 0));
        }


    }

    /**
     * Downloads the image at imageUrl, shows it fitted to the screen, and copies it to a file
     * given by the rule when the toolbar button is tapped. Its share bar shares the downloaded
     * file.
     */
    class ShareSaveHelper extends DetailPresenter {
        protected String imageUrl;
        private File imageFile;
        private File saveFile;

        ShareSaveHelper() {
            screen.toolbarRightBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                }
            );

            FeedHelper.setupShareBar(screen.bottomShareBar, schema, this::shareImage);
        }

        void shareImage(ShareTarget shareType) {
            FeedHelper.shareFile(screen.activity, shareType, imageFile);
            // Sharing is reported for the card; schema tracking runs only when a schema extra was
            // passed, with extra push tracking for push sources.
            FeedHelper.reportCardAction(cardId, 5, "photoapp://share-image/open");
            if (schema != null) {
                Analytics.trackSchema("enter", schema.from, schema.statKey);
                if (TextUtils.equals(schema.from, "push")) {
                    Analytics.trackPush("share", schema.statKey, schema.extra);
                }
            }
        }

        protected void setUrl(String url) {
            imageUrl = url;

            // Saving is disabled while a new image loads.
            screen.updateSaveState(false, false);
            loadImage();
        }

        private void loadImage() {
            addSubscription(FeedHelper.downloadImage(screen.activity, imageUrl)
                .a(AndroidSchedulers.mainThread())
                .a(this::onImageLoaded,
                    this::showLoadError));
        }

        void onImageLoaded(Pair<File, String> pair) {
            // Only an extension exactly equal to ".gif" is loaded as animated.
            showPicture(pair, TextUtils.equals(".gif", pair.second));
        }

        private void showPicture(Pair<File, String> pair, boolean gif) {
            com.bumptech.glide.request.target.SimpleTarget<Drawable> target = new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void a(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    // Results that arrive after the activity starts finishing are dropped.
                    if (!screen.activity.isFinishing()) {
                        imageFile = pair.first;
                        // imageFile and saveFile are set only here, so save() does nothing until
                        // an image has been shown.
                        saveFile = rule.getSaveFile(imageUrl, pair.second);
                        // The image counts as saved when the card status is 3 or the save file
                        // already exists.
                        screen.updateSaveState(true, cardStatus == 3 || FileUtils.exists(saveFile));
                        showDrawable(resource);
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).start();
                        }
                    }
                }

                @Override
                public void c(Drawable errorDrawable) {
                    // A failed decode goes through the same error path as a failed download, with
                    // no throwable.
                    showLoadError(null);
                }
            };
            ImageLoader.load(screen.activity, pair.first, ImageLoader.defaultOptions(), imageWidth, imageHeight,
                gif, target, null);
        }

        protected void showDrawable(Drawable drawable) {
            screen.setImage(drawable);
        }

        protected void showLoadError(Throwable e) {
            ToastUtils.show(screen.activity, R.string.network_nodata);
        }

        protected void saveImage() {
            FeedHelper.reportCardAction(cardId, 3, null);
            FeedHelper.reportCardAction(cardId, 5, String.format(Locale.ENGLISH, "photoapp://save-image?card_id=%1$d&url=%2$s&swap_style=%3$d",
                cardId, imageUrl, 0));
        }

        private void save() {
            // Saving is skipped unless a downloaded file exists and a save path was computed.
            if (imageFile == null || !imageFile.exists() || saveFile == null) return;

            addSubscription(FeedHelper.copyFile(imageFile, saveFile)
                .a(AndroidSchedulers.mainThread())
                .a(this::onSaveSuccess,
                    this::onSaveError));
            // The click is logged when the copy starts, not when it finishes; empty strings stand
            // in for a missing schema.
            Analytics.event("recommendationDetail", "clickSave",
                "from", schema == null ? "" : schema.from,
                "statKey", schema == null ? "" : schema.statKey);
        }

        void onSaveSuccess(Void ignore) {
            // The copied file is scanned so it shows up in the media library; then saving is
            // disabled as done and the save is reported.
            MediaScanUtils.scan(screen.activity, saveFile);
            ToastUtils.show(screen.activity, R.string.already_saved_to_lib);
            screen.updateSaveState(true, true);

            Analytics.event("recommendationDetail", "clickSaveSuccess");
            saveImage();
        }

        void onSaveError(Throwable e) {
            // A failed copy only shows a toast and leaves the save state unchanged.
            ToastUtils.show(screen.activity, R.string.accept_stream_fail);
        }
    }
}
