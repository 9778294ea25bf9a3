/*
 * Shows the guest version of the personal tab: a slogan chosen at random from a string array, plus
 * a login button, a feedback item and a settings item. Clicks on those three run actions from
 * GuestActions, and the login button opens the join prompt for the cloud storage scene, tagged
 * "space".
 */
package lorriren.guest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.ui.BaseFragment;
import lorriren.ui.widget.FragmentCallbacks;

import java.util.Random;

public class GuestMineFragment extends BaseFragment implements FragmentCallbacks {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_guest_mine, container, false);
    // The bound fields are used right below, so binding must come straight after inflation.
    ButterKnife.bind(this, view);
    sloganView.setText(pickSlogan());

    loginBtn.setOnClickListener(GuestActions.clickListener(GuestActions.joinAction(getActivity(),
        R.string.guest_login_scene_cloud_storage,
        R.string.guest_login_scene_cloud_storage_description, R.drawable.ic_join_backup,
        "space")));
    feedbackItem.setOnClickListener(GuestActions.clickListener(GuestActions.feedbackAction(getActivity())));
    settingItem.setOnClickListener(GuestActions.clickListener(GuestActions.settingsAction(getActivity())));

    return view;
  }

  private String pickSlogan() {
    // An empty array gives an empty slogan. Otherwise nextInt(length) picks an index from 0 to
    // length-1, for example 0 to 4 when there are five slogans.
    String[] arrays = getActivity().getResources().getStringArray(R.array.setting_slogon);
    if (arrays == null || arrays.length <= 0) {
      return "";
    }

    Random random = new Random();
    return arrays[random.nextInt(arrays.length)];
  }

  /**
   * The shown, hidden and reload callbacks do nothing for this tab.
   */
  @Override public void onFragmentShown() {

  }

  @Override public void onFragmentHidden() {

  }

  public void reload() {

  }

  @Bind(R.id.slogan) TextView sloganView;
  @Bind(R.id.login_btn) View loginBtn;
  @Bind(R.id.feedback_item) View feedbackItem;
  @Bind(R.id.setting_item) View settingItem;
}
