/*
 * Drives the media grid shown for one album: it binds the toolbar, empty placeholder, grid layout
 * and add button, builds a MosaicAdapter over the given MosaicView, and pairs it with a bottom
 * action bar. User actions are not carried out here; they are pushed into public PublishSubjects,
 * either as lists of the selected Media or as bare signals, for outside subscribers. The screen
 * switches between View and Choice modes: enterChoiceMode starts an action mode whose callback
 * keeps the mode and a select-all item, and resetViewMode undoes it. Adapter selection, section,
 * preview and album events come back in through the listeners subscribed in the constructor.
 */
package lorriren.secret.feature;

import android.graphics.Rect;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionButton;

import androidx.appcompat.view.ActionMode;
import lorriren.Analytics2;
import lorriren.ServiceLocator2;
import rx.subjects.PublishSubject;
import lorriren.TitleFormatter;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.module.proxy.SecretProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.SelectMode;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.bottombar.EpBottomBar;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.RectProvider;
import lorriren.secret.R;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.preview.PreviewFragment2;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ModeSwitcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SecretMediaScreen extends BaseScreen implements PhotosTab {
    // Robust hot-fix hook
    public static ChangeQuickRedirect quickRedirect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.empty)
    EmptyView emptyView;
    @BindView(R.id.mosaic_layout)
    View mosaicLayout;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;


    /**
     * These are hot subjects, so a value emitted before anything subscribes is dropped and
     * subscribers must attach before the user can act. The list subjects fed by onActionItemClick
     * each receive a new ArrayList of the selected media per click.
     */
    public PublishSubject<List<Media>> addOrNewStreamSubject = PublishSubject.create();
    public PublishSubject<List<Media>> downloadSubject = PublishSubject.create();
    public PublishSubject<List<Media>> deleteSubject = PublishSubject.create();
    public PublishSubject<List<Media>> moveToSubject = PublishSubject.create();
    public PublishSubject<List<Media>> previewSubject = PublishSubject.create();
    public PublishSubject<List<Media>> decryptSubject = PublishSubject.create();
    public PublishSubject<List<Media>> shareSubject = PublishSubject.create();
    /**
     * The signal-only subjects below emit null as their Void value, from toolbar items and the add
     * button.
     */
    public PublishSubject<Void> editAlbumSubject = PublishSubject.create();
    public PublishSubject<Void> multiSelectSubject = PublishSubject.create();
    public PublishSubject<Void> deleteAlbumSubject = PublishSubject.create();
    public PublishSubject<Void> fabAddSubject = PublishSubject.create();

    /**
     * The activity passed in, used for strings, the action mode, the bottom bar and the mode
     * switcher.
     */
    private final android.support.v7.app.d activity;
    /**
     * The same instance is attached to the adapter at construction.
     */
    public MediaSelector selector;
    public MosaicAdapter mosaicAdapter;

    private MosaicView mosaicView;
    /**
     * Package-private and created once in the constructor; read for the selection count, action
     * enablement and height.
     */
    BottomBar bottomBar;

    /**
     * Set only in onPrepareActionMode, so until then updateTitle does nothing; it is not cleared
     * when the action mode ends.
     */
    private ActionMode actionMode;
    private ModeSwitcher modeSwitcher;
    /**
     * Created in onCreateActionMode; onActionItemClicked identifies it by its title, not by an id.
     */
    private MenuItem selectAllItem;

    /**
     * Held for getAlbum and may be null.
     */
    private Album album;

    public SecretMediaScreen(android.support.v7.app.d activity, View rootView, MosaicView mosaicView) {
        // Binding must come first, because fabAdd is used at the end of this constructor and the
        // other bound views are used by later methods.
        ButterKnife.bind(this, rootView);
        this.mosaicView = mosaicView;
        this.activity = activity;
        this.selector = new MediaSelector();
        // Headers are turned off and the selector kept in the field is attached to the adapter.
        this.mosaicAdapter = new MosaicConfig.MosaicAdapterBuilder(this.mosaicView).setHeaderEnabled(false).setSelector(this.selector).build();
        this.bottomBar = BottomBarFactory.create(activity, BottomBarType.SECRET_MEDIA);
        this.bottomBar.setListener(new BottomBarListener(this));
        // The switcher is given the bar's view, and its selection mode is toggled in step with
        // choice mode.
        this.modeSwitcher = new ModeSwitcher(activity, this.bottomBar.getView());
        this.subscribe(this.mosaicAdapter.selectionObservable(), new SelectionChangeListener(this));
        this.subscribe(this.mosaicAdapter.sectionObservable(), new SectionListener(this));
        // Preview events go to a subscriber obtained from SecretProxy that receives both the
        // activity and this screen.
        this.subscribe(this.mosaicAdapter.previewObservable(), ServiceLocator2.get(SecretProxy.class).previewSecretMedia(activity, this));
        this.subscribe(this.mosaicAdapter.albumObservable(), new AlbumListener(this));
        this.mosaicView.setAdapter(this.mosaicAdapter);
        fabAdd.a(this.mosaicView);
    }

    /**
     * Copies the adapter's selected media into a new list and emits it on the subject that matches
     * the item id. With nothing selected nothing is emitted, and an id not listed is ignored; both
     * paths return true, so the click always counts as handled. Only the download action is also
     * logged to analytics.
     */
    final boolean onActionItemClick(MenuItem item) {
        List<Media> medias = new ArrayList();
        Iterator iterator = this.mosaicAdapter.getSelectedMedia().iterator();

        while(iterator.hasNext()) {
            Media media = (Media)iterator.next();
            medias.add(media);
        }

        if(medias.size() != 0) {
            int itemId = item.getItemId();
            if(itemId == R.id.action_delete) {
                this.deleteSubject.onNext(medias);
            } else if(itemId == R.id.action_move_to) {
                this.moveToSubject.onNext(medias);
            } else if(itemId == R.id.action_add_or_new_stream) {
                this.addOrNewStreamSubject.onNext(medias);
            } else if(itemId == R.id.action_share) {
                this.shareSubject.onNext(medias);
            } else if(itemId == R.id.action_decrypt) {
                this.decryptSubject.onNext(medias);
            } else if(itemId == R.id.action_download_media) {
                Analytics2.logEvent("secret_media_more","download");
                this.downloadSubject.onNext(medias);
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Example: a count of 3 sets the title with 3, shows 3 on the bar and enables the actions in
     * EpBottomBar.secretMediaActionOrder; a count of 0 disables those actions while the bar itself
     * stays enabled.
     */
    final void onSelectionCountChanged(Integer count) {
        this.updateTitle(count.intValue());
        this.bottomBar.edit().setCount(count.intValue()).setEnabled(true).apply();
        this.bottomBar.setActionsEnabled(count.intValue() > 0, EpBottomBar.secretMediaActionOrder);
    }

    /**
     * Safe to run on every selection change because enterChoiceMode acts only while the adapter is
     * in View mode; a null set is counted as 0 for the title.
     */
    final void onSelectionChanged(Set keys) {
        this.enterChoiceMode(keys);
        this.updateTitle(keys != null?keys.size():0);
    }

    final void onResetRequested(Void v) {
        this.resetViewMode();
    }

    /**
     * Bound to both the add button and the empty placeholder, so tapping the empty state acts like
     * adding.
     */
    @OnClick({R.id.fab_add,R.id.empty})
    public void onFabAddClick() {
        // Each method with this guard asks PatchProxy whether a patch replaces it; if one does,
        // accessDispatch runs the patch and the body below is skipped. Arguments are boxed, with
        // booleans passed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 7626, new Class[0], Void.TYPE);
        } else {
            this.fabAddSubject.onNext(null);
        }
    }


    /**
     * Returns true only when back was consumed by leaving choice mode; false lets the caller
     * handle back as usual.
     */
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7627, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 7627, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mosaicView.isChoiceMode()) {
            this.resetViewMode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Redraws through notifyDataSetChanged when the adapter exists.
     */
    public void refreshAdapter(boolean refreshDataSet) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refreshDataSet ? (byte) 1 : 0)}, this, quickRedirect, false, 7628, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshDataSet ? (byte) 1 : 0)}, this, quickRedirect, false, 7628, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mosaicAdapter != null) {
            this.mosaicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: 4 selected gives the selected-media title formatted with 4, and 0 gives the
     * select-media prompt. The extra item reads deselect-all when the selection size equals the
     * adapter's total media count, as with 10 of 10, and select-all otherwise, as with 9 of 10;
     * onActionItemClicked decides what to do from this label.
     */
    private void updateTitle(int selectCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectCount)}, this, quickRedirect, false, 7629, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectCount)}, this, quickRedirect, false, 7629, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.actionMode != null) {
            if (selectCount > 0) {
                this.actionMode.setTitle(TitleFormatter.format(this.activity.getString(R.string.library_navBar_selectedMedia_title, new Object[]{Integer.valueOf(selectCount)})));
            } else {
                this.actionMode.setTitle(TitleFormatter.format(this.activity.getString(R.string.library_navBar_selectMedia_title)));
            }
            if (this.selectAllItem != null) {
                if (this.mosaicAdapter.getAllMedia().size() == selectCount) {
                    this.selectAllItem.setTitle(this.activity.getString(R.string.library_action_deselectAll));
                } else {
                    this.selectAllItem.setTitle(this.activity.getString(R.string.libary_action_selectAll));
                }
            }
        }
    }

    /**
     * Returns the screen to plain viewing. Finishing the action mode fires onDestroyActionMode,
     * which calls this method again, so each step here must stay harmless to repeat.
     */
    public void resetViewMode() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 7630, new Class[0], Void.TYPE);
            return;
        }
        this.mosaicView.exitChoiceMode();
        this.modeSwitcher.setSelectionMode(false);
        this.fabAdd.setVisibility(View.VISIBLE);
        // The add button slides back to a translation of 0 over 150 ms, undoing the lift applied
        // in setChoiceMode.
        this.fabAdd.animate().translationY(0).setDuration(150).start();
        this.mosaicAdapter.setMode(SelectMode.View);
        // Removes the bottom padding added by updateBottomPadding.
        this.mosaicLayout.setPadding(0, 0, 0, 0);
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
    }


    /**
     * Hands the sections to the view, then shows the empty placeholder with its gallery indicator
     * and empty title only when there are no sections; photo must not be null, since its size is
     * read.
     */
    public void showMediaSections(List<MosaicSection> photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, quickRedirect, false, 7633, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, quickRedirect, false, 7633, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.mosaicView.setSectionList(photo);
        if (photo.size() == 0) {
            this.emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.safe_label_emptyEncryptedMedia_title);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a choice state requested from outside. With true, the add button moves up by the
     * bar's measured height over 150 ms (by 0 if the bar has not been measured yet), and the
     * selection and Choice mode are pushed into the view and adapter. With false, these steps are
     * undone and resetViewMode then repeats some of them.
     */
    public void setChoiceMode(boolean choice, Set<MediaKey> selectedIds) {
        if (PatchProxy.isSupport(new Object[]{new Byte(choice ? (byte) 1 : 0), selectedIds}, this, quickRedirect, false, 7634, new Class[]{Boolean.TYPE, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(choice ? (byte) 1 : 0), selectedIds}, this, quickRedirect, false, 7634, new Class[]{Boolean.TYPE, Set.class}, Void.TYPE);
        } else if (choice) {
            this.mosaicView.enterChoiceMode(selectedIds);
            this.modeSwitcher.setSelectionMode(true);
            this.fabAdd.animate().translationY((float) (-this.bottomBar.getView().getMeasuredHeight())).setDuration(150).start();
            this.mosaicAdapter.setSelected(selectedIds);
            this.mosaicAdapter.setMode(SelectMode.Choice);
            this.enterChoiceMode(selectedIds);
        } else {
            this.mosaicView.exitChoiceMode();
            this.modeSwitcher.setSelectionMode(false);
            this.fabAdd.animate().translationY(0).setDuration(150).start();
            this.mosaicAdapter.setMode(SelectMode.View);
            this.resetViewMode();
        }
    }

    /**
     * Acts only from View mode, which makes repeated calls harmless. The view and switcher change
     * over, an action mode is started, the add button is hidden and the adapter receives the
     * selection and Choice mode. The callback keeps the select-all item from onCreateActionMode
     * and the mode from onPrepareActionMode; updateTitle and resetViewMode use both later.
     */
    public void enterChoiceMode(Set<MediaKey> selectedIds) {
        if (PatchProxy.isSupport(new Object[]{selectedIds}, this, quickRedirect, false, 7637, new Class[]{Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedIds}, this, quickRedirect, false, 7637, new Class[]{Set.class}, Void.TYPE);
        } else if (this.mosaicAdapter.getMode() == SelectMode.View) {
            this.mosaicView.enterChoiceMode(selectedIds);
            this.modeSwitcher.setSelectionMode(true);
            this.activity.startSupportActionMode(new ActionMode.ActionModeCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    if (PatchProxy.isSupport(new Object[]{mode, menu}, this, patchRedirect, false, 7647, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{mode, menu}, this, patchRedirect, false, 7647, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Starts with the select-all label; updateTitle later swaps it for
                    // deselect-all and back.
                    selectAllItem = menu.add(activity.getString(R.string.libary_action_selectAll));
                    selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    if (PatchProxy.isSupport(new Object[]{mode, menu}, this, patchRedirect, false, 7648, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{mode, menu}, this, patchRedirect, false, 7648, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Keeping the mode here lets updateTitle set titles and lets resetViewMode
                    // finish it.
                    actionMode = mode;
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    if (PatchProxy.isSupport(new Object[]{mode, item}, this, patchRedirect, false, 7649, new Class[]{ActionMode.class, MenuItem.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{mode, item}, this, patchRedirect, false, 7649, new Class[]{ActionMode.class, MenuItem.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Chooses by comparing the clicked item's title with the two label strings, so
                    // the current label decides between selecting and deselecting everything; any
                    // other item is consumed without effect.
                    if (item.getTitle().equals(activity.getString(R.string.libary_action_selectAll))) {
                        mosaicAdapter.selectAll();
                        mosaicAdapter.notifyDataSetChanged();
                    } else if (item.getTitle().equals(activity.getString(R.string.library_action_deselectAll))) {
                        mosaicAdapter.deselectAll();
                        mosaicAdapter.notifyDataSetChanged();
                    }
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    if (PatchProxy.isSupport(new Object[]{mode}, this, patchRedirect, false, 7650, new Class[]{ActionMode.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mode}, this, patchRedirect, false, 7650, new Class[]{ActionMode.class}, Void.TYPE);
                    } else {
                        // However the action mode closes, the screen goes back to View mode.
                        resetViewMode();
                    }
                }
            });
            this.fabAdd.setVisibility(View.GONE);
            this.mosaicAdapter.setSelected(selectedIds);
            this.mosaicAdapter.setMode(SelectMode.Choice);
            // ShowActionModeTask is posted to the layout's queue, so it runs on a later pass of
            // the main thread rather than inline.
            this.mosaicLayout.post(new ShowActionModeTask(this));
        }
    }

    /**
     * Pads the grid's bottom by the bar's current height; resetViewMode sets the padding back to
     * zero.
     */
    final void updateBottomPadding() {
        this.mosaicLayout.setPadding(0, 0, 0, this.bottomBar.getHeight());
    }

    /**
     * Returns a new provider on each call that maps a Media to its rect in the grid and scrolls
     * the grid to it. getItemRect returns null for anything other than Media, and scrollToItem
     * ignores it.
     */
    @Override
    public RectProvider getRectProvider() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7638, new Class[0], RectProvider.class) ? (RectProvider) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 7638, new Class[0], RectProvider.class) : new RectProvider() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Rect getItemRect(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 7651, new Class[]{Object.class}, Rect.class)) {
                    return (Rect) PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 7651, new Class[]{Object.class}, Rect.class);
                }
                return data instanceof Media ? SecretMediaScreen.this.mosaicAdapter.getMediaRect(SecretMediaScreen.this.mosaicView, (Media) data) : null;
            }

            @Override
            public void scrollToItem(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 7652, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 7652, new Class[]{Object.class}, Void.TYPE);
                } else if (data instanceof Media) {
                    SecretMediaScreen.this.mosaicView.scrollToMedia((Media) data);
                }
            }
        };
    }

    /**
     * Gives the first PreviewFragment2 in the activity's fragment manager this screen as its
     * PhotosTab, which lets it reach getRectProvider. With a null list or no such fragment nothing
     * happens.
     */
    public void bindPreviewFragment(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, 7639, new Class[]{FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, 7639, new Class[]{FragmentActivity.class}, Void.TYPE);
            return;
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof PreviewFragment2) {
                    ((PreviewFragment2) fragment).setPhotosTab(this);
                    return;
                }
            }
        }
    }

    public Album getAlbum() {
        return this.album;
    }

    /**
     * Stores the album even when it is null, but updates the toolbar title only when the name is
     * non-empty; otherwise the previous title stays.
     */
    public void setAlbum(Album album) {
        if (PatchProxy.isSupport(new Object[]{album}, this, quickRedirect, false, 7640, new Class[]{Album.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{album}, this, quickRedirect, false, 7640, new Class[]{Album.class}, Void.TYPE);
            return;
        }
        this.album = album;
        if (album != null && !TextUtils.isEmpty(album.name)) {
            this.toolbar.setTitle(album.name);
        }
    }

    /**
     * Turns toolbar items into signals on the Void subjects and returns true; unknown ids return
     * false so the caller can handle them.
     */
    public boolean onToolbarItemClick(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect, false, 7641, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect, false, 7641, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        int i = item.getItemId();
        if (i == R.id.action_multi_select) {
            this.multiSelectSubject.onNext(null);
            return true;
        } else if (i == R.id.action_edit_secret_album) {
            this.editAlbumSubject.onNext(null);
            return true;
        } else if (i != R.id.action_delete_secret_album) {
            return false;
        } else {
            this.deleteAlbumSubject.onNext(null);
            return true;
        }
    }
}
