/*
 * Builds the view side of a two-panel picker for starting a stream: a media mosaic panel and a
 * friend list panel. Both panels start invisible. User actions are pushed out as payload-free
 * events on three public subjects. Mosaic selection changes re-render the media toolbar's title
 * and done state. The friend adapter's selected count swaps the invite menu item's action view.
 * Callers read selections and feed tags, sections and a preset media selection through the public
 * getters and setters.
 */
package lorriren.ui.feature.stream;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.MediaKey;
import lorriren.presentation.contact.InviteSelection;
import lorriren.presentation.widget.ChoiceMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapterConfig;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.share.SelectContactAdapter;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.TagBar;
import lorriren.ui.widget.mosaic.MosaicViewDelegate;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class NewStreamScreen extends BaseScreen {

    @BindView(R.id.add_media_layout) View addMediaLayout;

    @BindView(R.id.add_media_toolbar) ExToolbar mediaToolbar;

    @BindView(R.id.media_mosaic_view) MosaicView mediaMosaicView;
    @BindView(R.id.media_fast_scroller) RecyclerViewFastScroller mediaFastScroller;

    @BindView(R.id.add_friend_layout) View addFriendLayout;
    @BindView(R.id.friend_list) RecyclerView friendListView;
    @BindView(R.id.add_friend_toolbar) ExToolbar addFriendToolbar;
    @BindView(R.id.tag_bar) TagBar tagBar;

    /**
     * These subjects carry no data and are always fed null, so subscribers only learn that the
     * event happened. Both toolbars' navigation buttons feed backClicks.
     */
    public rx.subjects.PublishSubject<Void> backClicks = rx.subjects.PublishSubject.k();
    public rx.subjects.PublishSubject<Void> doneClicks = rx.subjects.PublishSubject.k();
    public rx.subjects.PublishSubject<Void> inviteClicks = rx.subjects.PublishSubject.k();

    private MosaicAdapter mediaMosaicPresenter;
    private SelectContactAdapter friendAdapter;

    /**
     * Taken from rootView rather than the activity; refreshMediaToolbar uses it to format the
     * selection count title.
     */
    private final Context context;

    /**
     * rootView must contain every id bound by ButterKnife.bind, and each setup step below reads
     * those bound fields. Binding therefore has to come first.
     */
    public NewStreamScreen(Activity activity, View rootView) {
        super();

        context = rootView.getContext();

        ButterKnife.bind(this, rootView);

        addMediaLayout.setVisibility(View.INVISIBLE);
        addFriendLayout.setVisibility(View.INVISIBLE);

        mediaToolbar.setNavigationIcon(R.drawable.close_titlebar);
        mediaToolbar.setNavigationOnClickListener(this::onBackClick);
        mediaToolbar.inflateMenuRes(R.menu.library_pick);

        // The done item shows an inflated TextView labelled general_add as its action view. Clicks
        // are wired on that view through onDoneClick rather than on the menu item.
        MenuItem done = mediaToolbar.getMenu().findItem(R.id.action_done);
        TextView actionView = (TextView) LayoutInflater.from(activity)
            .inflate(R.layout.menu_item_next, mediaToolbar, false);
        actionView.setText(R.string.general_add);
        done.setActionView(actionView);
        actionView.setOnClickListener(this::onDoneClick);

        // ChoiceMode.ChoiceOnly is passed to the builder. The resulting adapter supplies the
        // selection state that onDoneClick, refreshMediaToolbar and getSelectedMedia read.
        mediaMosaicPresenter = new MosaicAdapterConfig.MosaicAdapterBuilder(mediaMosaicView)
            .choiceMode(ChoiceMode.ChoiceOnly)
            .delegate(new MosaicViewDelegate())
            .build();
        mediaMosaicView.setAdapter(mediaMosaicPresenter);

        mediaMosaicView.setAdapter(mediaMosaicPresenter);
        mediaFastScroller.setRecyclerView(mediaMosaicView);
        mediaMosaicView.setFastScroller(mediaFastScroller);

        // The emitted count is ignored; refreshMediaToolbar reads the selection straight from the
        // adapter.
        subscribe(mediaMosaicPresenter.selectionCountChanges(), this::onSelectionCountChanged);

        addFriendToolbar.setTitle(R.string.stream_invite);

        LinearLayoutManager layoutManager =
            new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        friendListView.setLayoutManager(layoutManager);

        friendAdapter = new SelectContactAdapter(activity, true);
        friendListView.setAdapter(friendAdapter);

        addFriendToolbar.inflateMenuRes(R.menu.share_menu);
        MenuItem complete = addFriendToolbar.getMenu().findItem(R.id.action_complete);
        // The starting action view is menu_item_jump wired to onInviteClick. The first
        // selected-count emission replaces it through updateCompleteAction.
        complete.setActionView(R.layout.menu_item_jump);
        complete.getActionView().setOnClickListener(this::onInviteClick);

        addFriendToolbar.setNavigationIcon(R.drawable.back_titlebar);
        addFriendToolbar.setNavigationOnClickListener(this::onFriendBackClick);

        // The count stream is given AndroidSchedulers.mainThread() before updateCompleteAction,
        // because that method swaps menu action views.
        subscribe(friendAdapter.selectedCount.a(AndroidSchedulers.mainThread()),
            count -> updateCompleteAction(complete, count));
    }

    void onBackClick(View view) {
        backClicks.onNext(null);
    }

    void onDoneClick(View view) {
        // doneClicks fires only when the mosaic has at least one selected item, so subscribers
        // never get a done event with an empty selection.
        if (mediaMosaicPresenter.hasSelection()) {
            doneClicks.onNext(null);
        }
    }

    void onSelectionCountChanged(Integer count) {
        refreshMediaToolbar();
    }

    void onInviteClick(View view) {
        inviteClicks.onNext(null);
    }

    void onFriendBackClick(View view) {
        backClicks.onNext(null);
    }

    /**
     * For example, a count of 3 shows menu_item_complete and a count of 0 shows menu_item_jump.
     * setActionView inflates a fresh view each time, so the click listener has to be attached
     * again on every call.
     */
    void updateCompleteAction(MenuItem complete, Integer count) {
        if (count > 0) {
            complete.setActionView(R.layout.menu_item_complete);
        } else {
            complete.setActionView(R.layout.menu_item_jump);
        }
        complete.getActionView().setOnClickListener(this::onFriendDoneClick);
    }

    void onFriendDoneClick(View view) {
        inviteClicks.onNext(null);
    }

    /**
     * Exposes the adapter's own inviteEvents stream, which is separate from the inviteClicks
     * subject fed by the toolbar.
     */
    public Observable<Void> getInviteObservable() {
        return friendAdapter.inviteEvents;
    }

    public Observable<Album> getTagSelectedObservable() {
        return tagBar.tagSelections;
    }

    public Observable<Album> getTagDeselectedObservable() {
        return tagBar.tagDeselections;
    }

    public boolean isMediaLayoutVisible() {
        return addMediaLayout.getVisibility() == View.VISIBLE;
    }

    public Set<MediaKey> getSelectedMedia() {
        return mediaMosaicPresenter.getSelectedItems();
    }

    public InviteSelection getSelectedFriends() {
        return friendAdapter.getSelectedContacts();
    }

    public void setTags(List<Album> tags) {
        tagBar.setTags(tags);
    }

    /**
     * A null selection is ignored and the current selection stays in place.
     */
    public void setSelectedMedia(Set<MediaKey> selection) {
        if (selection != null) {
            mediaMosaicPresenter.setSelectedItems(selection);
        }
    }

    /**
     * Null is ignored, so the mosaic keeps its previous sections.
     */
    public void setMediaSections(List<MosaicSection> sections) {
        if (sections != null) {
            mediaMosaicView.setSectionList(sections);
        }
    }

    /**
     * With a selection, the done item is enabled and the title is select_count formatted with the
     * count (4 selected gives select_count with 4). Otherwise the item is disabled and the title
     * falls back to new_stream_choose_photo. refreshTitleLayout runs after either title change.
     */
    private void refreshMediaToolbar() {
        if (mediaMosaicPresenter != null && mediaMosaicPresenter.hasSelection()) {
            mediaToolbar.getMenu().findItem(R.id.action_done).setEnabled(true);
            mediaToolbar.setTitle(context.getString(R.string.select_count,
                mediaMosaicPresenter.getSelectedCount()));
            mediaToolbar.refreshTitleLayout();
        } else {
            mediaToolbar.getMenu().findItem(R.id.action_done).setEnabled(false);
            mediaToolbar.setTitle(R.string.new_stream_choose_photo);
            mediaToolbar.refreshTitleLayout();
        }
    }
}
