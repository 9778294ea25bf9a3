package lorriren.ui.widget.mosaic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lorriren.R;
import lorriren.presentation.widget.BaseViewHolder;

/** A media cell of a mosaic section: its thumbnail, and the mark shown while choosing. */
public class MediaSectionViewHolder extends BaseViewHolder {
    public final ImageView image;
    public final View checkbox;

    public MediaSectionViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        image = itemView.findViewById(R.id.image);
        checkbox = itemView.findViewById(R.id.checkbox);
    }
}
