/*
 * Adds nothing to MosaicGridAdapter: its constructor forwards the activity, mosaic config, Glide
 * request manager and view mode unchanged, so all grid behaviour lives in the superclass.
 */
package lorriren.ui.adapter;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.mosaic.MosaicGridAdapter;

public class PickSuggestionAdapter extends MosaicGridAdapter {

    public PickSuggestionAdapter(Activity activity, MosaicConfig config, RequestManager requestManager, ViewMode viewMode) {
        super(activity, config, requestManager, viewMode);
    }
}
