/*
 * Wires a mosaic grid of search results and its adapter to a normal toolbar, an edit toolbar and a
 * share bar. Menu taps on the current selection become events on the public PublishSubjects, which
 * outside subscribers act on. Edit mode follows the adapter's editing flag, and startEditing and
 * stopEditing switch the mosaic view, ModeToolbar, adapter state and bottom padding together.
 * Adapter observables keep the edit toolbar title and the select-all item in step with the
 * selection. An edit state passed to setEditInfo is held until setSectionList delivers data, and
 * is then reapplied.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.ui.Screen;
import lorriren.ui.adapter.SearchResultAdapter;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SearchResultScreen extends Screen {
    /**
     * Outgoing events for subscribers; the share bar handler pushes a fresh copy of the selected
     * media into the list-based subjects.
     */
    public PublishSubject<Media> viewMediaEvent = PublishSubject.create();
    public PublishSubject<List<Media>> batchDownloadEvent = PublishSubject.create();
    public PublishSubject<List<Media>> deleteMediaEvent = PublishSubject.create();
    public PublishSubject<List<Media>> removeMediaFromPeopleEvent = PublishSubject.create();
    public PublishSubject<List<Media>> removeMediaFromEntityEvent = PublishSubject.create();
    public PublishSubject<List<Media>> encryptedMediaEvent = PublishSubject.create();
    /**
     * Pairs the chosen share target with the selected media list.
     */
    public PublishSubject<Pair<ShareTarget, ? extends Collection<Media>>> shareEvent = PublishSubject.create();

    final Context context;
    @Bind(R.id.mosaic_layout) View mosaicLayout;
    @Bind(R.id.edit_toolbar) ExToolbar editToolbar;
    Toolbar toolbar;
    ShareBar shareBar;
    private ModeToolbar modeToolbar;
    private SearchResultAdapter adapter;
    private MosaicView mosaicView;

    /**
     * Pending edit state from setEditInfo; restoreEdit consumes it and clears it once sections
     * arrive.
     */
    private EditLibInfo editInfo;

    /**
     * One edit-toolbar item whose title also holds its state: the select-all title selects
     * everything, and the cancel title clears the selection.
     */
    final MenuItem menuItemSelectionAllNone;

    public SearchResultScreen(final Activity mActivity, View root, SearchResultAdapter adapter, MosaicView mosaicView) {
        this.adapter = adapter;
        this.mosaicView = mosaicView;

        context = root.getContext();
        // Must run before the listeners and the ModeToolbar below, because editToolbar and
        // mosaicLayout are only filled in here.
        ButterKnife.bind(this, root);
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // Looked up from the activity, not from root.
        shareBar = (ShareBar) mActivity.findViewById(R.id.share_bar);
        shareBar.inflateMenu(R.menu.search_result_actions);
        // Both remove actions start hidden; setPeople, updatePeople and setTagType turn them on.
        shareBar.setItemVisible(R.id.action_remove_media_from_people, false);
        shareBar.setItemVisible(R.id.action_remove_media_from_entity, false);
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Copies the selection once, so every event gets a snapshot and the analytics
                // count matches what was sent.
                ArrayList<Media> list = new ArrayList<>(adapter.getSelectionValues());
                int selectedCount = list.size();
                switch (item.getItemId()) {
                    case R.id.action_remove_media_from_people:
                        removeMediaFromPeopleEvent.onNext(list);
                        break;
                    case R.id.action_remove_media_from_entity:
                        removeMediaFromEntityEvent.onNext(list);
                        break;
                    case R.id.action_delete:
                        deleteMediaEvent.onNext(list);
                        AnalyticKit.deleteMedia("Explorer", selectedCount);
                        break;
                    case R.id.action_download:
                        batchDownloadEvent.onNext(list);
                        break;

                    case R.id.action_share_to_stream:
                        shareEvent.onNext(Pair.create(ShareTarget.ofStream(), list));
                        AnalyticKit.addMediaToStream("Explorer", selectedCount);
                        break;

                    case R.id.action_share_to_friends:
                        // The create target is built from the adapter's live selection values, not
                        // from the copied list.
                        shareEvent.onNext(Pair.create(ShareTarget.ofCreate(adapter.getSelectionValues()), list));
                        AnalyticKit.createStream("Explorer", selectedCount);
                        break;

                    case R.id.action_share_to_app:
                        shareEvent.onNext(Pair.create(ShareTarget.ofApp(), list));
                        break;

                    case R.id.action_share_to_weibo:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), list));
                        AnalyticKit.shareToWeibo("Explorer", selectedCount);
                        break;

                    case R.id.action_share_to_weixin_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), list));
                        AnalyticKit.shareToWeiChat("Explorer", selectedCount);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), list));
                        AnalyticKit.shareToPyq("Explorer", selectedCount);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), list));
                        AnalyticKit.shareToQQ("Explorer", selectedCount);
                        break;
                    case R.id.action_encrypted:
                        encryptedMediaEvent.onNext(list);
                        break;
                    case R.id.action_new_story:
                        // Converts each selected media key to a string id, opens the new-story
                        // screen with them, then leaves edit mode.
                        String[] ids = new String[list.size()];
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            ids[i] = list.get(i).getKey().toString();
                        }
                        NavUtils.gotoNewStory(context, ids);
                        stopEditing();
                        break;
                }
                // Returns true for every item, including ids no case matches.
                return true;
            }
        });
        modeToolbar = new ModeToolbar(toolbar, editToolbar, shareBar);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryStopEditing();
            }
        });

        // Added in code with the select-all title; the title is changed later to flip what the
        // item does.
        menuItemSelectionAllNone = editToolbar.getMenu().add(context.getString(R.string.select_all));
        menuItemSelectionAllNone.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItemSelectionAllNone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Chooses the action by comparing the shown title with the two strings, so the
                // selection handlers below must keep the title current.
                if (context.getString(R.string.select_all).equals(item.getTitle())) {
                    SearchResultScreen.this.adapter.setSelectionAll();
                    SearchResultScreen.this.adapter.notifyDataSetChanged();

                } else if (context.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    SearchResultScreen.this.adapter.setSelectionNone();
                    SearchResultScreen.this.adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        // observeOn moves delivery to the main thread because the handler changes views. It does
        // nothing unless editing. A count of 0 shows the placeholder title and leaves edit mode.
        // When the count equals the media list size, e.g. 12 of 12, the item shows the cancel
        // title; otherwise, e.g. 5 of 12, it shows select all.
        connect(adapter.selectionCount().observeOn(AndroidSchedulers.mainThread()), new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (SearchResultScreen.this.adapter.getEditInfo().editing) {
                    if (integer > 0) {
                        editToolbar.setTitle(context.getString(R.string.select_count, integer));
                    } else {
                        editToolbar.setTitle(context.getString(R.string.select_photo));
                        stopEditing();
                    }

                    if (SearchResultScreen.this.adapter.getMediaList().size() == integer) {
                        menuItemSelectionAllNone.setTitle(context.getString(R.string.cancel_all_selection));
                    } else {
                        menuItemSelectionAllNone.setTitle(context.getString(R.string.select_all));
                    }
                }
            }
        });

        // The key set is ignored; any selection start just enters edit mode.
        connect(adapter.startSelectionEvent(), new Action1<Set<MediaKey>>() {
            @Override
            public void call(Set<MediaKey> MediaKeys) {
                startEditing();
            }
        });

        // Forwards taps on a single item to viewMediaEvent.
        connect(adapter.viewEvent, new Action1<Media>() {
            @Override
            public void call(Media Media) {
                viewMediaEvent.onNext(Media);
            }
        });

        connect(adapter.selectAll(), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                menuItemSelectionAllNone.setTitle(context.getString(R.string.cancel_all_selection));
            }
        });

        connect(adapter.selectNone(), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                menuItemSelectionAllNone.setTitle(context.getString(R.string.select_all));
            }
        });

        // Kept hidden until setSectionList supplies data.
        mosaicView.setVisibility(View.GONE);
        mosaicView.setAdapter(adapter);
    }

    /**
     * Returns true when it used the back press to leave edit mode; false lets the caller handle
     * back as usual.
     */
    public boolean handleBack() {
        if (adapter.getEditInfo().editing) {
            tryStopEditing();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives the sections to both the view and the adapter, then restores any saved edit state so
     * its selection applies to the loaded data.
     */
    public void setSectionList(List<MediaSection> sections) {
        mosaicView.setVisibility(View.VISIBLE);
        mosaicView.setSectionList(sections);

        adapter.setSectionList(sections);
        restoreEdit();
    }

    /**
     * Runs without checking the editing flag, unlike tryStopEditing; it removes the bottom padding
     * kept for the share bar and puts the adapter back in View state.
     */
    public void stopEditing() {
        mosaicView.stopEdit();
        modeToolbar.setEditing(false);
        mosaicLayout.setPadding(0, 0, 0, 0);
        adapter.setState(ViewState.View);
    }

    /**
     * Returns the adapter's live state, whereas setEditInfo only stores a pending state for
     * restoreEdit.
     */
    public EditLibInfo getEditInfo() {
        return adapter.getEditInfo();
    }

    public void setEditInfo(EditLibInfo editInfo) {
        this.editInfo = editInfo;
    }

    /**
     * Clears the field before acting, so a saved state is applied once even if sections are set
     * again. Saved editing restores the selection and then enters edit mode; otherwise it leaves
     * edit mode.
     */
    private void restoreEdit() {
        if (editInfo != null) {
            EditLibInfo status = editInfo;
            editInfo = null;

            if (status.editing) {
                adapter.setSelection(status.selection);
                startEditing();
            } else {
                stopEditing();
            }
        }
    }

    /**
     * The title becomes the person's name, or the add-people label when only a cluster is given;
     * with both null the title is left unchanged. The remove-from-people action shows whenever
     * either is non-null.
     */
    public void setPeople(Person people, PeopleCluster cluster) {
        adapter.setPeople(people, cluster);
        if (people != null) {
            toolbar.setTitle(people.name);
        } else if (cluster != null) {
            toolbar.setTitle(R.string.add_people_label);
        }
        shareBar.setItemVisible(R.id.action_remove_media_from_people, people != null || cluster != null);
    }

    /**
     * A null person hides the remove action but leaves the adapter and title unchanged.
     */
    public void updatePeople (Person people) {
        if (people != null) {
            adapter.updatePeople(people);
            toolbar.setTitle(people.name);
            shareBar.setItemVisible(R.id.action_remove_media_from_people, true);
        } else {
            shareBar.setItemVisible(R.id.action_remove_media_from_people, false);
        }
    }

    /**
     * Only type 4 shows the remove-from-entity action; every other value hides it.
     */
    public void setTagType(int type) {
        if (type == 4) {
            shareBar.setItemVisible(R.id.action_remove_media_from_entity, true);
        } else {
            shareBar.setItemVisible(R.id.action_remove_media_from_entity, false);
        }
    }

    /**
     * The editing check stops repeated calls from restarting edit mode. The bottom padding equals
     * the share bar height so the grid is not covered by it.
     */
    final void startEditing() {
        if (!adapter.getEditInfo().editing) {
            mosaicView.startEdit();
            modeToolbar.setEditing(true);
            adapter.setState(ViewState.Choice);
            mosaicLayout.setPadding(0, 0, 0, shareBar.getHeight());
        }
    }

    /**
     * Used by the close button and handleBack; it leaves edit mode only if it is active.
     */
    final void tryStopEditing() {
        if (adapter.getEditInfo().editing) {
            stopEditing();
        }
    }
}
