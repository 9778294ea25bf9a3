/*
 * Sets up the album screen once its view exists and feeds it from two sources. Tag entries are
 * loaded on the io thread, grouped by category, turned into TagItems and passed to setData2 on the
 * main thread. People arrive through the media event bus under key 12290. Cover taps go to
 * openAlbum, and the bus listener is removed when the view goes.
 */
package lorriren.ui.feature.main.album;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.model.MediaRepository;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import lorriren.model.data.TagEntry;
import lorriren.model.data.TagItem;
import lorriren.presentation.ui.BaseFragment;
import lorriren.presentation.ui.ContentFragment;
import lorriren.util.functor.TagAggregators;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The album tab of the main screen: the library's tags by type and the people shown, in the album
 * page. A tapped album opens its screen, a person's album the person's page.
 */
public class AlbumFragment extends BaseFragment<Void, AlbumScreen> implements ContentFragment {
    /**
     * Kept in a field so the same listener instance can be unregistered. Only the people list
     * reaches the screen, with an empty list passed in place of the regions.
     */
    private final Action1<Pair<List<Person>, List<Region2>>> peopleLoaded =
            people -> screen.setAlbumLists(people.first, new ArrayList<>());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen must exist before the subscriptions below, which use it.
        screen = new AlbumScreen(view, getActivity());
        subscribe(screen.getCoverSignal(), this::openAlbum);
        TagModel tags = App.getInstance().getBean(BeanKeys.BEAN_SESSION_TAG_MODEL);
        // subscribeOn puts the load, the grouping and toTagItems all on the io thread; only
        // setData2 runs on the main thread.
        subscribe(tags.loadTagEntries().map(TagAggregators.byCategory).map(AlbumFragment::toTagItems)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), screen::setData2);
        // Registration comes first so that a result posted by the load request finds the listener
        // in place.
        MediaRepository.getEventBus().register(12290, peopleLoaded);
        MediaRepository.getEventBus().load(12290);
    }

    final void openAlbum(Album album) {
        if (album.type == Album.TYPE_PEOPLE) {
            Navigator2.openPeople(getActivity(), album.peopleId, album.hidden, 0, "album");
        } else {
            Navigator2.openAlbum(getContext(), album, "album");
        }
    }

    /** Each tag as an album titled by the tag's shown name, with its cover and count. */
    static SparseArray<List<TagItem>> toTagItems(SparseArray<List<TagEntry>> sections) {
        // The output keeps the input's category keys. For example, {2: [entry whose displayName is
        // null and whose name is "x"]} becomes {2: [TagItem of an album named "x"]}.
        SparseArray<List<TagItem>> items = new SparseArray<>();
        for (int i = 0; i < sections.size(); i++) {
            List<TagItem> list = new ArrayList<>();
            for (TagEntry entry : sections.valueAt(i)) {
                Album album = new Album();
                album.id = entry.tag.id;
                album.type = entry.tag.type;
                album.name = entry.tag.displayName != null ? entry.tag.displayName : entry.tag.getName();
                list.add(new TagItem(album, entry.media, entry.mediaCount, 0));
            }
            items.put(sections.keyAt(i), list);
        }
        return items;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so that no people update reaches a screen whose view is gone.
        MediaRepository.getEventBus().unregister(12290, peopleLoaded);
        super.onDestroyView();
    }

    @Override
    public void scrollToTop() {
        screen.scrollToTop();
    }
}
