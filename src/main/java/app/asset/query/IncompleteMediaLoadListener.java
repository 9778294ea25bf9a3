package app.asset.query;

import android.graphics.drawable.Drawable;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.mosaic.IncompleteMediaView;

import g.h.a.p.a;
import g.h.a.p.o.r_2;
import g.h.a.t.f;

import app.events.Monitor;
import app.events.TraceType;
import app.glide.asset.AssetEntryModel;
import app.glide.asset.ImageLoader2;
import app.util3.Logger2;

public class IncompleteMediaLoadListener implements f {

    public final IncompleteMediaView view;

    public IncompleteMediaLoadListener(IncompleteMediaView view) {
        this.view = view;
    }

    @Override
    public boolean a(r_2 e, Object model, g.h.a.t.j.i target, boolean isFirstResource) {
        // Only AssetEntryModel loads are reported. Failures for other models pass without a log.
        if (model instanceof AssetEntryModel) {
            AssetEntry assetEntry = ((AssetEntryModel) model).assetEntry;
            // A null exception is reported with reason "unknown".
            String msg = e != null ? ImageLoader2.errorReason(e) : "unknown";
            Monitor.plugin.logResult(TraceType.imageLoad, "loadFailed", false,
                    new Object[]{assetEntry.getId(), assetEntry.asset.getMd5(), msg});
            Logger2.e("IncompleteMediaView",
                    "load failed, asset: " + assetEntry.getId()
                            + ", md5: " + assetEntry.asset.getMd5() + ", reason: " + msg);
        }
        // Both callbacks return false for every input.
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, g.h.a.t.j.i target,
                     a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        return false;
    }
}
