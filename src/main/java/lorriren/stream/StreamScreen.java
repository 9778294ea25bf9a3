/*
 * Drives a stream screen in two states, browsing and selection. setStreamData builds the adapter
 * and view-holder delegate once, from the first non-null stream, and showSections then fills and
 * reveals the grid, so it needs that earlier call. Entering selection mode turns on choice mode,
 * opens a support action mode when the activity allows it and shows the bottom bar; leaving undoes
 * each of these steps. Adapter count and selection events update the action title and badge, while
 * bottom-bar and select-all taps become emissions on the public subjects.
 */
package lorriren.stream;

import android.content.Context;
import android.graphics.Rect;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.view.ActionMode;
import lorriren.Analytics2;
import rx.Observable;
import lorriren.PendingScroll;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import lorriren.TitleFormatter;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.model.data.Stream;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.SelectMode;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.bottombar.EpBottomBar;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.common.util.CollectionUtils;
import lorriren.preview.cview.RectProvider;
import lorriren.stream.baby.BabyStreamVHDelegate;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ModeSwitcher;
import lorriren.ui.widget.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Wraps one stream's screen: the mosaic grid, empty view, fast scroller and bottom bar. UI actions
 * are turned into PublishSubject emissions that callers subscribe to. The adapter and vhDelegate stay
 * null until setStreamData receives a non-null stream.
 */
public class StreamScreen extends BaseScreen {
    private final FragmentActivity activity;
    private final Context context;

    /**
     * Filled by ButterKnife.bind in the constructor through StreamScreen_ViewBinding; the four
     * bound fields are package-visible so that class can assign them.
     */
    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;

    @BindView(R.id.empty)
    EmptyView emptyView;

