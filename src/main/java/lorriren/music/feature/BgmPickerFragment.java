package lorriren.music.feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import lorriren.BeanKeys;
import lorriren.model.StoryModel;
import lorriren.music.R;
import lorriren.presentation.ServiceLocator;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * The story editor's music list, laid over the editor. A tapped track goes out on bgmPreview for the
 * editor to play; OK hands the chosen track to the listener, cancel clears the choice, and both close
 * the list. The current track comes in the "bgmId" argument.
 */
public class BgmPickerFragment extends Fragment {

    /** The track last tapped in the list, before it is chosen. */
    public static final PublishSubject<Integer> bgmPreview = PublishSubject.create();

    public interface BgmSelectListener {
        void onSelected(int id);

        void onCleared();
    }

    private BgmSelectListener selectListener;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void setSelectListener(BgmSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_story_bgm_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        StoryModel storyModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_STORY_MODEL);
        StoryBGMListScreen screen = new StoryBGMListScreen(view);
        screen.adapter.updateBgms(storyModel.getBgmList(), true);
        screen.adapter.scrollToBgm(getArguments().getInt("bgmId", -1), 0);
        subscriptions.add(screen.bgmSelected.subscribe(bgmPreview::onNext));
        subscriptions.add(screen.okClicks.subscribe(aVoid -> {
            selectListener.onSelected(screen.adapter.getSelectedBgm().id);
            close();
        }));
        subscriptions.add(screen.cancelClicks.subscribe(aVoid -> {
            selectListener.onCleared();
            close();
        }));
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        super.onDestroyView();
    }

    private void close() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
