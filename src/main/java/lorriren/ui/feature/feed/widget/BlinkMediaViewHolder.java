/*
 * A list-cell holder that inflates feed_detail_cell_image and binds its BlinkImageView. The public
 * media field is not set here and records which media the cell shows.
 */
package lorriren.ui.feature.feed.widget;

import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.MediaKey;
import lorriren.presentation.widget.BaseViewHolder;

public class BlinkMediaViewHolder extends BaseViewHolder {
    @BindView(R.id.image_view) public BlinkImageView image;
    public MediaKey media;

    public BlinkMediaViewHolder(ViewGroup parent) {
        super(parent, R.layout.feed_detail_cell_image);
        ButterKnife.bind(this, this.itemView);
    }
}
