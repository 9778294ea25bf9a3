/*
 * Presents a two-panel flow for starting a stream: a media panel with a mosaic grid and fast
 * scroller, and a friend panel with a contact list, next to a tag bar. Both panels start
 * invisible, and the owner calls showAddMediaLayout or showAddFriendLayout to make one visible and
 * hide the other. Toolbar taps become emissions on skipEvent, addMediaDoneEvent and
 * addFriendDoneEvent. Selection counts from the two adapters, observed on the main thread, keep
 * the toolbar titles and action views current. The owner feeds data in through the setters and
 * reads the picks back through getMediaSelection and getFriendSelection.
 */
package lorriren.ui.screen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.MediaKey;
import lorriren.model.data.SingleContact;
import lorriren.model.data.Tag;
import lorriren.model.data.User;
import lorriren.ui.Screen;
import lorriren.ui.adapter.PickAdapter;
import lorriren.ui.adapter.SelectContactAdapter;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.TagBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class NewStreamScreen extends Screen {

    @Bind(R.id.tag_bar)
    TagBar tagBar;

    @Bind(R.id.add_media_layout)
    View addMediaLayout;
    @Bind(R.id.add_media_toolbar)
    ExToolbar mediaToolbar;
    @Bind(R.id.media_mosaic_view)
    MosaicView mediaMosaicView;
    @Bind(R.id.media_fast_scroller)
    RecyclerViewFastScroller mediaFastScroller;

    @Bind(R.id.add_friend_layout)
    View addFriendLayout;
    @Bind(R.id.add_friend_toolbar)
    ExToolbar addFriendToolbar;
    @Bind(R.id.friend_list)
    RecyclerView friendListView;
    private SelectContactAdapter friendAdapter;

    /**
     * Both toolbars' navigation buttons emit skipEvent, so a subscriber uses isShowAddMediaLayout
     * to tell which panel was skipped.
     */
    public PublishSubject<Void> skipEvent = PublishSubject.create();
    public PublishSubject<Void> addMediaDoneEvent = PublishSubject.create();
    public PublishSubject<Void> addFriendDoneEvent = PublishSubject.create();

    /**
     * Null until assigned later in the constructor, which is why updateToolbar checks it for null.
     */
    PickAdapter mediaAdapter;
    private final Context context;

    public NewStreamScreen(Activity activity, View root, RequestManager glide) {
        // The root's context is used to format the selection-count title in updateToolbar.
        context = root.getContext();
        ButterKnife.bind(this, root);

        // Neither panel shows until the owner calls one of the show methods.
        addMediaLayout.setVisibility(View.INVISIBLE);
        addFriendLayout.setVisibility(View.INVISIBLE);

        mediaToolbar.setNavigationIcon(R.drawable.close_titlebar);
        mediaToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipEvent.onNext(null);
            }
        });
        mediaToolbar.inflateMenu(R.menu.library_pick);
        MenuItem itemDone = mediaToolbar.getMenu().findItem(R.id.action_done);
        // Inflated with the toolbar as parent only for layout parameters, without attaching it,
        // because it is installed as the done item's action view instead.
        TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.menu_item_next, mediaToolbar, false);
        tv.setText(R.string.add_media_action);
        itemDone.setActionView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A done tap with nothing selected emits nothing, so subscribers can assume at
                // least one media item is picked.
                if (mediaAdapter.hasSelection()) {
                    addMediaDoneEvent.onNext(null);
                }
            }
        });

        mediaAdapter = new PickAdapter(activity, mediaMosaicView.getGridInfo(), glide, ViewMode.ChoiceOnly);
        mediaMosaicView.setAdapter(mediaAdapter);
        mediaMosaicView.setAdapter(mediaAdapter);
        // The fast scroller drives and follows the mosaic view's scrolling.
        mediaFastScroller.setRecyclerView(mediaMosaicView);

        // Each new selection count refreshes the media toolbar; observeOn moves that refresh to
        // the main thread because it touches views.
        connect(mediaAdapter.selectionCount()
                .observeOn(AndroidSchedulers.mainThread()), new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                updateToolbar();
            }
        });

        addFriendToolbar.setTitle(R.string.stream_invite);

        friendListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        friendAdapter = new SelectContactAdapter(activity, true);
        friendListView.setAdapter(friendAdapter);

        addFriendToolbar.inflateMenu(R.menu.share_menu);
        final MenuItem itemShare = addFriendToolbar.getMenu().findItem(R.id.action_complete);
        // The item starts with the jump layout because nothing is selected yet; the count
        // subscription below swaps it.
        itemShare.setActionView(R.layout.menu_item_jump);
        itemShare.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriendDoneEvent.onNext(null);
            }
        });

        addFriendToolbar.setNavigationIcon(R.drawable.back_titlebar);
        addFriendToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipEvent.onNext(null);
            }
        });

        connect(friendAdapter.selectionCount
                .observeOn(AndroidSchedulers.mainThread()), new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                // For example, a count of 3 shows menu_item_complete and a count of 0 shows
                // menu_item_jump again.
                if (count > 0) {
                    itemShare.setActionView(R.layout.menu_item_complete);
                } else {
                    itemShare.setActionView(R.layout.menu_item_jump);
                }
                // Setting a new action view replaces the old view and its listener, so the
                // listener is attached again on every change; without this, taps after a swap
                // would emit nothing.
                itemShare.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFriendDoneEvent.onNext(null);
                    }
                });
            }
        });

    }

    /**
     * Exposes the friend adapter's own stream directly.
     */
    public Observable<Void> loadContactEvent() {
        return friendAdapter.loadContactEvent;
    }

    public void showAddMediaLayout() {
        addMediaLayout.setVisibility(View.VISIBLE);
        addFriendLayout.setVisibility(View.INVISIBLE);
        // Slides the panel up from its own height to its resting place; if the panel has not been
        // laid out yet, getHeight is 0 and no slide is visible.
        ObjectAnimator.ofFloat(addMediaLayout, "translationY", addMediaLayout.getHeight(), 0).start();
    }

    /**
     * Unlike the media panel, this one appears without animation.
     */
    public void showAddFriendLayout() {
        addFriendLayout.setVisibility(View.VISIBLE);
        addMediaLayout.setVisibility(View.INVISIBLE);
    }

    public boolean isShowAddMediaLayout() {
        return addMediaLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * With no selection the done item is disabled and the title is new_stream_add_photo; with 4
     * items selected it is enabled and the title is select_count formatted with 4.
     */
    final void updateToolbar() {
        if (mediaAdapter == null || !mediaAdapter.hasSelection()) {
            mediaToolbar.getMenu().findItem(R.id.action_done).setEnabled(false);
            mediaToolbar.setTitle(R.string.new_stream_add_photo);
            mediaToolbar.refreshMenu();
        } else {
            mediaToolbar.getMenu().findItem(R.id.action_done).setEnabled(true);
            mediaToolbar.setTitle(context.getString(R.string.select_count, mediaAdapter.getSelectionCount()));
            mediaToolbar.refreshMenu();
        }
    }

    public Set<MediaKey> getMediaSelection() {
        return mediaAdapter.getSelectionKeys();
    }

    public ShareMediaTarget getFriendSelection() {
        return friendAdapter.getShareMediaTarget();
    }

    public void setTagList(List<Tag> list) {
        tagBar.setTags(list);
    }

    /**
     * A null selection is ignored and the adapter keeps its current selection.
     */
    public void setSelection(Set<MediaKey> selection) {
        if (selection != null) {
            mediaAdapter.setSelection(selection);
        }
    }

    /**
     * A null list is ignored, leaving the sections already shown in place.
     */
    public void setMediaSection(List<MediaSection> result) {
        if (result != null) {
            mediaMosaicView.setSectionList(result);
        }
    }

    /**
     * Passes through the tag bar's subject, so subscribers receive its emissions directly.
     */
    public Observable<Tag> tagSelectedEvent() {
        return tagBar.selectTagEvent;
    }

    /**
     * Both lists go to the friend adapter in one update call.
     */
    public void setFriendList(List<User> registered, List<SingleContact> contact) {
        friendAdapter.update(registered, contact);
    }

    public Observable<Tag> tagUnselectEvent() {
        return tagBar.unselectTagEvent;
    }

}
