/*
 * Parses group "0" as the id. A missing or non-numeric value such as "abc" throws, is caught, and
 * opens nothing, yet act still returns true.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

public class GotoPeople extends Action {

  @Override
  public boolean act(Context context, Map<String, String> param) {
    try {
      NavUtils.gotoPeopleConfirm(context, Long.parseLong(param.get("0")), 0);
    } catch (NumberFormatException e) {

    }
    return true;
  }
}
