/*
 * Calls NavUtils.gotoAchievements and always returns true. It never calls next(), so the action
 * chain ends here.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

public class GotoAchievements extends Action {

  @Override
  public boolean act(Context context, Map<String, String> param) {
    NavUtils.gotoAchievements(context);
    return true;
  }
}
