/*
 * Mosaic adapter for picking that passes the caller's config, request manager and view mode to the
 * base class and fixes its boolean flag to false.
 */
package lorriren.ui.adapter;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicConfig;

public class PickAdapter extends MosaicAdapter {
    public PickAdapter(Activity context, MosaicConfig mosaicConfig, RequestManager requestManager, ViewMode viewMode) {
        super(context, mosaicConfig, requestManager, false, viewMode);
    }
}
