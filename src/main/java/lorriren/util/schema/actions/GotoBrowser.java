/*
 * Opens the page given by the url parameter. Without that parameter it does nothing but still
 * returns true. It does not call next().
 */
package lorriren.util.schema.actions;

import android.content.Context;
import android.net.Uri;

import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

public class GotoBrowser extends Action {

  @Override
  public boolean act(Context context, Map<String, String> param) {
    if (param.get("url") != null){
      NavUtils.openWeb(context, Uri.parse(param.get("url")), false);
    }
    return true;
  }
}
