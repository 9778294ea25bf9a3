package lorriren.ui.feature.smartalbum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lorriren.AlbumAdapter;
import lorriren.MediaGroupItem;
import lorriren.Navigator2;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.ui.BaseFragment;
import lorriren.presentation.ui.ContentFragment;
import lorriren.ui.feature.main.album.AlbumGridConfig;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The albums of one tag type (101 the secret albums) in the album page's grid of album cells: each
 * with its cover and name; a tapped album opens its page.
 */
public class SmartAlbumFragment extends BaseFragment<Void, Void> implements ContentFragment {

    /** The type is kept in the arguments, so it survives the framework recreating the page. */
    public static SmartAlbumFragment newInstance(int type) {
        SmartAlbumFragment fragment = new SmartAlbumFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), AlbumGridConfig.getSpanCount()));
        return grid;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AlbumAdapter<MediaGroupItem> adapter = new AlbumAdapter<>(new MediaLoader(getActivity()));
        ((RecyclerView) view).setAdapter(adapter);
        subscribe(adapter.coverSignal, album -> Navigator2.openAlbum(getContext(), album, "list"));
        int type = getArguments().getInt("type");
        subscribe(new SmartAlbumLoader().load(type, false).observeOn(AndroidSchedulers.mainThread()), albums -> {
            List<MediaGroupItem> cells = MediaGroupItem.createGroups(getContext(), albums, 0);
            // A cell's index puts it in the left or the right column.
            for (int i = 0; i < cells.size(); i++) {
                cells.get(i).setIndex(i);
            }
            adapter.setItems(cells);
        });
    }
}
