/*
 * Screen for picking media for a new album. It shows a choice-only mosaic of media sections with a
 * fast scroller, and a toolbar whose title and done action follow the selection count. A tag bar
 * is shown only while both tags and sections are non-empty. Clicks on the done view are published
 * on addMediaClicks, but only when media is selected. The presenter reads the selection through
 * getSelectedMedia.
 */
package lorriren.ui.feature.personalalbum;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.PersonInfo;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.presentation.widget.mosaic.builder.MosaicAdapterBuilder;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.TagBar;
import lorriren.ui.widget.mosaic.MosaicSectionRenderer;

import rx.subjects.PublishSubject;

import solid.util.CollectionUtils;

import java.util.List;
import java.util.Set;

public class NewAlbumScreen extends AlbumScreenBase {

    @Bind(R.id.add_media_layout)
    View addMediaLayout;
    @Bind(R.id.add_media_toolbar)
    ExToolbar mediaToolbar;
    @Bind(R.id.media_mosaic_view)
    MosaicView mediaMosaicView;
    @Bind(R.id.media_fast_scroller)
    RecyclerViewFastScroller mediaFastScroller;
    @Bind(R.id.tag_bar)
    TagBar tagBar;

    public PublishSubject<Void> addMediaClicks = PublishSubject.create();
    private final NewAlbumActivity activity;
    private MosaicAdapter mosaicAdapter;
    private List<PersonInfo> tags;
    private List<MosaicSection> sections;

    public NewAlbumScreen(NewAlbumActivity activity, View rootView) {
        this.activity = activity;
        // Must run before any bound field is touched; the add-media layout stays hidden until
        // showAddMediaLayout.
        ButterKnife.bind(this, rootView);
        addMediaLayout.setVisibility(View.INVISIBLE);

        mediaToolbar.inflateMenu(R.menu.library_pick);
        MenuItem item = mediaToolbar.getMenu().findItem(R.id.action_done);

        // A custom TextView replaces the done item's action view, so clicks reach
        // onAddMediaClicked instead of the menu callback.
        TextView doneView = (TextView) LayoutInflater.from(activity).inflate(R.layout.menu_item_next, mediaToolbar, false);
        mediaToolbar.setNavigationIcon(R.drawable.close_titlebar);
        mediaToolbar.setNavigationOnClickListener(v -> onNavigationClicked(activity, v));
        doneView.setText(R.string.add_media_action);
        item.setActionView(doneView);
        doneView.setOnClickListener(this::onAddMediaClicked);

        mosaicAdapter = new MosaicAdapterBuilder(mediaMosaicView).setMode(MosaicMode.ChoiceOnly).setSectionRenderer(new MosaicSectionRenderer()).build();
        mediaMosaicView.setAdapter(mosaicAdapter);
        // The scroller and the mosaic are wired in both directions.
        mediaFastScroller.setRecyclerView(mediaMosaicView);
        mediaMosaicView.setFastScroller(mediaFastScroller);

        // Every change in selection count rebuilds the toolbar state.
        subscribe(mosaicAdapter.getSelectionCountChanges(), this::onSelectionChanged);
    }

    static void onNavigationClicked(NewAlbumActivity activity, View v) {
        activity.onBackPressed();
    }

    private void onAddMediaClicked(View v) {
        // Checks the selection itself rather than relying on the done item's enabled state. It
        // emits null because the subject carries Void.
        if (mosaicAdapter.hasSelection()) {
            addMediaClicks.onNext(null);
        }
    }

    private void onSelectionChanged(Integer n) {
        updateToolbar();
    }

    @Override
    public void showAddMediaLayout() {
        addMediaLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Set<Media> getSelectedMedia() {
        return mosaicAdapter.getSelectedMedia();
    }

    @Override
    public void setSections(List<MosaicSection> sections) {
        // A null list is ignored and the previous sections are kept; an empty list is accepted and
        // hides the tag bar.
        if (sections == null) {
            return;
        }
        this.sections = sections;
        mediaMosaicView.setSectionList(sections);
        updateTagBarVisibility();
    }

    @Override
    public void setTags(List<PersonInfo> tags) {
        this.tags = tags;
        // Null or empty tags leave the tag bar's earlier tags in place, but the bar is hidden by
        // the visibility check.
        if (CollectionUtils.isNotEmpty(tags)) {
            tagBar.setTags(tags);
        }
        updateTagBarVisibility();
    }

    @Override
    public g.d_2<PersonInfo> getTagSelectEvents() {
        // Returns the tag bar's own tagSelectEvents field directly.
        return tagBar.tagSelectEvents;
    }

    @Override
    public g.d_2<PersonInfo> getTagRemoveEvents() {
        return tagBar.tagRemoveEvents;
    }

    @Override
    public rx.subjects.PublishSubject<Void> getAddMediaClicks() {
        return addMediaClicks;
    }

    private void updateToolbar() {
        // With no selection, done is disabled and the title depends on encrypt mode. With 3
        // selected, done is enabled and the title is select_count formatted with 3.
        if (mosaicAdapter == null || !mosaicAdapter.hasSelection()) {
            mediaToolbar.getMenu().findItem(R.id.action_done).setEnabled(false);
            if (activity.isEncryptMode()) {
                mediaToolbar.setTitle(R.string.select_photo_to_encrypt);
            } else {
                mediaToolbar.setTitle(R.string.new_stream_add_photo);
            }
            mediaToolbar.refreshTitle();
        } else {
            mediaToolbar.getMenu().findItem(R.id.action_done).setEnabled(true);
            mediaToolbar.setTitle(activity.getString(R.string.select_count, mosaicAdapter.getSelectedCount()));
            mediaToolbar.refreshTitle();
        }
    }

    private void updateTagBarVisibility() {
        // Both lists must be non-empty; null counts as empty.
        if (CollectionUtils.isNotEmpty(tags) && CollectionUtils.isNotEmpty(sections)) {
            tagBar.setVisibility(View.VISIBLE);
        } else {
            tagBar.setVisibility(View.GONE);
        }
    }
}
