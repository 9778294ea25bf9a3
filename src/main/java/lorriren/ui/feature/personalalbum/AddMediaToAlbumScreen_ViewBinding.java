/*
 * Fills the screen's @BindView fields by looking up views in the given root by id, and clears them
 * again in unbind(). It performs the same field assignments that ButterKnife.bind does for
 * AddMediaToAlbumScreen.
 */
package lorriren.ui.feature.personalalbum;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class AddMediaToAlbumScreen_ViewBinding implements Unbinder {
    private AddMediaToAlbumScreen screen;

    /**
     * findRequiredViewAsType throws when a view id is missing from the layout or has a different
     * type, so a layout change surfaces here at construction time.
     */
    public AddMediaToAlbumScreen_ViewBinding(AddMediaToAlbumScreen screen, View view) {
        this.screen = screen;
        screen.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        screen.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        screen.progressBar = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progressBar'", ProgressBar.class);
        screen.clearButton = Utils.findRequiredViewAsType(view, R.id.clear_text, "field 'clearButton'", ImageView.class);
        screen.searchInput = Utils.findRequiredViewAsType(view, R.id.search_input_et, "field 'searchInput'", EditText.class);
    }

    @Override
    public void unbind() {
        AddMediaToAlbumScreen screen = this.screen;
        // The first unbind() nulls this.screen, so a second call throws instead of clearing the
        // fields twice.
        if (screen == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.screen = null;

        screen.toolbar = null;
        screen.list = null;
        screen.progressBar = null;
        screen.clearButton = null;
        screen.searchInput = null;
    }
}
