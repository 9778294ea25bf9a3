/*
 * Runs the screen for a stream's media grid. It binds the toolbars, grid, share bar and add
 * button, then puts a StreamAdapter on a three-column MosaicView. The screen switches between
 * browsing and selecting: the edit flag, the shared MosaicSelection, the adapter state and
 * ModeToolbar all change together through startEditInternal and stopEditInternal. Clicks on the
 * toolbar, share bar and add button are re-emitted on PublishSubjects that outside code subscribes
 * to; the screen does none of the work itself. Callers supply the stream with setStream and the
 * grid content with setSectionList, which also applies any pending edit state once.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.response.NStreamPeoples;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamFeed;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.User;
import lorriren.ui.Screen;
import lorriren.ui.adapter.StreamAdapter;
import lorriren.ui.data.EditStreamInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.view.ViewMode;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.mosaic.MosaicSelection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.compat.DisplayCompat;
import solid.util.Lists;

import tc.lorriren.R;

public class StreamScreen extends Screen {
    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.empty)
    View emptyView;

    @Bind(R.id.action_share_to_stream)
    View addBtn;
    @Bind(R.id.share_bar)
    ShareBar shareBar;

    /**
     * Stays null until setStream; getStream returns whatever was last set, including null.
     */
    private Stream stream;
    StreamAdapter adapter;
    private ModeToolbar modeToolbar;

    /**
     * Edit state waiting for the first setSectionList after it is set; it is cleared there, so it
     * takes effect only once.
     */
    private EditStreamInfo initialEditInfo;
    /**
     * The same instance is handed to the adapter, so selections made in the grid are what the
     * share bar reads in bindAction.
     */
    MosaicSelection selection;
    /**
     * Each emission pairs the chosen share target with the media selected when the share bar was
     * clicked.
     */
    public PublishSubject<Pair<ShareTarget, ? extends Collection<StreamMedia>>> shareEvent = PublishSubject.create();
    public PublishSubject<List<StreamMedia>> batchDownloadEvent = PublishSubject.create();
    public PublishSubject<List<StreamMedia>> saveToLibEvent = PublishSubject.create();
    public PublishSubject<List<StreamMedia>> newStoryEvent = PublishSubject.create();

    final Activity activity;
    final Context context;
    /**
     * True while the screen is in selection mode; it is only changed by startEditInternal and
     * stopEditInternal.
     */
    private boolean edit = false;
    /**
     * Not public; outside code reaches it only through removeMediaEvent, which delivers on the
     * main thread.
     */
    PublishSubject<List<StreamMedia>> removeEvent = PublishSubject.create();
    PublishSubject<Void> addClickEvent = PublishSubject.create();
    PublishSubject<Void> sortClickEvent = PublishSubject.create();
    PublishSubject<Void> renameClickEvent = PublishSubject.create();
    PublishSubject<Void> shareClickEvent = PublishSubject.create();
    PublishSubject<Void> pinClickEvent = PublishSubject.create();
    PublishSubject<Void> secretClickEvent = PublishSubject.create();
    PublishSubject<Void> deleteClickEvent = PublishSubject.create();
    PublishSubject<Void> shortcutClickEvent = PublishSubject.create();
    /**
     * Its title doubles as state: the click handler compares the title against the two strings to
     * decide whether to select all or clear.
     */
    final MenuItem menuItemSelectAllNone;

    public StreamScreen(Activity activity, View view, long id, final RequestManager requestManager) {
        super();
        this.activity = activity;
        context = view.getContext();
        // Must run before anything below, since every @Bind field is null until then.
        ButterKnife.bind(this, view);

        modeToolbar = new ModeToolbar(this.toolbar, this.editToolbar, this.shareBar);
        selection = new MosaicSelection();

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.inflateMenu(R.menu.stream);
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        shareBar.inflateMenu(R.menu.stream_actions);

        // Kept hidden until setSectionList supplies content.
        mosaicView.setVisibility(View.GONE);
        int displayWidth = DisplayCompat.getWidth(activity.getWindowManager().getDefaultDisplay());
        // Three columns are laid out over the full display width; the resulting grid info is then
        // handed to the adapter.
        mosaicView.setColCount(3, displayWidth);
        MosaicConfig config = mosaicView.getGridInfo();

        adapter = new StreamAdapter(context, config, requestManager, true, ViewMode.ViewChoice, selection);
        mosaicView.setAdapter(adapter);
        mosaicView.setItemAnimator(null);

        // Toggles between selecting all and selecting none, based on the item's current title
        menuItemSelectAllNone = editToolbar.getMenu().add(context.getString(R.string.select_all));
        menuItemSelectAllNone.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItemSelectAllNone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A title that matches neither string does nothing, but the click is still
                // reported as handled.
                if (context.getString(R.string.select_all).equals(item.getTitle())) {
                    selection.setAll();
                    adapter.notifyDataSetChanged();
                } else if (context.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    selection.setNone();
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        // When the selection count drops to zero in Choice state, the screen leaves edit mode.
        // Otherwise the title is refreshed and the menu item flipped: with 12 media and 12
        // selected it offers cancel-all, and with 11 selected it offers select-all.
        connect(adapter.selectionCount(), new Action1<Integer>() {
            public void call(Integer integer) {
                if (integer == 0 && adapter.getState() == ViewState.Choice) {
                    stopEditInternal();
                } else {
                    updateEditTitle();
                    if (adapter.getMediaSize() == integer) {
                        menuItemSelectAllNone.setTitle(context.getString(R.string.cancel_all_selection));
                    } else {
                        menuItemSelectAllNone.setTitle(context.getString(R.string.select_all));
                    }
                }
            }
        });

        // A selection started in the grid enters edit mode, unless edit mode is already on.
        connect(adapter.startSelectionEvent(), new Action1<Set<MediaKey>>() {
            public void call(Set<MediaKey> mediaKey) {
                if (!isEdit()) {
                    startEditInternal();
                }
            }
        });

        connect(adapter.selectAll(), new Action1<Void>() {
            public void call(Void aVoid) {
                menuItemSelectAllNone.setTitle(context.getString(R.string.cancel_all_selection));
            }
        });

        connect(adapter.selectNone(), new Action1<Void>() {
            public void call(Void aVoid) {
                menuItemSelectAllNone.setTitle(context.getString(R.string.select_all));
            }
        });

        // Starting in browse mode puts ModeToolbar and the adapter in a matching state before any
        // listeners are attached.
        stopEditInternal();
        bindAction();
    }

    public StreamAdapter getAdapter() {
        return adapter;
    }

    /**
     * Exposed as an Observable so callers can subscribe but not emit.
     */
    public Observable<Void> addMediaEvent() {
        return addClickEvent;
    }

    public PublishSubject<Void> sortClickEvent() {
        return sortClickEvent;
    }

    public PublishSubject<Void> renameClickEvent() {
        return renameClickEvent;
    }

    public PublishSubject<Void> shareClickEvent() {
        return shareClickEvent;
    }

    public PublishSubject<Void> pinClickEvent() {
        return pinClickEvent;
    }

    public PublishSubject<Void> secretClickEvent() {
        return secretClickEvent;
    }

    public PublishSubject<Void> deleteClickEvent() {
        return deleteClickEvent;
    }

    public PublishSubject<Void> shortcutClickEvent() {
        return shortcutClickEvent;
    }

    /**
     * Delegates to the adapter, which owns the member views.
     */
    public Observable<Void> memberClickedEvent() {
        return adapter.getMembersClickedEvent();
    }

    public Observable<Void> addMemberClickedEvent() {
        return adapter.getAddMemberClickedEvent();
    }

    /**
     * observeOn moves delivery to the main thread, whichever thread emitted.
     */
    public Observable<List<StreamMedia>> removeMediaEvent() {
        return removeEvent.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only takes effect on the next setSectionList, so it has to be set before the sections
     * arrive.
     */
    public void setEditInfo(EditStreamInfo initialEditInfo) {
        this.initialEditInfo = initialEditInfo;
    }

    public void setDebug(boolean debugMode) {
        adapter.notifyDataSetChanged();
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * A null stream is stored, but the toolbar and adapter keep their previous content.
     */
    public void setStream(Stream stream) {
        this.stream = stream;
        if (this.stream != null) {
            toolbar.setTitle(this.stream.name);
            adapter.setStream(this.stream);
            if (stream.pin) {
                // Menu titles show the opposite action: a pinned stream offers unpin and a secret
                // one offers unsecret.
                toolbar.getMenu().findItem(R.id.action_stream_pin).setTitle(R.string.unpin_stream);
            } else {
                toolbar.getMenu().findItem(R.id.action_stream_pin).setTitle(R.string.pin_stream);
            }
            if (stream.secret) {
                toolbar.getMenu().findItem(R.id.action_stream_secret).setTitle(R.string.unsecret_stream);
            } else {
                toolbar.getMenu().findItem(R.id.action_stream_secret).setTitle(R.string.secret_stream);
            }
            // Only the stream's owner, matched against the app model's uid, is offered delete;
            // every other member is offered exit instead.
            if (stream.owner == ((AppModel) App.getInstance().getBean("app_model")).getUid()) {
                toolbar.getMenu().findItem(R.id.action_stream_delete).setTitle(R.string.delete_stream);
            } else {
                toolbar.getMenu().findItem(R.id.action_stream_delete).setTitle(R.string.exit_stream);
            }
        }
    }

    public void setSectionList(List<MediaSection> sectionList) {
        // The grid is shown even for an empty list; the empty view is layered on by visibility
        // below.
        mosaicView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            mosaicView.setSectionList(sectionList);
            adapter.notifyDataSetChanged();
        }
        if (Lists.isEmpty(sectionList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The pending info is copied and cleared before it is applied, so a later setSectionList
        // does not re-apply it. The saved selection is restored before startEditInternal, so the
        // title shows the restored count.
        if (initialEditInfo != null) {
            final EditStreamInfo info = initialEditInfo;
            initialEditInfo = null;
            if (info.editing) {
                selection.set(info.selection);
                startEditInternal();
            } else {
                stopEditInternal();
            }
        }
    }

    public void setLocalMediaSet(Set<Long> localMediaIdSet) {
        adapter.setLocalMediaSet(localMediaIdSet);
    }

    public void setMembers(List<User> members) {
        // A null list is ignored, so the adapter keeps its previous members.
        if (members != null) {
            adapter.setMembers(members);
        }
    }

    public void setRecommendPeople(NStreamPeoples people) {
        if (people != null) {
            adapter.setRecommendPeople(people);
        }
    }

    public void setFeed(@Nullable Pair<StreamFeed, Boolean> pair) {
        adapter.setFeed(pair);
    }

    /**
     * Returns true when the back press was consumed by leaving edit mode, and false to let the
     * caller handle it.
     */
    public boolean handleBack() {
        if (!edit) {
            return false;
        } else {
            stopEditInternal();
            return true;
        }
    }

    public boolean isEdit() {
        return edit;
    }

    public Set<MediaKey> getSelectedKeys() {
        return selection.keys();
    }

    public void stopEdit() {
        stopEditInternal();
    }

    /**
     * The add button and the toolbar's add item both feed addClickEvent, so subscribers cannot
     * tell which was used.
     */
    private void bindAction() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addClickEvent.onNext(null);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Navigation is routed through the activity's back handling rather than handled
                // here.
                activity.onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            // Each known item emits its own subject, and some also log an analytics event. Unknown
            // ids are ignored but still reported as handled.
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add_media:
                        addClickEvent.onNext(null);
                        break;
                    case R.id.action_stream_sort:
                        sortClickEvent.onNext(null);
                        break;
                    case R.id.action_stream_rename:
                        renameClickEvent.onNext(null);
                        AnalyticKit.streamRename();
                        break;
                    case R.id.action_stream_share:
                        shareClickEvent.onNext(null);
                        break;
                    case R.id.action_stream_pin:
                        pinClickEvent.onNext(null);
                        AnalyticKit.streamPin();
                        break;
                    case R.id.action_stream_secret:
                        secretClickEvent.onNext(null);
                        AnalyticKit.streamSecret();
                        break;
                    case R.id.action_stream_delete:
                        deleteClickEvent.onNext(null);
                        AnalyticKit.streamDelete();
                        break;
                    case R.id.action_stream_shortcut:
                        shortcutClickEvent.onNext(null);
                        AnalyticKit.streamShortcut();
                        break;
                }
                return true;
            }
        });

        // The close icon of the edit toolbar also goes through the activity's back press.
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The list is rebuilt from the selection on every click. The cast assumes every
                // selected Media is a StreamMedia, and a different subtype would throw
                // ClassCastException here.
                final List<StreamMedia> selectMedias = new ArrayList<>();
                for (Media m : selection.values()) {
                    selectMedias.add((StreamMedia) m);
                }

                // Taken once so every analytics call reports how many items the action covered.
                int size = selectMedias.size();
                switch (item.getItemId()) {
                    case R.id.action_share_to_stream:
                        shareEvent.onNext(Pair.<ShareTarget, List<StreamMedia>>create(ShareTarget.ofStream(), selectMedias));
                        AnalyticKit.addMediaToStream("Stream", size);
                        break;
                    case R.id.action_new_story:
                        newStoryEvent.onNext(selectMedias);
                        AnalyticKit.storyCreateChoose();
                        break;
                    case R.id.action_share_to_friends:
                        // The create target carries the media list as well as the event pair.
                        shareEvent.onNext(Pair.<ShareTarget, List<StreamMedia>>create(ShareTarget.ofCreate(selectMedias), selectMedias));
                        AnalyticKit.createStream("Stream", size);
                        break;
                    case R.id.action_download:
                        batchDownloadEvent.onNext(selectMedias);
                        break;
                    case R.id.action_share_to_weixin_friend:
                        // Intent-based targets differ only in the ShareUtils intent constant they
                        // wrap.
                        shareEvent.onNext(Pair.<ShareTarget, List<StreamMedia>>create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), selectMedias));
                        AnalyticKit.shareToWeiChat("Stream", size);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareEvent.onNext(Pair.<ShareTarget, List<StreamMedia>>create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), selectMedias));
                        AnalyticKit.shareToPyq("Stream", size);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareEvent.onNext(Pair.<ShareTarget, List<StreamMedia>>create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), selectMedias));
                        AnalyticKit.shareToQQ("Stream", size);
                        break;
                    case R.id.action_share_to_weibo:
                        shareEvent.onNext(Pair.<ShareTarget, List<StreamMedia>>create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), selectMedias));
                        AnalyticKit.shareToWeibo("Stream", size);
                        break;
                    case R.id.action_share_to_app:
                        shareEvent.onNext(Pair.<ShareTarget, List<StreamMedia>>create(ShareTarget.ofApp(), selectMedias));
                        break;
                    case R.id.action_remove:
                        removeEvent.onNext(selectMedias);
                        AnalyticKit.deleteMedia("Stream", size);
                        break;
                    case R.id.action_save_to_lib:
                        saveToLibEvent.onNext(selectMedias);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The flag is set before updateEditTitle, which only writes a title while edit is true.
     */
    final void startEditInternal() {
        edit = true;
        // The adapter null check guards the case where this runs before the adapter is assigned.
        if (adapter != null) {
            adapter.setState(ViewState.Choice);
        }
        modeToolbar.setEditing(true);
        updateEditTitle();
    }

    final void stopEditInternal() {
        edit = false;
        if (adapter != null) {
            adapter.setState(ViewState.View);
        }
        modeToolbar.setEditing(false);
        // With edit now false, updateEditTitle changes nothing, so the edit toolbar keeps its last
        // title while hidden.
        updateEditTitle();
    }

    final void updateEditTitle() {
        if (this.edit && adapter != null) {
            // With 3 selected, the title is select_count formatted with 3; with none selected, it
            // falls back to the select-photo prompt.
            int count = adapter.getSelectionCount();
            if (count > 0) {
                editToolbar.setTitle(context.getString(R.string.select_count, count));
            } else {
                editToolbar.setTitle(context.getString(R.string.select_photo));
            }
        }
    }

}
