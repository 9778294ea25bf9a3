package cn.lorriren.presentation.ui.preview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.anim.AnimatorEndListener;
import app.asset.query.MosaicContext;
import app.listener.empty.ImageSceneView;
import app.listener.empty.PositionListener;
import app.preview.detail.AssetSize;
import app.preview.detail.AssetSizeProvider;
import app.preview.detail.BoundsProvider;
import app.preview.detail.PreviewAnimListener;
import app.preview.detail.PreviewGestureListener;
import app.preview.detail.StateBlocker;
import app.preview.detail.ThrowableFilter;
import app.space.SpaceContext;
import app.util3.Logger2;
import cn.lorriren.domain.core.entity.AssetEntry;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;

/**
 * One page of the full-screen preview. It shows the asset in steps: a small thumbnail drawn by
 * {@link AnimateScalableImageView} (grown from the grid cell's bounds on the first page opened),
 * then a 1080p thumbnail and the original through the page's scene. A vertical drag moves the
 * page: far enough down it animates back to the cell and exits, up it asks for the asset's info.
 */
public class PreviewBigImgView extends FrameLayout implements AssetSizeProvider {
    private static final String TAG = "PreviewBigImgView";
    /** The 1080p step decodes within this box. */
    private static final int PREVIEW_WIDTH = 1080;
    private static final int PREVIEW_HEIGHT = 1920;

    public enum LoadStep { LOAD_360_THUMBNAIL, LOAD_1080_THUMBNAIL, LOAD_ORIGIN }

    /** What the page shows so far; it only moves forward. */
    public enum State { THUMBNAIL_360_SHOWN, THUMBNAIL_1080_SHOWN, ORIGIN_SHOWN }

    public enum ExitMode { ANIMATE_EXIT }

    /** Holds the decode in flight, so that a removed page stops it. */
    public static class ImageLoader {
        public Disposable disposable = Disposables.disposed();
    }

    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ImageLoader imageLoader = new ImageLoader();
    public final BehaviorSubject<State> stateSubject = BehaviorSubject.create();
    public final StateBlocker stateBlocker = new StateBlocker(stateSubject);
    public ImageSceneView scene;
    public AssetEntry assetEntry;
    public String logPrefix = "";
    public AnimateScalableImageView animateScalableImageView;
    public ProgressBar progressBar;
    public OnClickListener clickListener;
    public Observable<Boolean> showOverlayObservable;
    public MosaicContext mosaicCtx;
    public SpaceContext spaceContext;
    public BoundsProvider<AssetEntry> boundsProvider;
    public AnimatorEndListener exitAnimListener;
    public Consumer<Float> alphaUpdater;
    public Consumer<AssetEntry> slideUpCallback;
    public int shutterColor;
    public int thumbnailSize;
    public boolean dragDownToExit = true;
    public boolean firstStart;
    public boolean active;
    public AssetSize showingAssetSize;
    private int position;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    /** Shows the progress bar when the page is still loading a second after it was built. */
    public final Runnable delayedTask = () -> {
        if (scene != null && scene.isLoading()) {
            progressBar.setVisibility(VISIBLE);
        }
    };

    public PreviewBigImgView(Context context) {
        this(context, null);
    }

