/*
 * Glide request listener for images in an IncompleteMediaView. A failed load of an AssetEntryModel
 * is logged as a monitor event and an error log, with the asset id, md5 and reason. Both callbacks
 * return false, so Glide still applies its normal handling of the error or the loaded resource on
 * the target.
 */
package app.asset.query;

import android.graphics.drawable.Drawable;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.mosaic.IncompleteMediaView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import app.events.Monitor;
import app.events.TraceType;
import app.glide.asset.AssetEntryModel;
import app.glide.asset.ImageLoader2;
import app.util3.Logger2;

public class IncompleteMediaLoadListener implements RequestListener {

    public final IncompleteMediaView view;

    public IncompleteMediaLoadListener(IncompleteMediaView view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        if (model instanceof AssetEntryModel) {
            AssetEntry assetEntry = ((AssetEntryModel) model).getAssetEntry();
            // A failure can arrive without an exception, and then the reason is "unknown".
            String msg = e != null ? ImageLoader2.errorReason(e) : "unknown";
            Monitor.logEvent(TraceType.IMAGE_LOAD, "loadFailed", false,
                    new Object[]{assetEntry.getId(), assetEntry.asset.getMd5(), msg});
            Logger2.e("IncompleteMediaView",
                    "load failed, asset: " + assetEntry.getId()
                            + ", md5: " + assetEntry.asset.getMd5() + ", reason: " + msg);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                     DataSource dataSource, boolean isFirstResource) {
        // The resource is cast to Drawable, so a non-Drawable resource throws ClassCastException.
        Drawable drawable = (Drawable) resource;
        return false;
    }
}
