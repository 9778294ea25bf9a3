/*
 * Looks up the seven views a BackupDirAdapter.ContentViewHolder needs inside the source by id and
 * stores them on the holder's fields, and unbind clears them again. findRequiredView fails when an
 * id is missing, and the quoted field name is used in that error message.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class BackupDirAdapter$ContentViewHolder$$ViewBinder<T extends BackupDirAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The three line views are plain View fields, so they are assigned as found; the image,
        // the two texts and the switch go through castView to match their declared types.
        view = finder.findRequiredView(source, R.id.top_line, "field 'topLine'");
        target.topLine = view;
        view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
        target.bottomLine = view;
        view = finder.findRequiredView(source, R.id.bottom_separate, "field 'separateLine'");
        target.separateLine = view;
        view = finder.findRequiredView(source, R.id.album_image, "field 'albumImage'");
        target.albumImage = finder.castView(view, R.id.album_image, "field 'albumImage'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
        target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
        view = finder.findRequiredView(source, R.id.sync_switch, "field 'syncSwitcher'");
        target.syncSwitcher = finder.castView(view, R.id.sync_switch, "field 'syncSwitcher'");
    }

    /**
     * Drops every reference set in bind, so the holder no longer points at views from its old
     * layout.
     */
    @Override public void unbind(T target) {
        target.topLine = null;
        target.bottomLine = null;
        target.separateLine = null;
        target.albumImage = null;
        target.title = null;
        target.subTitle = null;
        target.syncSwitcher = null;
    }
}
