/*
 * A list cell holder that inflates feed_detail_cell_image into its parent and binds its
 * BlinkImageView; media is a public field that this class never assigns.
 */
package lorriren.feed.widget;

import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.feed.R;
import lorriren.model.data.MediaKey;
import lorriren.presentation.widget.BaseViewHolder;

public class BlinkMediaViewHolder extends BaseViewHolder {
    @BindView(R.id.image_view)
    BlinkImageView image;
    public MediaKey media;

    public BlinkMediaViewHolder(ViewGroup parent) {
        super(parent, R.layout.feed_detail_cell_image);
        ButterKnife.bind(this, itemView);
    }

    public BlinkImageView getImage() {
        return image;
    }
}
