package lorriren.guest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import lorriren.R;
import lorriren.guest.screen.GuestTagGridScreen;
import lorriren.model.TagModel;
import lorriren.model.data.CVState;
import lorriren.model.data.TagEntry;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.widget.FragmentCallbacks;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import solid.rx.IgnoreErrorSubscriber;

/**
 * The guest library's page of tags of one type.
 */
public class ClusterFragment extends AbsPageFragment<Object, GuestTagGridScreen> implements FragmentCallbacks {

  /** The type is kept in the arguments, so it survives the framework recreating the page. */
  public static ClusterFragment newInstance(int tagType) {
    ClusterFragment fragment = new ClusterFragment();
    Bundle bundle = new Bundle(1);
    bundle.putInt("tag_type", tagType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_guest_tag_grid, container, false);
  }

  /** The guest's tags of the page's type; with none, the page tells what would bring them (no recognition runs for a guest). */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final int tagType = getArguments() != null ? getArguments().getInt("tag_type") : 4;
    screen = new GuestTagGridScreen(getActivity(), view, getRequestManager(), tagType);
    ServiceLocator.getInstance().<TagModel>get("guest_tag_model").loadTagEntries()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new IgnoreErrorSubscriber<List<TagEntry>>() {
          @Override public void onNext(List<TagEntry> entries) {
            List<TagEntry> tags = new ArrayList<>();
            for (TagEntry entry : entries) {
              if (entry.tag.type == tagType) {
                tags.add(entry);
              }
            }
            if (screen == null) {
              return;
            }
            if (tags.isEmpty()) {
              screen.showEmptyState(CVState.IDLE);
            } else {
              screen.showMedia(tags);
            }
          }
        });
  }

  /** 4 entities, 2 locations, as the library tab asks for them. */
  @NonNull @Override protected String pageName() {
    return getArguments() != null && getArguments().getInt("tag_type") == 2 ? "GuestLocation" : "GuestEntity";
  }

  @Override public void goTop() {
  }

  @Override public void onFragmentShown() {
    onShow();
  }

  @Override public void onFragmentHidden() {
    onHide();
  }
}
