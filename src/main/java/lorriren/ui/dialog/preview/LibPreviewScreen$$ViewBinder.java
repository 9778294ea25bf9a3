/*
 * Copies each view that LibPreviewScreen binds into the matching field on the target screen,
 * looking it up by layout id in the given source and casting it to the field's type. unbind clears
 * those same ten fields, so the screen no longer holds its views after teardown.
 */
package lorriren.ui.dialog.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.PhotoToolOverlay;

public class LibPreviewScreen$$ViewBinder<T extends LibPreviewScreen> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup goes through ButterKnife's findRequiredView and then castView. A missing id or a
     * view of the wrong type fails at bind time, and the quoted field text names the field in the
     * error. That means every id listed here must exist in the layout passed as source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.photoToolOverlay = (PhotoToolOverlay) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'"), R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
        target.photoView = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.preview, "field 'photoView'"), R.id.preview, "field 'photoView'");
        // toolbar and editToolbar are both ExToolbar, so a swapped id would still pass the cast;
        // only the id tells them apart.
        target.toolbar= (ExToolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.editToolbar = (ExToolbar) finder.castView((View) finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
        target.recycleBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.recycle_btn, "field 'recycleBtn'"), R.id.recycle_btn, "field 'recycleBtn'");
        target.deleteBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'"), R.id.delete_btn, "field 'deleteBtn'");
        target.shareBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'"), R.id.share_btn, "field 'shareBtn'");
        target.recoveryBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.recovery_btn, "field 'recoveryBtn'"), R.id.recovery_btn, "field 'recoveryBtn'");
        target.editorBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.edit_btn, "field 'editorBtn'"), R.id.edit_btn, "field 'editorBtn'");
        target.tagLayout= (FlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'"), R.id.tag_layout, "field 'tagLayout'");

    }

    /**
     * Must null exactly the fields that bind assigns. A field added to bind but left out here
     * keeps its view reachable after unbind.
     */
    @Override
    public void unbind(T target) {
        target.photoToolOverlay = null;
        target.photoView = null;
        target.toolbar = null;
        target.editToolbar = null;
        target.recycleBtn = null;
        target.deleteBtn = null;
        target.shareBtn = null;
        target.recoveryBtn = null;
        target.editorBtn = null;

        target.tagLayout = null;
    }
}
