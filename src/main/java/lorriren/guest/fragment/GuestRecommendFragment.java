/*
 * Presents the guest recommendation tab, where each of three cards and the search control open the
 * join prompt with their own title, description, icon and analytics tag. Views are bound in
 * onCreateView and the card listeners are attached in onViewCreated, so the fields are already set
 * when they are used.
 */
package lorriren.guest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.ui.BaseFragment;
import lorriren.ui.widget.FragmentCallbacks;

public class GuestRecommendFragment extends BaseFragment implements FragmentCallbacks {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_guest_recommend, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // The 0 passed as the drawable means no icon is given for the freespace scene.
    card1.setOnClickListener(GuestActions.clickListener(GuestActions.joinAction(getActivity(),
        R.string.guest_login_scene_clear_local,
        R.string.guest_login_scene_clear_local_description, 0, "freespace")));
    card2.setOnClickListener(GuestActions.clickListener(GuestActions.joinAction(getActivity(),
        R.string.guest_login_scene_clear_duplicate,
        R.string.guest_login_scene_clear_duplicate_description, R.drawable.ic_join_search,
        "samephoto")));
    card3.setOnClickListener(GuestActions.clickListener(GuestActions.joinAction(getActivity(),
        R.string.guest_login_scene_secret,
        R.string.guest_login_scene_secret_description, R.drawable.ic_join_secret,
        "secretphoto")));
  }

  /**
   * The cards hold no data, so the shown, hidden and reload callbacks do nothing.
   */
  @Override public void onFragmentShown() {

  }

  @Override public void onFragmentHidden() {

  }

  public void reload() {

  }

  @Bind(R.id.card1) View card1;
  @Bind(R.id.card2) View card2;
  @Bind(R.id.card3) View card3;

  /**
   * The action is called directly with a null argument rather than through clickListener, since
   * the binder's debounced listener already delivers the click here.
   */
  @OnClick(R.id.search) void onSearchClick(View view) {
    GuestActions.joinAction(getActivity(),
        R.string.guest_login_scene_search, R.string.guest_login_scene_search_description,
        R.drawable.ic_join_search, "search").call(null);
  }
}
