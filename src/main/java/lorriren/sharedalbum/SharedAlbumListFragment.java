package lorriren.sharedalbum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.model.StreamModel;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.ui.BaseFragment;
import lorriren.sharedalbum.invite.InvitePresenter;
import lorriren.stream.StreamFragment;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shared-album tab: the stored shared albums, reloaded whenever the stored streams change. A tap
 * opens the album's feed; the create buttons ask for a new album's name and open it, the input
 * buttons join an album by its invite code.
 */
public class SharedAlbumListFragment extends BaseFragment<Void, SharedAlbumListScreen> {
    private RecyclerView.OnScrollListener scrollListener;

    /** Handed on to the list, so that the host sees it scroll. */
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shared_album_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screen = new SharedAlbumListScreen(view);
        if (scrollListener != null) {
            screen.rvSharedAlbumList.addOnScrollListener(scrollListener);
        }
        SharedAlbumService service = ServiceLocator2.get(SharedAlbumService.class);
        subscribe(screen.adapter.albumIdClicks, id -> service.gotoFeedListActivity(getContext(), id));
        subscribe(screen.clicks.mergeWith(screen.adapter.headerClicks), v -> {
            if (v.getId() == R.id.btn_input) {
                InvitePresenter.inputInviteCode(getContext()).subscribe();
            } else {
                disposable.add(service.showCreateNewAlbumDialog(getActivity(), id -> service.gotoFeedListActivity(getContext(), id)));
            }
        });
        StreamModel model = (StreamModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        subscribe(model.streamListChangeEvent().startWith((Void) null).observeOn(Schedulers.io())
                .map(changed -> StreamFragment.loadItems(model)).observeOn(AndroidSchedulers.mainThread()), screen::setAlbums);
    }
}
