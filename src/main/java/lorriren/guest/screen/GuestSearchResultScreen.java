/*
 * Drives the guest search result view: a mosaic grid fed by a search result adapter, a normal
 * toolbar, and an edit toolbar plus share bar that appear while items are selected. Each share-bar
 * action copies the adapter's current selection and pushes it to its own public subject, and some
 * actions also log an analytics event with the selection size. Selection mode starts when the
 * adapter reports a selection start. It ends when the selection count drops to zero, when the
 * close button is pressed, or when handleBackPress is called while editing. A selection passed to
 * setPendingSelection takes effect only once showMosaicSections delivers sections.
 */
package lorriren.guest.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.BaseScreen;
import lorriren.ui.adapter.SearchResultAdapter;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GuestSearchResultScreen extends BaseScreen {
  Toolbar toolbar;
  @Bind(R.id.edit_toolbar) ExToolbar editToolbar;
  @Bind(R.id.mosaic_layout) View mosaicLayout;
  ShareBar shareBar;

  /**
   * Emits the selected media when the download action is chosen; the other list subjects below
   * work the same way for their own action.
   */
  public PublishSubject<List<Media>> downloadMediaSubject = PublishSubject.create();
  public PublishSubject<List<Media>> recycleMediaSubject = PublishSubject.create();
  public PublishSubject<List<Media>> removeFromClusterSubject = PublishSubject.create();
  public PublishSubject<List<Media>> removeFromPeopleSubject = PublishSubject.create();
  public PublishSubject<List<Media>> removeFromEntitySubject = PublishSubject.create();
  public PublishSubject<List<Media>> encryptMediaSubject = PublishSubject.create();
  /**
   * Several share actions use this subject and differ only in the ShareTarget paired with the
   * list.
   */
  public PublishSubject<Pair<ShareTarget, ? extends List<Media>>> shareSubject = PublishSubject.create();
  public PublishSubject<List<Media>> newStorySubject = PublishSubject.create();
  public PublishSubject<List<Media>> newStreamSubject = PublishSubject.create();
  public PublishSubject<List<Media>> addToStreamSubject = PublishSubject.create();
  public PublishSubject<List<Media>> slideshowSubject = PublishSubject.create();
  /**
   * Switches between the normal toolbar and the edit toolbar plus share bar.
   */
  private ModeToolbar selectionController;
  /**
   * Selection to restore once sections arrive; applyPendingSelection consumes it and clears it.
   */
  private EditLibInfo pendingSelection;
  /**
   * A single menu item whose title doubles as its state: select-all or cancel-all.
   */
  private final MenuItem selectAllItem;

  private final Context context;
  private SearchResultAdapter adapter;
  private MosaicView mosaicView;

  public GuestSearchResultScreen(
      final Activity activity, View screenRoot, final SearchResultAdapter adapter,
      MosaicView mosaicView) {
    this.adapter = adapter;
    this.mosaicView = mosaicView;
    context = screenRoot.getContext();
    // Binding must come before any use of editToolbar or mosaicLayout below.
    ButterKnife.bind(this, screenRoot);
    toolbar = (Toolbar) screenRoot.findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.back_titlebar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.onBackPressed();
      }
    });

    // The share bar is looked up in the activity, not in screenRoot, so it can lie outside this
    // screen's own view tree.
    shareBar = (ShareBar) activity.findViewById(R.id.share_bar);
    shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // A snapshot of the selection at click time. The new ArrayList is independent of the
        // adapter's collection, and its size is what the analytics calls receive.
        List<Media> list = new ArrayList<>(adapter.getSelectionValues());
        int selectedCount = list.size();
        // Unknown item ids emit nothing, yet every click is still reported as handled.
        switch (item.getItemId()) {
          case R.id.action_download_media:
            downloadMediaSubject.onNext(list);
            break;
          case R.id.action_recycle_media:
            recycleMediaSubject.onNext(list);
            AnalyticKit.deleteMedia("Explorer", selectedCount);
            break;
          case R.id.action_remove_media_from_cluster:
            removeFromClusterSubject.onNext(list);
            break;
          case R.id.action_remove_media_from_people:
            removeFromPeopleSubject.onNext(list);
            break;
          case R.id.action_remove_media_from_entity:
            removeFromEntitySubject.onNext(list);
            break;
          case R.id.action_encrypt_media:
            encryptMediaSubject.onNext(list);
            break;
          case R.id.action_slideshow:
            slideshowSubject.onNext(list);
            break;
          case R.id.action_share_to_weixin_friend:
            shareSubject.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), list));
            AnalyticKit.shareToWeiChat("Explorer", selectedCount);
            break;
          case R.id.action_share_to_weixin_pyq:
            shareSubject.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), list));
            AnalyticKit.shareToPyq("Explorer", selectedCount);
            break;
          case R.id.action_share_to_qq_friend:
            shareSubject.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), list));
            AnalyticKit.shareToQQ("Explorer", selectedCount);
            break;
          // This case and the more-apps case both use the generic ShareTarget.ofApp() target; this
          // one also logs shareToQQ, like the case above.
          case R.id.action_share_to_qzone:
            shareSubject.onNext(Pair.create(ShareTarget.ofApp(), list));
            AnalyticKit.shareToQQ("Explorer", selectedCount);
            break;
          case R.id.action_share_to_weibo:
            shareSubject.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), list));
            AnalyticKit.shareToWeibo("Explorer", selectedCount);
            break;
          case R.id.action_share_to_more_app:
            shareSubject.onNext(Pair.create(ShareTarget.ofApp(), list));
            break;
          case R.id.action_new_story:
            newStorySubject.onNext(list);
            break;
          case R.id.action_new_stream:
            newStreamSubject.onNext(list);
            AnalyticKit.createStream("Explorer", selectedCount);
            break;
          case R.id.action_add_to_stream:
            addToStreamSubject.onNext(list);
            AnalyticKit.addMediaToStream("Explorer", selectedCount);
            break;
        }
        return true;
      }
    });

    // Needs toolbar, editToolbar and shareBar all set, so it must follow their lookups.
    selectionController = new ModeToolbar(toolbar, editToolbar, shareBar);

    editToolbar.setNavigationIcon(R.drawable.close_titlebar);
    editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitSelectionModeIfActive();
      }
    });
    // Added at runtime; its title is compared below to decide what a click does.
    selectAllItem = editToolbar.getMenu().add(context.getString(R.string.select_all));
    selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    // The same menu item toggles between "select all" and "cancel all selection"
    selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // With the select_all title a click selects everything, and with cancel_all_selection it
        // clears everything. Any other title does nothing. notifyDataSetChanged then redraws the
        // grid after the bulk change.
        if (context.getString(R.string.select_all).equals(item.getTitle())) {
          adapter.setSelectionAll();
          adapter.notifyDataSetChanged();
        } else if (context.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
          adapter.setSelectionNone();
          adapter.notifyDataSetChanged();
        }
        return true;
      }
    });

    // Observed on the main thread because it updates toolbar titles. It acts only while editing: a
    // count of 0 leaves selection mode, and a count equal to the list size flips the item to
    // cancel-all. For example, with 12 media, 12 selected shows cancel-all and 11 shows
    // select-all.
    subscribe(adapter.selectionCount().observeOn(AndroidSchedulers.mainThread()), new Action1<Integer>() {
      public void call(Integer count) {
        if(adapter.getEditInfo().editing){
          if (count > 0) {
            editToolbar.setTitle(context.getString(R.string.select_count, count));
          } else {
            editToolbar.setTitle(context.getString(R.string.select_photo));
            exitSelectionMode();
          }

          if (adapter.getMediaList().size() == count) {
            selectAllItem.setTitle(context.getString(R.string.cancel_all_selection));
          } else {
            selectAllItem.setTitle(context.getString(R.string.select_all));
          }
        }
      }
    });

    // Any selection start enters selection mode; the key set itself is not used here.
    subscribe(adapter.startSelectionEvent(), new Action1<Set<MediaKey>>() {
      public void call(Set<MediaKey> s) {
        enterSelectionMode();
      }
    });
    // Keeps the toggle item's title in step with select-all and select-none events raised by the
    // adapter itself.
    subscribe(adapter.selectAll(), new Action1<Void>() {
      public void call(Void aVoid) {
        selectAllItem.setTitle(context.getString(R.string.cancel_all_selection));
      }
    });
    subscribe(adapter.selectNone(), new Action1<Void>() {
      public void call(Void aVoid) {
        selectAllItem.setTitle(context.getString(R.string.select_all));
      }
    });

    // The grid stays hidden until showMosaicSections supplies data.
    mosaicView.setVisibility(View.GONE);
    mosaicView.setAdapter(adapter);
  }

  /**
   * Returns true when the back press was consumed by leaving selection mode, and false so the
   * caller handles it otherwise.
   */
  public boolean handleBackPress() {
    if (adapter.getEditInfo().editing) {
      exitSelectionModeIfActive();
      return true;
    }
    return false;
  }

  /**
   * Supplies the on-screen rectangle of a media item for a photo preview transition; objects that
   * are not Media yield null.
   */
  public PhotoView.TransitionInfo getItemRectProvider() {
    return new PhotoView.TransitionInfo() {
      @Override
      public Rect getRect(Object obj) {
        if (obj instanceof Media) {
          return adapter.getItemRect(mosaicView, (Media) obj);
        }
        return null;
      }
    };
  }

  /**
   * The view and the adapter get the same section list, and the pending selection is applied
   * afterwards so that it refers to loaded items.
   */
  public void showMosaicSections(List<MediaSection> sections) {
    mosaicView.setVisibility(View.VISIBLE);
    mosaicView.setSectionList(sections);
    adapter.setSectionList(sections);

    applyPendingSelection();
  }

  /**
   * Unconditional, unlike exitSelectionModeIfActive. It removes the bottom padding reserved for
   * the share bar and returns the adapter to plain viewing.
   */
  public void exitSelectionMode() {
    mosaicView.stopEdit();
    selectionController.setEditing(false);
    mosaicLayout.setPadding(0, 0, 0, 0);

    adapter.setState(ViewState.View);
  }

  /**
   * Only stored here; it takes effect on the next showMosaicSections call.
   */
  public void setPendingSelection(EditLibInfo pendingSelection) {
    this.pendingSelection = pendingSelection;
  }

  public void updateShareBar(int availableCount, int totalCount) {
    shareBar.showActions(ShareBar.defaultActions);
  }

  // Applies a selection that was requested before the sections were loaded
  private void applyPendingSelection() {
    if (pendingSelection != null) {
      EditLibInfo pds = pendingSelection;
      // Cleared before it is applied, so a later showMosaicSections does not apply it again.
      pendingSelection = null;

      // An editing record restores its selection and enters selection mode, while a non-editing
      // one forces selection mode off.
      if (pds.editing) {
        adapter.setSelection(pds.selection);
        enterSelectionMode();
      } else {
        exitSelectionMode();
      }
    }
  }

  /**
   * The editing guard stops repeated start events from restarting edit mode. Bottom padding equal
   * to the share bar's height keeps the last row clear of the bar.
   */
  private void enterSelectionMode() {
    if (!adapter.getEditInfo().editing) {
      mosaicView.startEdit();
      selectionController.setEditing(true);
      adapter.setState(ViewState.Choice);
      mosaicLayout.setPadding(0, 0, 0, shareBar.getHeight());
    }
  }

  /**
   * The close button and the back press both go through this guard.
   */
  private void exitSelectionModeIfActive() {
    if (adapter.getEditInfo().editing) {
      exitSelectionMode();
    }
  }
}
