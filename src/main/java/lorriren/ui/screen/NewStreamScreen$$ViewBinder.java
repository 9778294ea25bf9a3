/*
 * Connects the eight view fields of a NewStreamScreen to views found by resource id in the given
 * source, and clears them in unbind. bind must run before the screen uses any field, which is why
 * the screen's constructor binds first and configures afterwards. Once unbind has run, every one
 * of these fields is null and the screen's show, update and setter methods would fail.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class NewStreamScreen$$ViewBinder<T extends NewStreamScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_media_layout, "field 'addMediaLayout'");
    // addMediaLayout and addFriendLayout are declared as plain View, so the found view is assigned
    // directly without castView.
    target.addMediaLayout = view;
    view = finder.findRequiredView(source, R.id.add_media_toolbar, "field 'mediaToolbar'");
    // castView casts to the field's declared type, here the screen's toolbar widget; a mismatch
    // between layout and field type surfaces at this point.
    target.mediaToolbar = finder.castView(view, R.id.add_media_toolbar, "field 'mediaToolbar'");
    view = finder.findRequiredView(source, R.id.media_mosaic_view, "field 'mediaMosaicView'");
    target.mediaMosaicView = finder.castView(view, R.id.media_mosaic_view, "field 'mediaMosaicView'");
    view = finder.findRequiredView(source, R.id.media_fast_scroller, "field 'mediaFastScroller'");
    target.mediaFastScroller = finder.castView(view, R.id.media_fast_scroller, "field 'mediaFastScroller'");
    view = finder.findRequiredView(source, R.id.add_friend_layout, "field 'addFriendLayout'");
    target.addFriendLayout = view;
    view = finder.findRequiredView(source, R.id.friend_list, "field 'friendListView'");
    target.friendListView = finder.castView(view, R.id.friend_list, "field 'friendListView'");
    view = finder.findRequiredView(source, R.id.add_friend_toolbar, "field 'addFriendToolbar'");
    target.addFriendToolbar = finder.castView(view, R.id.add_friend_toolbar, "field 'addFriendToolbar'");
    view = finder.findRequiredView(source, R.id.tag_bar, "field 'tagBar'");
    target.tagBar = finder.castView(view, R.id.tag_bar, "field 'tagBar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the target's references to the views of the bound source.
    target.addMediaLayout = null;
    target.mediaToolbar = null;
    target.mediaMosaicView = null;
    target.mediaFastScroller = null;
    target.addFriendLayout = null;
    target.friendListView = null;
    target.addFriendToolbar = null;
    target.tagBar = null;
  }
}
