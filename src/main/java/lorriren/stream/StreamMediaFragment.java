package lorriren.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.StreamModel;
import lorriren.model.data.StreamMedia;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.preview.cview.TransitionCallback;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The gallery tab of a stream's page (argument "stream_id"): the stream's stored media, loaded again on
 * refresh. It tells how many there are, or that the stream is empty; the mosaic grid of StreamScreen is
 * not in the build yet, so multi-select has nothing to choose from and back is the page's.
 */
public class StreamMediaFragment extends Fragment {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private TextView countView;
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
        streamId = requireArguments().getLong("stream_id");
        countView = view.findViewById(R.id.stream_media_count);
        refresh();
    }

    /** Loads the stream's stored media again. */
    public void refresh() {
        if (countView == null) {
            return;
        }
        StreamModel model = (StreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        Subscription subscription = model.queryMedia(streamId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMedia, error -> showMedia(null));
        subscriptions.add(subscription);
    }

    private void showMedia(List<StreamMedia> medias) {
        if (countView == null) {
            return;
        }
        int count = medias == null ? 0 : medias.size();
        countView.setText(count == 0 ? getString(R.string.streams_info_emptystream_title)
                : getResources().getQuantityString(R.plurals.streams_gallery_count, count, count));
    }

    /** Back is the page's while nothing is chosen. */
    public boolean handleBackPressed() {
        return false;
    }

    public void startMultiSelect() {
    }

    public void attachBottomBar(BottomBar bottomBar) {
    }

    public void detachBottomBar(BottomBar bottomBar) {
    }

    public TransitionCallback getTransitionCallback() {
        return null;
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        countView = null;
        super.onDestroyView();
    }
}
