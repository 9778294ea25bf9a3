/*
 * Shows a grid cell's string value in the title view of the item_grid_text layout; ButterKnife
 * fills the view reference in the constructor, before any bind call.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.feature.main.album.model.GridItem;

public class AlbumTextGridViewHolder extends BaseViewHolder<GridItem<String>> {

    @BindView(R.id.title)
    TextView title;

    public AlbumTextGridViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_grid_text);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(GridItem<String> item) {
        // A null item leaves whatever text the reused view showed before.
        if (item == null) {
            return;
        }

        title.setText(item.getValue());

    }
}