    public PreviewBigImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new PreviewGestureListener(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animateScalableImageView = new AnimateScalableImageView(context);
        addView(animateScalableImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void logError(Throwable throwable) {
        Logger2.errorMsg(TAG, "load failed: " + throwable);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        updateLogPrefix();
    }

    public AssetEntry getAssetEntry() {
        return assetEntry;
    }

    public void setAssetEntry(AssetEntry assetEntry) {
        this.assetEntry = assetEntry;
        updateLogPrefix();
    }

    private void updateLogPrefix() {
        logPrefix = "[" + position + ":" + (assetEntry == null ? null : assetEntry.getId()) + "]";
    }

    @Override
    public AssetSize getShowingAssetSize() {
        return showingAssetSize;
    }

    public void setMosaicCtx(MosaicContext mosaicCtx) {
        this.mosaicCtx = mosaicCtx;
    }

    public void setSpaceContext(SpaceContext spaceContext) {
        this.spaceContext = spaceContext;
    }

    public void setPreviewScalableCallback(BoundsProvider<AssetEntry> boundsProvider) {
        this.boundsProvider = boundsProvider;
    }

    public void setShutterColor(int shutterColor) {
        this.shutterColor = shutterColor;
        setBackgroundColor(shutterColor);
    }

    public void setEnableDragDownToExit(boolean enabled) {
        this.dragDownToExit = enabled;
    }

    public void setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    public void setIsFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    public void setOnUpdateAlphaCallback(Consumer<Float> alphaUpdater) {
        this.alphaUpdater = alphaUpdater;
    }

    public void setOnSlideUpCallback(Consumer<AssetEntry> slideUpCallback) {
        this.slideUpCallback = slideUpCallback;
    }

    public void setShowOverlaySubject(BehaviorSubject<Boolean> overlaySubject) {
        this.showOverlayObservable = overlaySubject;
    }

    public void setOnExitAnimationEnd(AnimatorEndListener exitAnimListener) {
        this.exitAnimListener = exitAnimListener;
    }

    /** Marks whether this page is the one the preview shows; the preview keeps only that one active. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Tells a scene that keeps its controls above the bottom overlay how tall the overlay is. */
    public void setBottomOverlayHeight(int height) {
        if (scene instanceof PositionListener) {
            ((PositionListener) scene).onPositionChanged(height);
        }
    }

    /** Taps go to the gesture listener, which hands them on unless the scene refuses them. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void updateOverlay(boolean showUi) {
        if (scene != null) {
            scene.onVisibilityChanged(showUi);
        }
    }

    /**
     * Runs one load step. The thumbnails are decoded off the main thread; a failed decode is
     * logged and the page stays as it was.
     */
    public void load(LoadStep step) {
        if (scene == null || assetEntry == null) {
            return;
        }
        Logger2.debug(TAG, logPrefix + " load " + step);
        switch (step) {
            case LOAD_360_THUMBNAIL:
                decode(new AssetSize(thumbnailSize, thumbnailSize), this::showSmallThumbnail);
                break;
            case LOAD_1080_THUMBNAIL:
                AssetSize size = AssetSize.fitWithin(assetEntry.asset.width, assetEntry.asset.height,
                        PREVIEW_WIDTH, PREVIEW_HEIGHT);
                decode(size, bitmap -> showPreview(size, bitmap));
                break;
            case LOAD_ORIGIN:
                scene.loadImage(success -> {
                    progressBar.setVisibility(GONE);
                    if (success) {
                        stateSubject.onNext(State.ORIGIN_SHOWN);
                    }
                    return Unit.INSTANCE;
                });
                break;
        }
    }

    private void decode(AssetSize size, Consumer<Bitmap> onDecoded) {
        imageLoader.disposable.dispose();
        ImageSceneView decoder = scene;
        imageLoader.disposable = Maybe.fromCallable(() -> decoder.decodeBitmap(size))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete(ThrowableFilter.INSTANCE)
                .subscribe(onDecoded);
    }

    /**
     * The first page opened grows the thumbnail from the cell it was opened from; the 1080p step
     * follows when that animation ends. Other pages go on at once.
     */
    private void showSmallThumbnail(Bitmap bitmap) {
        stateBlocker.runIfNotBlocked(State.THUMBNAIL_360_SHOWN, () -> {
            animateScalableImageView.setVisibility(VISIBLE);
            animateScalableImageView.setBitmap(bitmap, assetEntry.asset.width, assetEntry.asset.height, false);
            stateSubject.onNext(State.THUMBNAIL_360_SHOWN);
            Rect bounds = boundsProvider == null ? null : boundsProvider.getBounds(assetEntry);
            if (firstStart && bounds != null) {
                animateScalableImageView.updateDisplayRect();
                animateScalableImageView.helper.startRect = new Rect(bounds);
                animateScalableImageView.helper.endRect = new Rect(animateScalableImageView.displayRect);
                animateScalableImageView.helper.animateTo(this::updateAlpha, new PreviewAnimListener(this));
            } else {
                load(LoadStep.LOAD_1080_THUMBNAIL);
            }
            return Unit.INSTANCE;
        });
    }

    private void showPreview(AssetSize size, Bitmap bitmap) {
        showingAssetSize = size;
        scene.showPreview(bitmap, success -> {
            if (success) {
                animateScalableImageView.setVisibility(INVISIBLE);
                stateSubject.onNext(State.THUMBNAIL_1080_SHOWN);
            }
            return Unit.INSTANCE;
        });
        stateBlocker.enqueue(State.THUMBNAIL_1080_SHOWN, () -> {
            load(LoadStep.LOAD_ORIGIN);
            return Unit.INSTANCE;
        });
        if (!scene.isLoading()) {
            // A scene that shows no preview (a GIF, a video) loads its content straight away.
            load(LoadStep.LOAD_ORIGIN);
        }
    }

    private void updateAlpha(float alpha) {
        if (alphaUpdater != null) {
            try {
                alphaUpdater.accept(alpha);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Takes a vertical drag from the children when the scene lets it go (it answers false: an
     * image that is not zoomed or panned, a video).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Boolean childKeeps = scene == null ? Boolean.FALSE : scene.shouldInterceptTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Boolean.FALSE.equals(childKeeps)) {
            float dx = Math.abs(event.getRawX() - downX);
            float dy = Math.abs(event.getRawY() - downY);
            dragging = dy > touchSlop && dy > dx;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && (dy < 0 || dragDownToExit)) {
                    setTranslationY(dy);
                    if (dy > 0) {
                        updateAlpha(Math.max(0f, 1f - dy / Math.max(1, getHeight())));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release(dy);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A drag down past a quarter of the page exits; a drag up past the slop asks for the info. */
    private void release(float dy) {
        if (dragDownToExit && dy > getHeight() / 4f) {
            exit(ExitMode.ANIMATE_EXIT);
            return;
        }
        if (dy < -touchSlop && slideUpCallback != null && assetEntry != null) {
            try {
                slideUpCallback.accept(assetEntry);
            } catch (Exception e) {
                logError(e);
            }
        }
        setTranslationY(0);
        updateAlpha(1f);
    }

    /**
     * Shrinks the page back to the cell it came from (or fades it where the cell is unknown) and
     * then tells the exit listener.
     */
    public void exit(ExitMode mode) {
        Rect bounds = boundsProvider == null || assetEntry == null ? null : boundsProvider.getBounds(assetEntry);
        float startY = getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            float progress = (float) a.getAnimatedValue();
            if (bounds != null) {
                setTranslationY(startY + (bounds.centerY() - getHeight() / 2f - startY) * progress);
                float scale = 1f - (1f - bounds.height() / (float) Math.max(1, getHeight())) * progress;
                setScaleX(scale);
                setScaleY(scale);
            }
            setAlpha(1f - progress * (bounds == null ? 1f : 0.5f));
            updateAlpha(1f - progress);
        });
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (exitAnimListener != null) {
                    exitAnimListener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }
}
