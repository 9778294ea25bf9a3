/*
 * Activity that hosts the daily check-in page. onCreate builds its screen and presenter. Each
 * onResume sets the toolbar's back icon and asks the screen to reload the check-in data.
 */
package lorriren.ui.feature.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import lorriren.R;
import lorriren.WindowUtils;
import lorriren.presentation.ui.BaseActivity2;

public class DailyCheckInActivity extends BaseActivity2<DailyCheckInPresenter, DailyCheckInScreen> {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_daily_check_in);
    setToolbar(true, null);
    // The screen must exist first, because the presenter's constructor takes it.
    screen = new DailyCheckInScreen(this);
    presenter = new DailyCheckInPresenter(this, screen);
    WindowUtils.applyWindowStyle(getWindow());
  }

  @Override public void onResume() {
    super.onResume();
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_navbar_back_white);
    // Reloading here rather than in onCreate refreshes the data every time the page comes back to
    // the foreground.
    screen.loadCheckInData();
  }

  public static Intent createIntent(Context context) {
    // An explicit intent with no extras.
    return new Intent(context, DailyCheckInActivity.class);
  }
}
