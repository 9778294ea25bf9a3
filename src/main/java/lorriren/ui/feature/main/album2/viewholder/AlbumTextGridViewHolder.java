/*
 * Shows a TextAlbumItem's text in the single title view of an item_grid_text grid cell.
 */
package lorriren.ui.feature.main.album2.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.feature.main.album.viewholder.BaseViewHolder;
import lorriren.ui.feature.main.album2.item.TextAlbumItem;

public class AlbumTextGridViewHolder extends BaseViewHolder<TextAlbumItem> {

    @Bind(R.id.title)
    TextView title;

    public AlbumTextGridViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_grid_text);
        ButterKnife.bind(this, a);
    }

    @Override
    public void bindItem(TextAlbumItem item) {
        // A null item leaves the title unchanged, so a recycled holder keeps its previous text.
        if (item != null) {
            title.setText(item.getText());
        }
    }
}
