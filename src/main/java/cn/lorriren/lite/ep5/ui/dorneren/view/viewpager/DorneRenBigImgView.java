package cn.lorriren.lite.ep5.ui.dorneren.view.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.dorneren.pager.ShowByBitmapAction;
import app.listener.empty.ImageSceneView;
import app.preview.detail.AssetSize;
import app.preview.detail.ThrowableFilter;
import app.preview.scene.PlayableScene;
import app.scene.image.ImageScene;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.preview.PreviewBigImgView;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * One page of the fast-arrange pager. Its scene draws into it; the pager turns, shrinks and flies
 * it (animateView) to the wait-delete bar or an album. It shows the 1080p preview first, then the
 * original (a video plays) while it is the settled current page (firstStart).
 */
public class DorneRenBigImgView extends FrameLayout {
    private static final int PREVIEW_WIDTH = 1080;
    private static final int PREVIEW_HEIGHT = 1920;

    public final CompositeDisposable disposables = new CompositeDisposable();
    public ImageSceneView currentScene;
    public AssetEntry assetEntry;
    public boolean firstStart;
    public ProgressBar progressBar;
    private int position;
    private boolean previewReady;
    private Disposable previewDisposable;

    /** Shows the spinner while the preview is still decoding. */
    public final Runnable showProgressRunnable = () -> progressBar.setVisibility(VISIBLE);
    /** Hides the spinner once the preview is up. */
    public final Runnable hideRunnable = () -> {
        if (previewReady) {
            progressBar.setVisibility(GONE);
        }
    };

    public DorneRenBigImgView(Context context) {
        this(context, null);
    }

    public DorneRenBigImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getAnimateView() {
        return this;
    }

    public int getShutterColor() {
        return Color.WHITE;
    }

    public void setIsFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    /** True when the page settles as the current one: it shows its original; false pauses a video. */
    public void updateFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
        if (!firstStart && currentScene instanceof PlayableScene) {
            ((PlayableScene) currentScene).pause();
        } else if (firstStart && previewReady) {
            setPreviewState(PreviewBigImgView.LoadStep.LOAD_ORIGIN);
        }
    }

    public void setPreviewState(boolean active) {
        updateFirstStart(active);
    }

    /**
     * The 1080p step decodes off the main thread and hands the bitmap to the scene; a scene that
     * shows no preview (a GIF, a video) counts as ready at once.
     */
    public void setPreviewState(PreviewBigImgView.LoadStep step) {
        ImageSceneView scene = currentScene;
        AssetEntry entry = assetEntry;
        if (scene == null || entry == null) {
            return;
        }
        if (step == PreviewBigImgView.LoadStep.LOAD_ORIGIN) {
            scene.loadImage(success -> Unit.INSTANCE);
            return;
        }
        progressBar.postDelayed(showProgressRunnable, 300);
        AssetSize size = AssetSize.fitWithin(entry.asset.width, entry.asset.height, PREVIEW_WIDTH, PREVIEW_HEIGHT);
        Consumer<Bitmap> onDecoded = bitmap -> showPreview(scene, bitmap);
        previewDisposable = Maybe.fromCallable(() -> scene.decodeBitmap(size))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete(ThrowableFilter.INSTANCE)
                .doFinally(() -> progressBar.removeCallbacks(showProgressRunnable))
                .subscribe(onDecoded);
        disposables.add(previewDisposable);
    }

    private void showPreview(ImageSceneView scene, Bitmap bitmap) {
        if (scene instanceof ImageScene) {
            scene.showPreview(bitmap, new ShowByBitmapAction(this));
        } else {
            new ShowByBitmapAction(this).invoke(true);
        }
    }

    /** Called by ShowByBitmapAction once the preview shows. */
    public void onPreviewReady() {
        previewReady = true;
        progressBar.removeCallbacks(showProgressRunnable);
        hideRunnable.run();
        if (firstStart) {
            setPreviewState(PreviewBigImgView.LoadStep.LOAD_ORIGIN);
        }
    }

    /** The transition page: loads the asset's preview while it stays hidden. */
    public void loadAsset(AssetEntry entry) {
        if (currentScene == null) {
            currentScene = new ImageScene(this);
        }
        if (previewDisposable != null) {
            disposables.remove(previewDisposable);
            previewDisposable = null;
        }
        assetEntry = entry;
        previewReady = false;
        currentScene.bindAssetEntry(entry);
        setPreviewState(PreviewBigImgView.LoadStep.LOAD_1080_THUMBNAIL);
    }

    public void showAsset(AssetEntry entry) {
        loadAsset(entry);
        setVisibility(VISIBLE);
    }
}
