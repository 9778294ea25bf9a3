/*
 * Drives a media grid screen that has two modes, browsing and multi-selection. The constructor
 * wires the toolbars, the share bar and the adapter's selection streams. It then hands the adapter
 * to the mosaic view. User actions are not carried out here; each one is published on a public
 * PublishSubject for an outside controller to act on. Mode changes go through startEditing,
 * stopEditing and the setSelection methods. Each of them keeps the mosaic view's edit flag, the
 * ModeToolbar and the adapter's ViewState in step.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.Screen;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.main.SecretMediaAdapter;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SecretMediaScreen extends Screen {

    final Context context;

    SecretMediaAdapter adapter;

    private static final String TAG = "SecretMediaScreen";

    @Bind(R.id.empty) View emptyView;
    @Bind(R.id.add_media_btn) View addMediaBtn;
    @Bind(R.id.toolbar) ExToolbar toolbar;
    @Bind(R.id.edit_toolbar) ExToolbar editToolbar;
    ShareBar shareBar;
    @Bind(R.id.mosaic_layout) View mosaicLayout;
    private ModeToolbar modeToolbar;
    /**
     * Its title doubles as its state: "select all" or "cancel all selection" decides what the next
     * click does.
     */
    final MenuItem menuItemSelectAllNone;

    /**
     * Hot subjects: a subscriber receives only the events emitted after it subscribes. The Void
     * subjects emit null as a bare signal.
     */
    public PublishSubject<List<Media>> batchDownloadMediaEvent = PublishSubject.create();
    public PublishSubject<List<Media>> deleteMediaEvent = PublishSubject.create();
    //send an event when the set-password-button be clicked.
    public PublishSubject<Void> setPasswordEvent = PublishSubject.create();

    public PublishSubject<Void> addClickEvent = PublishSubject.create();

    public PublishSubject<Pair<ShareTarget, ? extends Collection<Media>>> shareEvent =
            PublishSubject.create();
    public PublishSubject<List<Media>> decryptMediaEvent = PublishSubject.create();
    /** when user click "modify-password-button", this event will be send**/
    public PublishSubject<Void> modifyPasswordEvent = PublishSubject.create();

    private MosaicView mosaicView;

    public SecretMediaScreen(final Activity activity, View view, final SecretMediaAdapter adapter,
        MosaicView mosaicView) {
        // Must run first, because every @Bind field used below is null until it does.
        ButterKnife.bind(this, view);
        this.mosaicView = mosaicView;
        context = view.getContext();
        this.adapter = adapter;

        toolbar.setTitle(R.string.secret_media);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.secret_media);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_more) {
                    more();
                } else if (menuItem.getItemId() == R.id.action_add_media) {
                    addClickEvent.onNext(null);
                }
                // Returning false tells the toolbar the click was not consumed, even for the two
                // handled items.
                return false;
            }
        });

        addMediaBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                addClickEvent.onNext(null);
            }
        });

        // Must be assigned before the ModeToolbar is built, since that constructor receives it.
        shareBar = (ShareBar) activity.findViewById(R.id.share_bar);
        shareBar.inflateMenu(R.menu.secret_media_actions);
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Copies the current selection so that later selection changes do not alter the
                // list already sent to subscribers.
                List<Media> list = new ArrayList<>(adapter.getSelectionValues());
                int size = list.size();

                switch (item.getItemId()) {

                    case R.id.action_share_to_stream: {
                        shareEvent.onNext(Pair.<ShareTarget, Collection<Media>>create(
                                ShareTarget.ofStream(), list));

                        AnalyticKit.addMediaToStream("SecretMedia", size);
                    } break;
                    case R.id.action_share_to_friends: {
                        // Unlike the other cases, the target itself is built from the live
                        // selection values, while the copied list travels alongside it.
                        shareEvent.onNext(Pair.<ShareTarget, Collection<Media>>create(
                                ShareTarget.ofCreate(adapter.getSelectionValues()), list));

                        AnalyticKit.createStream("SecretMedia", size);
                    } break;
                    case R.id.action_download: {
                        batchDownloadMediaEvent.onNext(list);
                    } break;
                    case R.id.action_delete: {
                        deleteMediaEvent.onNext(list);

                        AnalyticKit.deleteMedia("SecretMedia", size);
                    } break;
                    case R.id.action_share_to_weixin_friend: {
                        shareEvent.onNext(Pair.<ShareTarget, Collection<Media>>create(
                                ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), list));

                        AnalyticKit.shareToWeiChat("SecretMedia", size);
                    } break;
                    case R.id.action_share_to_weixin_pyq: {
                        shareEvent.onNext(Pair.<ShareTarget, Collection<Media>>create(
                                ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), list));

                        AnalyticKit.shareToPyq("SecretMedia", size);
                    } break;
                    case R.id.action_share_to_qq_friend: {
                        shareEvent.onNext(Pair.<ShareTarget, Collection<Media>>create(
                                ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), list));

                        AnalyticKit.shareToQQ("SecretMedia", size);
                    } break;
                    case R.id.action_share_to_weibo: {
                        shareEvent.onNext(Pair.<ShareTarget, Collection<Media>>create(
                                ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), list));

                        AnalyticKit.shareToWeibo("SecretMedia", size);
                    } break;
                    case R.id.action_share_to_app: {
                        shareEvent.onNext(
                                Pair.<ShareTarget, Collection<Media>>create(ShareTarget.ofApp(),
                                        list));
                    } break;
                    case R.id.action_decrypt: {
                        decryptMediaEvent.onNext(list);
                    } break;
                }


                // Every share-bar click is reported as handled, including ids that match no case.
                return true;
            }
        });

        // Takes the browsing toolbar, the edit toolbar and the share bar, so that setEditing can
        // switch the three together.
        modeToolbar = new ModeToolbar(toolbar, editToolbar, shareBar);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tryStopEditing();
            }
        });

        // Added in code rather than from a menu resource, so the field can retitle it later.
        menuItemSelectAllNone = editToolbar.getMenu().add(context.getString(R.string.select_all));
        menuItemSelectAllNone.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItemSelectAllNone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                // Dispatch compares the displayed title with the two strings; a title matching
                // neither makes the click do nothing.
                if (context.getString(R.string.select_all).equals(item.getTitle())) {
                    setSelectionAll();
                } else if (context.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    setSelectionNone();
                }
                return true;
            }
        });

        // Observed on the main thread because the callback changes toolbar titles and can end
        // editing.
        connect(this.adapter.selectionCount().observeOn(AndroidSchedulers.mainThread()),
            new Action1<Integer>() {
                @Override public void call(Integer count) {
                    if (adapter.getState() == ViewState.Choice) {
                        // Deselecting the last item in choice mode leaves choice mode
                        // automatically.
                        if (count > 0) {
                            editToolbar.setTitle(context.getString(R.string.select_count, count));
                        } else {
                            editToolbar.setTitle(context.getString(R.string.select_photo));
                            stopEditing();
                        }
                    }
                    // Runs in either mode. With 5 media and a count of 5, the item offers "cancel
                    // all selection"; a count of 4 gives "select all".
                    if (adapter.getMediaList().size() == count) {
                        menuItemSelectAllNone.setTitle(context.getString(R.string.cancel_all_selection));
                    } else {
                        menuItemSelectAllNone.setTitle(context.getString(R.string.select_all));
                    }
                }
            }
        );

        connect(this.adapter.selectAll(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                menuItemSelectAllNone.setTitle(context.getString(R.string.cancel_all_selection));
            }
        });

        connect(this.adapter.selectNone(), new Action1<Void>() {
            @Override public void call(Void aVoid) {
                menuItemSelectAllNone.setTitle(context.getString(R.string.select_all));
            }
        });

        // A selection started from the adapter enters edit mode with the keys the adapter
        // provides.
        connect(this.adapter.startSelectionEvent(), new Action1<Set<MediaKey>>() {
            @Override public void call(Set<MediaKey> mediaKeys) {
                startEditing(mediaKeys);
            }
        });

        // Done last, after every listener and subscription is in place.
        mosaicView.setAdapter(this.adapter);
    }

    public Observable<Media> viewMediaEvent() {
        return adapter.viewEvent();
    }

    /**
     * Returns true when the back press was used to leave choice mode, so the caller should not
     * handle it further.
     */
    public boolean handleBack() {
        if (adapter.getState() == ViewState.Choice) {
            tryStopEditing();
            return true;
        }

        return false;
    }

    /**
     * Only asks the adapter to redraw; the flag is not read.
     */
    public void setDebugMedia(boolean isDebug) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unconditional counterpart of startEditing; tryStopEditing is the guarded entry point.
     */
    public void stopEditing() {
        mosaicView.stopEdit();
        modeToolbar.setEditing(false);
        adapter.setState(ViewState.View);
        // Removes the bottom padding that startEditing reserved for the share bar.
        mosaicLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Returns the edit information of the adapter.
     *
     * @return the edit information
     */
    public EditLibInfo getEditInfo() {
        return adapter.getEditInfo();
    }

    public List<Media> getMediaList() {
        return adapter.getMediaList();
    }

    public void setSectionList(List<MediaSection> sectionList) {
        mosaicView.setSectionList(sectionList);

        // The empty view depends on the number of sections, not the number of media items.
        if (sectionList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the selection keys before switching the state to Choice, the same order startEditing
     * uses. Unlike startEditing, this path never changes the mosaic layout's padding.
     */
    public void setSelection(boolean active, Set<MediaKey> keys) {
        if (active) {
            mosaicView.startEdit();
            modeToolbar.setEditing(true);
            adapter.setSelection(keys);
            adapter.setState(ViewState.Choice);
        } else {
            mosaicView.stopEdit();
            modeToolbar.setEditing(false);
            adapter.setState(ViewState.View);
        }
    }

    /**
     * The state is switched to Choice before selecting, so the selection is made in choice mode.
     */
    public void setSelectionAll() {
        mosaicView.startEdit();
        modeToolbar.setEditing(true);
        adapter.setState(ViewState.Choice);
        adapter.setSelectionAll();
    }

    /**
     * Stays in edit mode with nothing selected rather than leaving it.
     */
    public void setSelectionNone() {
        mosaicView.startEdit();
        modeToolbar.setEditing(true);
        adapter.setState(ViewState.Choice);
        adapter.setSelectionNone();
    }

    /**
     * Publishes setPasswordEvent only when the dialog's observable emits true.
     */
    public void showSetPasswordDialog() {
        ExDialogObservable.showSetPasswordDialog(context).subscribe(new Action1<Boolean>() {
            @Override public void call(Boolean ok) {
                if (ok) {
                    setPasswordEvent.onNext(null);
                }
            }
        });
    }


    final void startEditing(Set<MediaKey> keys) {
        // Only acts from browsing mode, so a second start request during a selection is ignored
        // and the current selection is kept.
        if (adapter.getState() == ViewState.View) {
            mosaicView.startEdit();
            modeToolbar.setEditing(true);
            adapter.setSelection(keys);
            adapter.setState(ViewState.Choice);
            // Reserves room equal to the share bar's current height so the bar does not cover the
            // last row. A bar that has not been measured yet reports 0.
            mosaicLayout.setPadding(0, 0, 0, shareBar.getHeight());
        }
    }


    /**
     * Safe to call in any state: it does nothing unless choice mode is active.
     */
    final void tryStopEditing() {
        if (adapter.getState() == ViewState.Choice) {
            stopEditing();
        }
    }

    final void more() {
        // Anchors the popup to the toolbar's "more" action view, looked up each time the menu
        // opens.
        PopupMenu popup = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popup.inflate(R.menu.secret_media_more);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the modify-password item is handled; any other item is still reported as
                // consumed.
                switch (item.getItemId()) {
                    case R.id.action_modify_password: {
                        modifyPasswordEvent.onNext(null);
                    } break;
                }
                return true;
            }
        });

        popup.show();
    }

}
