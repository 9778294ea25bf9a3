package lorriren.guest.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import lorriren.ui.AbsPageFragment;
import lorriren.ui.Screen;
import lorriren.ui.widget.FragmentCallbacks;

/**
 * The guest library's page of tags of one type.
 */
public class ClusterFragment extends AbsPageFragment<Object, Screen> implements FragmentCallbacks {

  /** The type is kept in the arguments, so it survives the framework recreating the page. */
  public static ClusterFragment newInstance(int tagType) {
    ClusterFragment fragment = new ClusterFragment();
    Bundle bundle = new Bundle(1);
    bundle.putInt("tag_type", tagType);
    fragment.setArguments(bundle);
    return fragment;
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