    @BindView(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;

    @BindView(R.id.mosaic_layout)
    View mosaicLayout;

    /**
     * Kept with stream only to hand both to vhDelegate; setStreamData replaces both on every call,
     * even when the stream is null.
     */
    private List<Person> streamItems;
    /**
     * Chosen once in initAdapter: the baby variant when the first non-null stream reports isBaby,
     * otherwise the plain delegate. It also holds the syncing ids changed by selectIds and
     * toggleSelection.
     */
    public StreamVHDelegate vhDelegate;

    private Stream stream;

    private MosaicAdapter adapter;
    /**
     * One-shot request that the next showSections call carries out and clears.
     */
    private PendingScroll pendingRequest;
    /**
     * Layout handed to createAdapter; it only matters before the first non-null stream, since the
     * adapter is built once.
     */
    public MosaicLayout layoutType;

    /**
     * rootView must contain all four bound views. Binding comes first because the lines after it
     * use mosaicView and emptyView.
     */
    public StreamScreen(FragmentActivity activity, View rootView) {
        this.activity = activity;
        this.context = rootView.getContext();
        ButterKnife.bind(this, rootView);
        // The grid stays hidden until showSections makes it visible; a null item animator turns
        // off item animations.
        mosaicView.setVisibility(View.GONE);
        mosaicView.setItemAnimator(null);

        emptyView.setOnClickListener(this::onEmptyClick);
        // A view keeps a single click listener, so this call replaces the one above and taps reach
        // onEmptyRetry, which emits on both the click and retry subjects.
        emptyView.setOnClickListener(this::onEmptyRetry);

        // The bottom bar exists from construction but is shown only in selection mode; barSwitch
        // wraps its view and is told of each mode change.
        bottomBar = BottomBarFactory.create(activity, BottomBarType.STREAM_MEDIA);
        barSwitch = new ModeSwitcher(bottomBar.getBarView());

        layoutType = MosaicLayout.MOSAIC;
    }


    /*******************************************************************************************/
    /************************************* Emitters ********************************************/
    /*******************************************************************************************/

    public PublishSubject<List<Media>> shareAlbumSubject = PublishSubject.create();
    /**
     * Like shareAlbumSubject, each action subject receives a fresh copy of the selected media from
     * onMenuItemClick, never an empty list.
     */
    public PublishSubject<List<Media>> downloadSubject = PublishSubject.create();
    public PublishSubject<List<Media>> saveToLibSubject = PublishSubject.create();
    public PublishSubject<List<Media>> addSubject = PublishSubject.create();
    public PublishSubject<List<Media>> removeSubject = PublishSubject.create();

    /**
     * Fed from the delegate's refresh and sync subjects in initAdapter; every emission carries
     * null.
     */
    public PublishSubject<Void> unselectSubject = PublishSubject.create();
    public PublishSubject<Void> selectSubject = PublishSubject.create();

    /**
     * Ignores its argument and relays a null event, so each refresh emission becomes one unselect
     * event.
     */
    final void emitUnselect(Void data) {
        unselectSubject.onNext(null);
    }

    final void emitSelect(Void data) {
        selectSubject.onNext(null);
    }

    /**
     * True between startSelectionMode and leaveSelectionMode; attachBottomBar and
     * updateActionTitle both check it.
     */
    private boolean selectionMode = false;

    /**
     * Set in onPrepareActionMode and cleared in leaveSelectionMode before finish is called on it.
     */
    private ActionMode actionMode;
    /**
     * Its title flips between select all and deselect all in updateActionTitle, and
     * onActionItemClicked picks the action by comparing that title.
     */
    private MenuItem selectAllItem;
    private ModeSwitcher barSwitch;
    private BottomBar bottomBar;


    /**
     * Subscribed only after the adapter exists; counts reported outside Choice mode are ignored.
     */
    final void onSelectedCountChanged(Integer count) {
        if (adapter.getSelectMode() == SelectMode.Choice) {
            updateActionTitle(count);
            updateBottomBarCount(count);
        }
    }

    /**
     * A selection reported while browsing starts selection mode with those keys and sets the badge
     * to their number, e.g. two keys give a badge of 2. During selection mode it is ignored here
     * and the count observable takes over.
     */
    final void onItemsSelected(Set<MediaKey> keys) {
        if (!isSelectionMode()) {
            startSelectionMode(keys);
            updateBottomBarCount(keys.size());
        }
    }

    /**
     * emptyClickSubject is exposed read-only through getClickSubject, while retrySubject is handed
     * out as the subject itself.
     */
    private PublishSubject<Void> emptyClickSubject = PublishSubject.create();
    private PublishSubject<Void> retrySubject = PublishSubject.create();

    /**
     * Carries the media list and the chosen item, relayed from the adapter's groupSubject.
     */
    public PublishSubject<Pair<List<Media>, Media>> previewSubject = PublishSubject.create();

    final void onPreviewRequested(Pair<List<Media>, Media> data) {
        previewSubject.onNext(data);
    }

    /*******************************************************************************************/
    /************************************* Event Handlers ********************************************/
    /*******************************************************************************************/

    final void onEmptyClick(View view) {
        emptyClickSubject.onNext(null);
    }

    final void onEmptyRetry(View view) {
        emptyClickSubject.onNext(null);
        retrySubject.onNext(null);
    }

    /**
     * Copies the adapter's selected media into a new list so subscribers get a snapshot; with
     * nothing selected no subject fires. Returns true in every case, marking the click as handled.
     */
    final boolean onMenuItemClick(MenuItem item) {
        List<Media> medias = new ArrayList<>();
        for (Media media : adapter.getSelectedMedia()) {
            medias.add(media);
        }

        if (medias.size() == 0) {
            return true;
        }

        // Unknown ids fall through with no emission; download is the only action that sends no
        // analytics event.
        switch (item.getItemId()) {
            case R.id.action_remove_media_from_stream:
                Analytics2.trackEvent("clickSelectMenu", "4");
                removeSubject.onNext(medias);
                break;
            case R.id.action_add:
                Analytics2.trackEvent("addTo", "0");
                Analytics2.trackEvent("clickSelectMenu", "1");
                addSubject.onNext(medias);
                break;
            case R.id.action_share_album:
                Analytics2.trackEvent("clickSelectMenu", "3");
                shareAlbumSubject.onNext(medias);
                break;
            case R.id.action_download:
                downloadSubject.onNext(medias);
                break;
            case R.id.action_save_to_lib:
                Analytics2.trackEvent("clickSelectMenu", "2");
                saveToLibSubject.onNext(medias);
                break;
        }
        return true;
    }

    /**
     * Posted with a delay from startSelectionMode so the bar made visible there can be measured
     * first. The mode check skips the padding if selection ended during the delay.
     */
    final void attachBottomBar() {
        if (selectionMode) {
            applyBottomBarPadding(bottomBar);
        }
    }

    /*******************************************************************************************/
    /************************************* Getter / Setter ********************************************/
    /*******************************************************************************************/

    public Observable<Void> getClickSubject() {
        return emptyClickSubject;
    }

    public PublishSubject<Void> getRetrySubject() {
        return retrySubject;
    }

    /**
     * Stored until the next showSections, which performs the request and clears it.
     */
    public void setPendingRequest(PendingScroll request) {
        this.pendingRequest = request;
    }

    /**
     * Needs the adapter, so it is valid only after setStreamData has received a non-null stream.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returned rects are shifted up by offset, e.g. an item with top 300 and bottom 500 and an
     * offset of 100 yields 200 and 400. Non-media data, a missing adapter or an item with no rect
     * all give null.
     */
    public RectProvider createPreviewProvider(int offset) {
        RectProvider provider = new RectProvider() {
            @Override
            public Rect getItemRect(Object data) {
                if (data instanceof Media && adapter != null) {
                    Rect out = adapter.getItemRect(mosaicView, (Media) data);
                    if (out != null) {
                        out.top -= offset;
                        out.bottom -= offset;
                    }
                    return out;
                }
                return null;
            }

            @Override
            public void scrollToItem(Object data) {
                // Objects that are not Media are ignored.
                if (data instanceof Media) {
                    mosaicView.scrollToMedia((Media) data);
                }
            }
        };
        return provider;
    }

    public Stream getStream() {
        return this.stream;
    }

    /*******************************************************************************************/
    /************************************* Main Producers ********************************************/
    /*******************************************************************************************/

    public void setStreamData(Stream streamData, List<Person> items) {
        // A null stream only clears both fields. Otherwise the adapter is built if absent, the
        // delegate gets the new data and the grid redraws.
        this.stream = streamData;
        this.streamItems = items;

        if (stream != null) {
            initAdapter();
            vhDelegate.setStreamData(stream, streamItems);
            adapter.notifyDataSetChanged();

            int stringRertId = R.string.streams_info_emptystream_title;
            // The empty-view title template is filled with a fixed literal.
            emptyView.setTitle(String.format(activity.getString(stringRertId), "照片库"));
        }
    }

    /**
     * The body runs only once, so later streams reuse the first delegate type and adapter.
     */
    private void initAdapter() {
        if (adapter == null) {
            if (stream.isBaby()) {
                vhDelegate = new BabyStreamVHDelegate();
            } else {
                vhDelegate = new StreamVHDelegate();
            }
            // The delegate must exist before createAdapter, which passes it to the builder.
            subscribe(vhDelegate.getRefreshSubject(), this::emitUnselect);
            subscribe(vhDelegate.getSyncSubject(), this::emitSelect);
            adapter = createAdapter(layoutType);
            mosaicView.setAdapter(adapter);

            // The scroller is attached after the adapter is set and is then registered as the
            // grid's listener.
            fastScroller.setRecyclerView(mosaicView);
            mosaicView.setListener(fastScroller);

            // These subscriptions use subscribe, inherited from BaseScreen, and feed the action
            // title, badge and preview subject.
            subscribe(adapter.getCountObservable(), this::onSelectedCountChanged);
            subscribe(adapter.getSelectionObservable(), this::onItemsSelected);
            subscribe(adapter.groupSubject, this::onPreviewRequested);
        }
    }

    /**
     * Builds an editable adapter in the normal style around the current vhDelegate, so that field
     * must be set first.
     */
    public MosaicAdapter createAdapter(MosaicLayout layoutType) {
        return new MosaicConfig.MosaicAdapterBuilder(mosaicView)
                .setEditable(true)
                .setDelegate(vhDelegate)
                .setLayout(layoutType)
                .setStyle(MosaicStyle.NORMAL)
                .build();
    }

    /*******************************************************************************************/
    /************************************* Action Mode and bottom bar ********************************************/
    /*******************************************************************************************/

    public void updateBottomBarCount(int count) {
        // Sets the badge and shows the stream-media actions only when count is above zero, e.g. 0
        // hides them and 3 shows them with a badge of 3.
        bottomBar.getBadge()
                .setCount(count)
                .setEnabled(true)
                .apply();
        bottomBar.updateActionVisibility(count > 0, EpBottomBar.streamMediaActionOrder);
    }

    /**
     * Needs the adapter from setStreamData. Null or empty sections leave the grid visible and also
     * show the empty view.
     */
    public void showSections(List<MosaicSection> sections) {
        mosaicView.setVisibility(View.VISIBLE);
        mosaicView.setSectionList(sections);
        adapter.notifyDataSetChanged();

        if (CollectionUtils.isEmpty(sections)) {
            emptyView.setIndicatorResource(R.drawable.blank_gallery);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // The request is cleared before acting so it runs once; one with a media id scrolls to it
        // and enters selection mode with no keys, one without leaves selection mode.
        PendingScroll request = pendingRequest;
        if (request != null) {
            pendingRequest = null;
            if (request.hasMediaId) {
                adapter.getScroller().scrollTo(request.mediaId);
                startSelectionMode(null);

            } else {
                leaveSelectionMode();
            }
        }
    }

    public void selectIds(Set<Long> ids) {
        // Only hands the ids to the delegate; unlike toggleSelection it does not redraw.
        vhDelegate.setSyncingIds(ids);
    }

    /**
     * Drops one id from the delegate's syncing set and redraws the whole grid.
     */
    public void toggleSelection(long id) {
        vhDelegate.removeSyncingId(id);
        adapter.notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void enterSelectionMode() {
        startSelectionMode(null);
    }

    public void exitSelectionMode() {
        leaveSelectionMode();
    }

    /**
     * Bottom padding equal to the bar height lets the last rows scroll clear of the bar.
     */
    public void applyBottomBarPadding(BottomBar bar) {
        mosaicLayout.setPadding(0, 0, 0, bar.getBarView().getHeight());
    }

    /**
     * The bar argument is not used; padding always returns to zero.
     */
    public void resetBottomBarPadding(BottomBar bar) {
        mosaicLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * keys may be null, which enters choice mode with nothing preselected and a title count of 0.
     */
    private void startSelectionMode(Set<MediaKey> keys) {
        selectionMode = true;
        mosaicView.enterChoiceMode(keys);

        barSwitch.setSelectionMode(selectionMode);

        // The action mode opens only for an AppCompatActivity; otherwise selection runs with just
        // the bottom bar.
        if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.AppCompatActivity actionBarActivity = (androidx.appcompat.app.AppCompatActivity) activity;
            actionBarActivity.startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    selectAllItem = menu.add(activity.getString(R.string.libary_action_selectAll));
                    selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    actionMode = mode;
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // The item is matched by its current title, which updateActionTitle keeps as
                    // either the select-all or the deselect-all string.
                    if (item.getTitle().equals(activity.getString(R.string.libary_action_selectAll))) {
                        adapter.selectAll();
                        adapter.notifyDataSetChanged();
                    } else if (item.getTitle().equals(activity.getString(R.string.library_action_deselectAll))) {
                        adapter.clearSelection();
                        adapter.notifyDataSetChanged();
                    }
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Closing the action mode also leaves selection mode; this does not loop
                    // because leaveSelectionMode nulls actionMode before finishing it.
                    exitSelectionMode();
                }
            });
        }

        bottomBar.show();
        bottomBar.setOnBottomBarClickListener(this::onMenuItemClick);

        // Padding is applied 150 ms later through attachBottomBar rather than here.
        mosaicLayout.postDelayed(this::attachBottomBar, 150L);

        int count = keys == null ? 0 : keys.size();
        updateActionTitle(count);
    }

