/*
 * Holds the screen's toolbar, stream list, mask layer and search box.
 * Share2StreamScreen_ViewBinding fills these fields from a view tree, and its unbind clears them.
 */
package lorriren.ui.feature.share;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import lorriren.R;
import lorriren.ui.widget.FuzzyGrepSearchBox2;

public class Share2StreamScreen {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView streamListView;
    @BindView(R.id.mask_layer)
    View mask;
    @BindView(R.id.search_box)
    FuzzyGrepSearchBox2 searchBox;
}
