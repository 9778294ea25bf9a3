/*
 * Connects the five view fields of a StreamPreviewScreen to views inside a source, and disconnects
 * them again. bind looks up each id as a required view and casts it to the field's declared type,
 * passing the field name so that a failed lookup or cast can say which field it was. unbind sets
 * every field back to null so the screen stops holding those views.
 */
package lorriren.ui.screen;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.opengl.ui.GLRootView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaSocialView;
import lorriren.ui.widget.PhotoToolOverlay;

import tc.lorriren.R;

/**
 * ButterKnife.bind(this, contentView) in the screen's constructor reaches this binder by its class
 * name. The bound fields must stay non-private so that the direct assignments here still compile.
 */
public class StreamPreviewScreen$$ViewBinder<T extends StreamPreviewScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoToolOverlay = finder.castView(view, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    view = finder.findRequiredView(source, R.id.gl_root_view, "field 'glRootView'");
    target.glRootView = finder.castView(view, R.id.gl_root_view, "field 'glRootView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.social_layer, "field 'socialLayer'");
    target.socialLayer = finder.castView(view, R.id.social_layer, "field 'socialLayer'");
  }

  @Override public void unbind(T target) {
    target.photoToolOverlay = null;
    target.glRootView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.socialLayer = null;
  }
}
