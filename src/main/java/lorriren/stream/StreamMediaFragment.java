/*
 * Shows one stream's stored media as sections of a mosaic or grid inside a StreamScreen.
 * onViewCreated reads the stream id, builds the screen and calls refresh. refresh loads the
 * stream, then its media sections in the stream's sort order, turns each into a MosaicSection,
 * then sets the stream on the screen and shows the sections on the main thread. screen is non-null
 * only while the view lives. Most methods check it first, but attachBottomBar and detachBottomBar
 * do not, so they need a live view.
 */
package lorriren.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.StreamModel;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicSection2;
import lorriren.presenters.StreamPresenters;
import lorriren.preview.cview.TransitionCallback;
import lorriren.ui.data.media.SectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The gallery tab of a stream's page (argument "stream_id"): StreamScreen's mosaic grid of the stream's
 * stored media, in the sections of the stream's sort, loaded again on refresh. Back and the page's
 * multi-select menu start and leave the grid's choosing.
 */
public class StreamMediaFragment extends Fragment {
    /**
     * Holds every refresh's subscription; each refresh adds to it without dropping earlier ones.
     * clear() unsubscribes them all yet leaves it reusable for a later view.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private StreamScreen screen;
    private long streamId;

    public static StreamMediaFragment newInstance(long streamId) {
        StreamMediaFragment fragment = new StreamMediaFragment();
        Bundle args = new Bundle();
        args.putLong("stream_id", streamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stream_media, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id comes only from the arguments that newInstance sets; requireArguments throws if
        // the fragment was made without them.
        streamId = requireArguments().getLong("stream_id");
        screen = new StreamScreen(requireActivity(), view);
        refresh();
    }

    /** Loads the stream and its stored media again. */
    public void refresh() {
        // Before the view exists or after it is destroyed, a refresh does nothing.
        if (screen == null) {
            return;
        }
        StreamModel model = (StreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        // The stream loads first so the sort order and the stream object are at hand when the
        // sections arrive; both the stream and the sections reach the screen on the main thread.
        Subscription subscription = model.loadStream(streamId)
                .flatMap(stream -> StreamPresenters.loadStreamMediaSection(model, streamId, model.getStreamSortedBy(streamId))
                        .map(sections -> {
                            List<MosaicSection> result = new ArrayList<>();
                            for (MediaSection section : sections) {
                                // Each section's header and header detail become one-line labels
                                // through line, so a section without them gets null labels.
                                MosaicSection mosaicSection = new MosaicSection(256, section.items, line(section.header));
                                mosaicSection.detail = line(section.headerDetail);
                                result.add(mosaicSection);
                            }
                            return result;
                        }).observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(result -> screen.setStreamData(stream, null)))
                .subscribe(this::showSections, error -> { });
        subscriptions.add(subscription);
    }

    private static MosaicSection2 line(SectionHeader header) {
        return header == null ? null : new MosaicSection2(header.getName());
    }

    private void showSections(List<MosaicSection> sections) {
        if (screen != null) {
            // Uses the screen's current layout, so a switchLayout toggle takes effect on the
            // reload it triggers.
            screen.showSectionsWithLayout(sections, screen.layoutType);
        }
    }

    /** The grid's layout, or null before the grid is made. */
    public MosaicLayout getLayout() {
        return screen == null ? null : screen.layoutType;
    }

    /** Turns the mosaic into an even grid, or the grid back into the mosaic. */
    public void switchLayout() {
        if (screen != null) {
            // Example: MOSAIC becomes GRID, and GRID (or any other value) becomes MOSAIC; the
            // sections are then loaded again for the new layout.
            screen.layoutType = screen.layoutType == MosaicLayout.MOSAIC ? MosaicLayout.GRID : MosaicLayout.MOSAIC;
            refresh();
        }
    }

    /** Back leaves choosing first. */
    public boolean handleBackPressed() {
        // Returning true tells the caller that back was consumed by leaving selection; false lets
        // the host handle it.
        if (screen != null && screen.isSelectionMode()) {
            screen.exitSelectionMode();
            return true;
        }
        return false;
    }

    public void startMultiSelect() {
        // Selection starts only once the screen reports a stream; otherwise the call is ignored.
        if (screen != null && screen.getStream() != null) {
            screen.enterSelectionMode();
        }
    }

    public void attachBottomBar(BottomBar bottomBar) {
        screen.applyBottomBarPadding(bottomBar);
    }

    public void detachBottomBar(BottomBar bottomBar) {
        screen.resetBottomBarPadding(bottomBar);
    }

    public TransitionCallback getTransitionCallback() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Loads are cancelled before the screen is destroyed, so a late result cannot reach a
        // destroyed screen through the stream step, which does not check for null.
        subscriptions.clear();
        if (screen != null) {
            screen.destroy();
            screen = null;
        }
        super.onDestroyView();
    }
}
