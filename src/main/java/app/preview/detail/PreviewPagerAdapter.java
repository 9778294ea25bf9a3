/*
 * Supplies ViewPager pages, one PreviewBigImgView per AssetEntry, set up from the adapter's shared
 * fields: mosaic context, bounds provider, shutter color, drag-to-exit, thumbnail size, callbacks
 * and overlay subject. Each field is copied into a page only when that page is created, so it must
 * be set before pages are instantiated. instantiateItem picks a GIF, video or image scene, starts
 * loading at the 360p thumbnail step and subscribes the page to overlay changes. destroyItem
 * disposes those subscriptions and the scene. getItemPosition keeps a page after a data change
 * while its slot still holds the same entry or asset.
 */
package app.preview.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

import java.util.List;

import app.res2.LayoutIds;
import app.space.ui2.SpaceContextWrapperApi;
import app.asset.query.MosaicContext;
import app.listener.empty.GifScene;
import app.listener.empty.ImagePreviewScene;
import app.listener.empty.VideoScene;
import app.space.SpaceContext;
import app.anim.AnimatorEndListener;
import app.util3.Logger2;
import app.prefs2.SettingsStore;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PreviewPagerAdapter extends PagerAdapter {
    public SpaceContext spaceContext;
    public List<AssetEntry> assetEntries;
    public MosaicContext mosaicCtx;
    public View.OnClickListener itemClickListener;
    public final Context context;
    public AnimatorEndListener exitAnimListener;
    public int shutterColor;
    public BoundsProvider<AssetEntry> boundsProvider;
    public Consumer<AssetEntry> slideUpCallback;
    public io.reactivex.subjects.BehaviorSubject<Boolean> overlaySubject;
    public Consumer<Float> alphaUpdater;
    public boolean dragToExitEnabled = true;
    /**
     * True until the first page is set up; applyFirstStart clears it once.
     */
    public boolean firstStart;
    /**
     * Read once from SettingsStore at construction, so later setting changes do not reach this
     * adapter's pages.
     */
    public int thumbnailSize;

    public PreviewPagerAdapter(SpaceContextWrapperApi host, MosaicContext mosaicCtx) {
        this.context = host.getContext();
        this.spaceContext = host.getSpaceContext();
        this.mosaicCtx = mosaicCtx;
        this.firstStart = true;
        this.thumbnailSize = SettingsStore.getInstance().getMosaicThumbnailSize();
    }

    /**
     * Synchronized so that only one page can claim the first-start flag; every later page skips
     * setIsFirstStart.
     */
    public final synchronized void applyFirstStart(PreviewBigImgView view) {
        if (firstStart) {
            view.setIsFirstStart(true);
            firstStart = false;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Other views are only removed. A preview page also disposes its subscriptions, its image
        // loader's pending work and its scene, so no callback reaches a detached view.
        if (object instanceof PreviewBigImgView) {
            PreviewBigImgView view = (PreviewBigImgView) object;
            view.disposables.dispose();
            view.imageLoader.disposable.dispose();
            if (view.scene != null) {
                view.scene.destroy();
            }
        }
        AssetEntry assetEntry = assetEntries.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return assetEntries == null ? 0 : assetEntries.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base method returns POSITION_UNCHANGED. So with no data, an out-of-range position or
        // a null entry, the page is kept as it is.
        if (assetEntries == null || assetEntries.isEmpty()) {
            return super.getItemPosition(object);
        }

        if (object instanceof PreviewBigImgView) {
            PreviewBigImgView view = (PreviewBigImgView) object;
            int poz = view.getPosition();
            if (poz >= assetEntries.size()) {
                return super.getItemPosition(object);
            }

            AssetEntry newAssetEntry = assetEntries.get(poz);
            if (newAssetEntry == null) {
                return super.getItemPosition(object);
            }

            AssetEntry oldAssetEntry = view.getAssetEntry();

            // Example: a refresh puts a new AssetEntry object for the same asset in this slot.
            // equals fails but the assets match, so the view is rebound in place and not rebuilt.
            boolean same = newAssetEntry.equals(oldAssetEntry);
            if (same || newAssetEntry.asset.equals(oldAssetEntry.asset)) {
                if (!same) {
                    view.setAssetEntry(newAssetEntry);
                }
                return POSITION_UNCHANGED;
            }

            // POSITION_NONE makes ViewPager destroy this page and instantiate the slot again.
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AssetEntry assetEntry = assetEntries.get(position);
        // The entry must exist and have either a local copy or a cloud id. Otherwise nothing is
        // inflated or added, and null becomes the page object.
        if (!(assetEntry != null && (assetEntry.hasLocal() || assetEntry.hasCloudId()))) {
            Logger2.errorMsg("PreviewPagerAdapter", "assetEntry: " + assetEntry + " doesn't exist!!!");
            return null;
        }

        Logger2.verbose("PreviewPagerAdapter", position + ", instantiateItem: " + System.currentTimeMillis() + "， ass" + assetEntry);

        View view = LayoutInflater.from(context).inflate(LayoutIds.layout_preview_big_image, container, false);
        if (view instanceof PreviewBigImgView) {
            PreviewBigImgView previewBigImgView = (PreviewBigImgView) view;
            previewBigImgView.setMosaicCtx(mosaicCtx);
            previewBigImgView.setPreviewScalableCallback(boundsProvider);
            previewBigImgView.setShutterColor(shutterColor);
            previewBigImgView.setEnableDragDownToExit(dragToExitEnabled);
            previewBigImgView.setThumbnailSize(thumbnailSize);
            // Configuration and the first-start flag go in before the scene is built, because
            // VideoScene reads the view's firstStart and shutterColor.
            applyFirstStart(previewBigImgView);

            previewBigImgView.setAssetEntry(assetEntry);
            previewBigImgView.setSpaceContext(spaceContext);
            previewBigImgView.setPosition(position);
            previewBigImgView.setOnUpdateAlphaCallback(alphaUpdater);
            previewBigImgView.setOnSlideUpCallback(slideUpCallback);
            previewBigImgView.setShowOverlaySubject(overlaySubject);
            // A GIF gets GifScene, a video or video clip gets VideoScene, and anything else gets
            // ImagePreviewScene.
            if (previewBigImgView.assetEntry != null) {
                if (previewBigImgView.assetEntry.asset.isGif()) {
                    previewBigImgView.scene = new GifScene(previewBigImgView);
                } else if (previewBigImgView.assetEntry.asset.isVideoClip() || previewBigImgView.assetEntry.asset.isVideo()) {
                    previewBigImgView.scene = new VideoScene(previewBigImgView, previewBigImgView.mosaicCtx, previewBigImgView.firstStart, previewBigImgView.shutterColor);
                } else {
                    previewBigImgView.scene = new ImagePreviewScene(previewBigImgView, previewBigImgView.mosaicCtx);
                }
                // The progress bar is raised last, so it sits above the animated image view.
                previewBigImgView.bringChildToFront(previewBigImgView.animateScalableImageView);
                previewBigImgView.bringChildToFront(previewBigImgView.progressBar);

                previewBigImgView.scene.bindAssetEntry(previewBigImgView.assetEntry);
                // Loading starts at the 360p step, and the view's delayed task is posted 1000 ms
                // later.
                previewBigImgView.load(PreviewBigImgView.LoadStep.LOAD_360_THUMBNAIL);
                previewBigImgView.postDelayed(previewBigImgView.delayedTask, 1000);

                if (previewBigImgView.showOverlayObservable != null) {
                    // The disposable joins the view's composite, so destroyItem ends this
                    // subscription.
                    Disposable disposable = previewBigImgView.showOverlayObservable.subscribe((Consumer<Boolean>) showUi -> previewBigImgView.updateOverlay(showUi));
                    previewBigImgView.disposables.add(disposable);
                }
            }
            // Set only when present, so a null listener leaves the view's own click handling
            // untouched.
            if (itemClickListener != null) {
                previewBigImgView.setOnClickListener(itemClickListener);
            }

            previewBigImgView.setOnExitAnimationEnd(exitAnimListener);
            // The position tag lets a page be found by its slot.
            previewBigImgView.setTag(position);
        }

        // The view is added even when it is not a PreviewBigImgView, and it is then shown
        // unconfigured.
        container.addView(view);
        Logger2.debug("PreviewPagerAdapter", "start to load: " + position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }

}