    /**
     * Undoes startSelectionMode step by step and sets a light status bar.
     */
    private void leaveSelectionMode() {
        selectionMode = false;
        mosaicView.exitChoiceMode();

        barSwitch.setSelectionMode(selectionMode);
        bottomBar.setOnBottomBarClickListener(null);
        bottomBar.hide();

        resetBottomBarPadding(bottomBar);
        updateActionTitle(0);

        Window w = this.activity.getWindow();
        StatusBarUtils.setLightStatusBar(w, true);

        // The field is cleared before finish because finishing calls onDestroyActionMode, which
        // re-enters this method; that second pass then skips this block.
        if (actionMode != null) {
            ActionMode mode = actionMode;
            actionMode = null;
            mode.finish();
        }
    }

    /**
     * Does nothing without an action mode. The select-all item reads deselect all when count
     * equals the adapter's selected count, e.g. count 5 with 5 selected, and select all otherwise.
     */
    private void updateActionTitle(int count) {
        if (actionMode != null) {
            if (selectionMode && adapter != null) {
                if (count > 0) {
                    actionMode.setTitle(TitleFormatter.format(context.getString(R.string.library_navBar_selectedMedia_title, count)));
                } else {
                    actionMode.setTitle(TitleFormatter.format(context.getString(R.string.library_navBar_selectMedia_title)));
                }
            }

            if (selectAllItem != null) {
                if (adapter.getSelectedCount() == count) {
                    selectAllItem.setTitle(activity.getString(R.string.library_action_deselectAll));
                } else {
                    selectAllItem.setTitle(activity.getString(R.string.libary_action_selectAll));
                }
            }
        }
    }

    /**
     * Switches the adapter's layout first so the redraw in showSections uses it.
     */
    public void showSectionsWithLayout(List<MosaicSection> newSections, MosaicLayout targetMode) {
        adapter.setLayout(targetMode);
        showSections(newSections);
    }
}
