/*
 * Binds five required views from the source into the screen's fields, and sets those fields back
 * to null on unbind.
 */
package lorriren.ui.screen;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class LikedMediasPreviewScreen$$ViewBinder<T extends LikedMediasPreviewScreen> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up by id with findRequiredView and cast to the field's type by castView.
     * The quoted description names the field in the error the finder reports when a view is
     * absent.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.photoToolOverlay = finder.castView(finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'"), R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
        target.glRootView = finder.castView(finder.findRequiredView(source, R.id.gl_root_view, "field 'glRootView'"), R.id.gl_root_view, "field 'glRootView'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.editToolbar = finder.castView(finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
        target.socialLayer = finder.castView(finder.findRequiredView(source, R.id.social_layer, "field 'socialLayer'"),R.id.social_layer, "field 'socialLayer'");
    }

    /**
     * Only clears the five references; the views themselves are left untouched.
     */
    @Override public void unbind(T target) {
        target.photoToolOverlay = null;
        target.glRootView = null;
        target.toolbar = null;
        target.editToolbar = null;
        target.socialLayer = null;
    }
}
