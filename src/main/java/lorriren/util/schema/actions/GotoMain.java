/*
 * Decides where a routed URL may lead from login and session state. It opens login or
 * initialization, or it brings up the app when ready. Only the ready branch calls next(), so a
 * route's target screen opens only after setup is complete. act always returns true.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

import solid.infrastructure.ActivityMonitor;

public class GotoMain extends Action {

  public GotoMain() {

  }

  @Override
  public boolean act(Context context, Map<String, String> param) {
    int state = getAppState();
    if (state == 0) {
      gotoAuth(context);
    } else if (state == 1) {
      gotoInit(context);
    } else {
      gotoMain(context);
      next();
    }
    return true;
  }

  // 0: not logged in, 1: session still initializing, 2: ready
  public int getAppState() {
    AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
    SessionModel sessionModel = (SessionModel)
        App.getInstance().optBean("session_model");

    // A missing session bean counts as logged out even when appModel reports a login.
    if (!appModel.hasLoggedIn() || sessionModel == null) {
      return 0;
    }

    // Any init phase other than 100 is treated as still initializing.
    if (sessionModel.getInitPhase() != 100) {
      return 1;
    }

    return 2;
  }

  private void gotoAuth(Context context) {
    NavUtils.gotoAuth(context, false);
  }

  private void gotoInit(Context context) {
    NavUtils.gotoInit(context);
  }

  private void gotoMain(Context context) {
    ActivityMonitor activityMonitor = (ActivityMonitor) App.getInstance().getBean("activity_monitor");
    // When currentAppState() returns 3, nothing is opened and the flow goes straight on to next().
    if (activityMonitor.currentAppState() != 3) {
      NavUtils.openApp(context);
    }
  }
}
