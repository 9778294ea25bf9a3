/*
 * Image-loader callback for the big asset view screen; it acts only on a successful load and
 * leaves every other event empty, so start, progress, cache and failure events change nothing on
 * screen.
 */
package app.photo.viewmodel;

import cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity;

import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

public class BigImageLoadCallback implements ImageLoader.Callback {
    public final AssetBigViewActivity activity;

    public BigImageLoadCallback(AssetBigViewActivity assetBigViewActivity) {
        this.activity = assetBigViewActivity;
    }

    @Override
    public void onSuccess(File file) {
        // The inner view can be absent, so the orientation is set only when it exists, and only
        // after the file has finished loading.
        if (this.activity.bigImageView.getSSIV() != null) {
             this.activity.bigImageView.getSSIV().setOrientation(-1);
        }
    }

    @Override
    public void onCacheHit(int i, File file) {
    }

    @Override
    public void onCacheMiss(int i, File file) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFail(Exception exception) {
    }
}
