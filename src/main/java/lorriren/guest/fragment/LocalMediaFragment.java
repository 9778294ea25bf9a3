package lorriren.guest.fragment;

import androidx.annotation.NonNull;

import lorriren.ui.AbsPageFragment;
import lorriren.ui.Screen;
import lorriren.ui.widget.FragmentCallbacks;

/**
 * The guest library's page of the device's folders.
 */
public class LocalMediaFragment extends AbsPageFragment<Object, Screen> implements FragmentCallbacks {

  @NonNull @Override protected String pageName() {
    return "GuestLocal";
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
