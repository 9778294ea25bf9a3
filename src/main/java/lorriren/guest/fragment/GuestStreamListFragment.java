/*
 * Shows the guest's shared stream page, where the create button opens the join prompt for the
 * stream scene, tagged "stream".
 */
package lorriren.guest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.ui.BaseFragment;
import lorriren.ui.widget.FragmentCallbacks;

public class GuestStreamListFragment extends BaseFragment implements FragmentCallbacks {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_guest_stream_list, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * The listener is attached after onCreateView has bound createStreamBtn. The visibility
   * callbacks below do nothing.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    createStreamBtn.setOnClickListener(GuestActions.clickListener(GuestActions.joinAction(getActivity(),
        R.string.guest_login_scene_stream, R.string.guest_login_scene_stream_description,
        R.drawable.ic_join_stream, "stream")));
  }

  @Override public void onFragmentShown() {

  }

  @Override public void onFragmentHidden() {

  }

  @Bind(R.id.create_stream_btn) View createStreamBtn;
}
