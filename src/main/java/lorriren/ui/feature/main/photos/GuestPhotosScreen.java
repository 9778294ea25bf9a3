/*
 * Runs the guest photo tab. It wires a mosaic timeline and a by-month list to their adapters. It
 * also sets up a toolbar with a pop-up view-mode menu over a dimming mask, plus an edit toolbar
 * and a share bar for selections. User actions arrive as subscriptions to rx streams from the
 * adapter, toolbars and menu, and become view changes or lists of Media handed to the public
 * subjects. Entering selection moves the adapter from MosaicChoiceMode.View to Choice, disables
 * and pads the ViewPager and reports true on choiceModeSubject; exitSelection reverses all of it.
 */
package lorriren.ui.feature.main.photos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.presentation.widget.MosaicChoiceMode;
import lorriren.presentation.widget.ViewScaleSwitcher;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.ToolbarController;
import lorriren.ui.widget.ViewPager;
import lorriren.ui.widget.mosaic.month.MonthMosaicAdapter;
import lorriren.ui.widget.mosaic.month.MonthMosaicView;
import lorriren.util.contacts.loader.ContactsLoader;
import lorriren.util.dialog.DialogActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GuestPhotosScreen extends BaseScreen {

    @Bind(R.id.empty)
    View emptyView;
    /**
     * Receives a copy of the selected media when the share bar's delete action is tapped;
     * addToStreamSubject and downloadSubject get the same for their own actions.
     */
    public rx.subjects.PublishSubject<List<Media>> deleteSubject;
    public rx.subjects.PublishSubject<List<Media>> addToStreamSubject;
    /**
     * Receives the selection from shareMedia, which the share bar's share action calls.
     */
    public rx.subjects.PublishSubject<List<Media>> moveSubject;
    public rx.subjects.PublishSubject<List<Media>> downloadSubject;
    /**
     * Receives the selection from moveToSecretRoom, but only when the contacts load emits 0.
     */
    public rx.subjects.PublishSubject<List<Media>> secretSubject;
    public rx.subjects.PublishSubject<List<Media>> removeSubject;
    private final Context context;
    /**
     * Supplied by the caller; enterChoiceMode calls a(true) on it and exitSelection calls
     * a(false).
     */
    public rx.subjects.PublishSubject<Boolean> choiceModeSubject;
    public MosaicAdapter mosaicAdapter;
    public MonthMosaicAdapter monthAdapter;
    private MosaicView mosaicView;
    private Activity activity;
    private MonthMosaicView monthMosaicView;
    /**
     * 1 shows the timeline and 2 the month view; it starts at 1 in initPhotosMenu and changes
     * through setViewMode or a menu selection.
     */
    private int viewMode;
    /**
     * Sits behind the pop-up menu: faded in and clickable while the menu shows, faded out and not
     * clickable otherwise, so hidden it lets taps through.
     */
    private ImageView maskView;
    private PhotosEditToolbar editToolbar;
    /**
     * Every path into selection calls setEditMode(true) on it and every path out calls
     * setEditMode(false).
     */
    private ToolbarController selectionBar;
    private ShareBar shareBar;
    private PhotosToolbar photosToolbar;
    private PhotosMenu photosMenu;

    /**
     * Looked up from the activity rather than the screen view; it is disabled and bottom-padded
     * while items are being chosen.
     */
    ViewPager viewPager;

    @Bind(R.id.view_scale_switcher)
    ViewScaleSwitcher switcher;

    /**
     * The constructor builds the share bar, menu, edit toolbar and toolbar in that order before
     * subscribing to the adapter, so each handler's collaborators exist before any event arrives;
     * the edit toolbar in particular needs the share bar.
     */
    public GuestPhotosScreen(Activity activity, View view, MosaicAdapter adapter,
                             MosaicView mosaicView, MonthMosaicAdapter monthMosaicAdapter,
                             MonthMosaicView monthMosaicView, rx.subjects.PublishSubject<Boolean> choiceModeSubject){
        deleteSubject = rx.subjects.PublishSubject.l();
        addToStreamSubject = rx.subjects.PublishSubject.l();
        moveSubject = rx.subjects.PublishSubject.l();
        downloadSubject = rx.subjects.PublishSubject.l();
        secretSubject = rx.subjects.PublishSubject.l();
        removeSubject = rx.subjects.PublishSubject.l();
        // Must run before anything touches emptyView or switcher.
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.mosaicView = mosaicView;
        this.context = view.getContext();
        this.choiceModeSubject = choiceModeSubject;
        this.mosaicAdapter = adapter;
        this.mosaicView.setItemAnimator(null);
        this.monthAdapter = monthMosaicAdapter;
        this.monthMosaicView = monthMosaicView;
        // The month list is laid out as a vertical list.
        this.monthMosaicView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setHeaderEnabled(false);
        viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        initShareBar();
        initPhotosMenu();
        initEditToolbar((ViewGroup) view.findViewById(R.id.edit_toolbar));
        initToolbar((ViewGroup) view.findViewById(R.id.toolbar));
        // Each change in selection count refreshes the edit toolbar title, the select-all label
        // and the share bar count.
        subscribe(adapter.selectionCountChanges(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Integer) o);
            }

            public void accept(Integer integer) {
                GuestPhotosScreen.this.onSelectionChanged(integer);
            }
        });
        // The adapter can ask for choice mode with an initial set of items; enterChoiceMode
        // ignores the request if choosing is already on.
        subscribe(adapter.choiceModeRequests(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Set<MediaItem>) o);
            }

            public void accept(Set<MediaItem> mediaItems) {
                GuestPhotosScreen.this.enterChoiceMode(mediaItems);
            }
        });
        this.mosaicView.setAdapter(adapter);
        this.monthMosaicView.setAdapter(monthMosaicAdapter);
        monthMosaicAdapter.load(513, "");
    }
    /**
     * Example: with 5 items and 2 selected, the title formats select_count with 2 and the button
     * reads select_all; with 5 of 5 it reads cancel_all_selection. An empty adapter with 0
     * selected also takes the cancel_all_selection branch.
     */
    private void onSelectionChanged(Integer selectCount) {
        if(selectCount>0)
            editToolbar.setTitle(context.getString(R.string.select_count, selectCount));
        else
            editToolbar.setTitle(context.getString(R.string.select_photo));
        if(mosaicAdapter.getAllItems().size()==selectCount)
            editToolbar.setSelectAllText(context.getString(R.string.cancel_all_selection));
        else
            editToolbar.setSelectAllText(context.getString(R.string.select_all));
        shareBar.setSelectedCount(selectCount);
    }

    /**
     * Unlike the menu's mode handler, this applies the mode even when it equals the current one,
     * and any value other than 1 is shown as the month view. It needs photosToolbar and photosMenu
     * from the constructor.
     */
    public void setViewMode(int mode){
        viewMode = mode;
        if(viewMode==1) {
            switcher.b();
            photosToolbar.switchToTimeline();
            photosToolbar.setTitle(activity.getString(R.string.redesign_tab_photos));
        }
        else {
            photosToolbar.switchToMonth();
            photosToolbar.setTitle(activity.getString(R.string.view_by_month));
            switcher.a();
        }
        photosMenu.setMode(viewMode);
    }
    /**
     * Inflating the stub replaces it in the layout, so the lookup by photosMenuStub only succeeds
     * the first time this runs.
     */
    private void initPhotosMenu() {
        ViewGroup photosMenuContainer = (ViewGroup) ((ViewStub) activity.findViewById(R.id.photosMenuStub)).inflate();
        maskView = (ImageView) photosMenuContainer.findViewById(R.id.mask);
        // Tapping the mask closes the menu the same way the close and dismiss clicks do.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photosMenu.hide();
                maskView.animate().alpha(0).setDuration(150).start();
                maskView.setClickable(false);
                photosToolbar.onMenuHidden();
            }
        });
        maskView.setClickable(false);
        ViewGroup container = (ViewGroup) photosMenuContainer.findViewById(R.id.photos_menu);
        photosMenu = new PhotosMenu(container);
        viewMode = 1;
        photosMenu.setMode(viewMode);
        subscribe(photosMenu.modeSelections(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Integer) o);
            }

            // The menu always closes, but the view only switches when the chosen mode differs from
            // the current one; a value other than 1 or 2 updates viewMode without changing the
            // view.
            public void accept(final Integer viewMode) {
                photosMenu.hide();
                maskView.animate().alpha(0).setDuration(150).start();
                maskView.setClickable(false);
                photosToolbar.onMenuHidden();
                if (GuestPhotosScreen.this.viewMode != viewMode) {
                    GuestPhotosScreen.this.viewMode = viewMode;
                    switch (viewMode) {
                        case 1:
                            switcher.b();
                            photosMenu.setMode(1);
                            photosToolbar.switchToTimeline();
                            photosToolbar.setTitle(activity.getString(R.string.redesign_tab_photos));
                            break;
                        case 2:
                            photosMenu.setMode(2);
                            photosToolbar.switchToMonth();
                            photosToolbar.setTitle(activity.getString(R.string.view_by_month));
                            switcher.a();
                            break;
                    }
                }
            }
        });
        subscribe(photosMenu.closeClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Void) o);
            }

            public void accept(Void aVoid) {
                photosMenu.hide();
                maskView.animate().alpha(0).setDuration(150).start();
                maskView.setClickable(false);
                photosToolbar.onMenuHidden();
            }
        });
        subscribe(photosMenu.dismissClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Void) o);
            }

            public void accept(Void aVoid) {
                photosMenu.hide();
                maskView.animate().alpha(0).setDuration(150).start();
                maskView.setClickable(false);
                photosToolbar.onMenuHidden();
            }
        });
    }

    private void initToolbar(ViewGroup container) {
        photosToolbar = new PhotosToolbar(container);
        subscribe(photosToolbar.selectClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Void) o);
            }

            // Passing null starts with nothing preselected; the explicit zero matters when choice
            // mode was already on and enterChoiceMode returned early without updating the share
            // bar.
            public void accept(Void aVoid) {
                enterChoiceMode(null);
                shareBar.setSelectedCount(0);
            }
        });
        subscribe(photosToolbar.searchClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Void) o);
            }

            public void accept(Void aVoid) {
                // Here a search tap only opens a login prompt tagged search.
                DialogActions.loginPrompt(context, R.string.guest_login_scene_search, R.string.guest_login_scene_search_description, R.drawable.ic_join_search, "search").call(null);
            }
        });
        subscribe(photosToolbar.menuClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Void) o);
            }

            public void accept(Void aVoid) {
                // The menu, mask fade, mask clickability and toolbar notification change together,
                // so the four stay in step in both directions.
                if (photosMenu.isShowing()) {
                    photosMenu.hide();
                    maskView.animate().alpha(0).setDuration(150).start();
                    maskView.setClickable(false);
                    photosToolbar.onMenuHidden();
                } else {
                    photosMenu.show();
                    maskView.animate().alpha(1).setDuration(150).start();
                    maskView.setClickable(true);
                    photosToolbar.onMenuShown();
                }
            }
        });
    }

    private void initEditToolbar(ViewGroup container) {
        editToolbar = new PhotosEditToolbar(container);
        // shareBar is already set, because initShareBar ran first.
        selectionBar = new ToolbarController(null, container, shareBar);
        subscribe(editToolbar.cancelClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Void) o);
            }

            public void accept(Void aVoid) {
                GuestPhotosScreen.this.exitSelection();
            }
        });
        subscribe(editToolbar.selectAllClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((String) o);
            }

            // The button's current text drives the toggle. If it matches the select_all string,
            // everything is selected and the label flips to cancel_all_selection; otherwise
            // everything is deselected. onSelectionChanged may set the label again once the count
            // changes.
            public void accept(String title) {
                String select_all = context.getResources().getString(R.string.select_all);
                if (TextUtils.equals(select_all, title)) {
                    editToolbar.setSelectAllText(context.getResources().getString(R.string.cancel_all_selection));
                    GuestPhotosScreen.this.selectAll();
                } else {
                    editToolbar.setSelectAllText(select_all);
                    GuestPhotosScreen.this.deselectAll();
                }
            }
        });
    }

    /**
     * Each call refreshes the adapter; the active flag does not change what happens.
     */
    public void setActive(boolean active) {
        if (mosaicAdapter != null) {
            mosaicAdapter.refresh();
        }
    }

    /**
     * Reverses everything enterChoiceMode did: pager padding, pager enabling and the
     * choiceModeSubject signal. It also resets the edit toolbar title.
     */
    public void exitSelection() {
        mosaicView.exitChoiceMode();
        selectionBar.setEditMode(false);
        editToolbar.setTitle(context.getString(R.string.select_photo));
        mosaicAdapter.setChoiceMode(MosaicChoiceMode.View);
        viewPager.setPadding(0, 0, 0, 0);
        viewPager.setEnabled(true);
        choiceModeSubject.a(false);
    }

    /**
     * The empty view shows only when the list has no sections.
     */
    public void showSections(List<MosaicSection> sectionList) {
        mosaicView.setSectionList(sectionList);
        if(sectionList.size()==0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Switches the mosaic and adapter between Choice and View, but does not touch the ViewPager,
     * edit toolbar or choiceModeSubject, unlike enterChoiceMode and exitSelection.
     */
    public void setChoiceMode(boolean enter, Set<MediaItem> mediaItemSet) {
        if (enter) {
            mosaicView.enterChoiceMode(mediaItemSet);
            selectionBar.setEditMode(true);
            mosaicAdapter.setSelectedItems(mediaItemSet);
            mosaicAdapter.setChoiceMode(MosaicChoiceMode.Choice);
        } else {
            mosaicView.exitChoiceMode();
            selectionBar.setEditMode(false);
            mosaicAdapter.setChoiceMode(MosaicChoiceMode.View);
        }
    }

    /**
     * Forces choice mode first so the adapter is choosing when everything is selected; the pager
     * and choiceModeSubject are left as they are.
     */
    public void selectAll() {
        mosaicView.enterChoiceMode(null);
        selectionBar.setEditMode(true);
        mosaicAdapter.setChoiceMode(MosaicChoiceMode.Choice);
        mosaicAdapter.selectAll();
    }

    /**
     * Same preparation as selectAll, then clears the whole selection.
     */
    public void deselectAll() {
        mosaicView.enterChoiceMode(null);
        selectionBar.setEditMode(true);
        mosaicAdapter.setChoiceMode(MosaicChoiceMode.Choice);
        mosaicAdapter.deselectAll();
    }

    /**
     * shareBar is still null when the constructor calls this, so the stub is always inflated; the
     * field is then set again by looking up share_bar in the activity.
     */
    private void initShareBar() {
        if (shareBar == null) {
            shareBar = (ShareBar) ((ViewStub) activity.findViewById(R.id.shareStub)).inflate();
        }
        shareBar = (ShareBar) activity.findViewById(R.id.share_bar);
        shareBar.setMenu(ShareBar.DEFAULT_MENU);
        // Each tap copies the current selection into a new list, so the handler gets a snapshot.
        // Items with other ids fall through, but the click is still reported as handled.
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                List<Media> medias = new ArrayList<>(mosaicAdapter.getSelectedMedia());
                switch (item.getItemId()) {
                    case R.id.action_share:
                        shareMedia(medias);
                        break;
                    // The more action is routed to moveToSecretRoom.
                    case R.id.action_more:
                        moveToSecretRoom(medias);
                        break;
                    case R.id.action_delete:
                        deleteSubject.a(medias);
                        break;
                    case R.id.action_add_or_new_stream:
                        addToStreamSubject.a(medias);
                        break;
                    case R.id.action_download_media:
                        downloadSubject.a(medias);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Runs only from View mode, so repeated requests while choosing do nothing. The pager padding
     * is computed in a runnable that reads shareBar's height 150 ms later rather than at once.
     */
    private void enterChoiceMode(Set<MediaItem> mediaItems) {
        if (mosaicAdapter.getChoiceMode() == MosaicChoiceMode.View) {
            selectionBar.setEditMode(true);
            mosaicView.enterChoiceMode(mediaItems);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // keep the pager content clear of the share bar shown above the tab bar
                    int h = shareBar.getHeight() - context.getResources().getDimensionPixelOffset(R.dimen.tab_bar_height) - 1;
                    // Example: a 200 px share bar over a 150 px tab bar gives 200 - 150 - 1 = 49
                    // px of bottom padding.
                    viewPager.setPadding(0, 0, 0, h);
                }
            }, 150);
            viewPager.setEnabled(false);
            choiceModeSubject.a(true);
            // Reads the adapter's current count so the edit toolbar and share bar start in step
            // with it.
            onSelectionChanged(mosaicAdapter.getSelectedCount());
            editToolbar.show();
        }
    }

    /**
     * Gives the on-screen rect of a Media item within the mosaic, and null for any other object.
     */
    public PhotoView.PhotoViewInfo createRectProvider() {
        return new PhotoView.PhotoViewInfo() {
            @Override
            public Rect getRect(Object item) {
                return item instanceof Media ? mosaicAdapter.getItemRect(mosaicView, (Media) item) : null;
            }
        };
    }

    public void shareMedia(List<Media> selections) {
        moveSubject.a(selections);
    }

    /**
     * Loads contacts and branches on the emitted integer: 0 forwards the media to secretSubject,
     * while any other value ends the selection and then shows a login prompt tagged lock.
     */
    public void moveToSecretRoom(final List<Media> media) {
        ContactsLoader.load(activity, false).c(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                accept((Integer) o);
            }

            public void accept(Integer integer) {
                if (integer == 0) {
                    secretSubject.a(media);
                }else {
                    exitSelection();
                    DialogActions.loginPrompt(activity, R.string.guest_login_scene_secret, R.string.guest_login_scene_secret_description, R.drawable.ic_join_secret, "lock").call(null);
                }
            }
        });
    }
}
