/*
 * Grid cell with a preview button that emits its bound item on the selectRelay subject, and a mask
 * view shown according to maskVisible.
 */
package ui.pick.grid;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import app.res2.ViewIds;
import app.asset.query.AssetViewHolder;
import app.asset.query.EditInfo;
import app.asset.query.MosaicAdapter;

public class PickPreviewViewHolder extends AssetViewHolder {
    public View previewButton;
    public View maskView;
    public boolean maskVisible;
    public io.reactivex.subjects.PublishSubject<MosaicAdapter.Item> selectRelay;

    public PickPreviewViewHolder(ViewGroup parent, int layoutId, ViewPreloadSizeProvider style, io.reactivex.subjects.PublishSubject<MosaicAdapter.Item> selectRelay) {
        super(parent, layoutId, style);
        previewButton = itemView.findViewById(ViewIds.btn_preview);
        maskView = itemView.findViewById(ViewIds.mask_disable_select);
        this.selectRelay = selectRelay;
    }

    @Override
    public void bind(EditInfo editInfo, MosaicAdapter.Item item, MosaicAdapter.ItemClickListener itemClickListener, int position, boolean forceCheckable) {
        super.bind(editInfo, item, itemClickListener, position, forceCheckable);
        // The click listener is replaced on each bind, so it emits the current item, and nothing
        // is emitted when no relay is set.
        previewButton.setOnClickListener(v -> {
            if (selectRelay != null) {
                selectRelay.onNext(item);
            }
        });
        // When hidden, the mask is GONE and takes no layout space.
        maskView.setVisibility(maskVisible ? View.VISIBLE : View.GONE);
    }
}
