/*
 * A PreviewAdapter fixed to ViewMode.ChoiceOnly, taking only a context and a Glide RequestManager
 * and adding no behaviour.
 */
package lorriren.ui.adapter;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.preview.PreviewAdapter;

public class CleanDuplicatePreviewAdapter extends PreviewAdapter {

    public CleanDuplicatePreviewAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager, ViewMode.ChoiceOnly);
    }
}
