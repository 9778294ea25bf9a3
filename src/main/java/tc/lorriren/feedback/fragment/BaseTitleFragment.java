/*
 * Abstract fragment base whose subclasses must each supply a page title; it also gives them a log
 * tag taken from the runtime class name.
 */
package tc.lorriren.feedback.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseTitleFragment extends Fragment {
  protected final String TAG = getClass().getSimpleName();

  protected BaseTitleFragment() {
  }

  /**
   * 页面对应的title
   *
   * @return title
   * */
  public abstract String getTitle();
}
