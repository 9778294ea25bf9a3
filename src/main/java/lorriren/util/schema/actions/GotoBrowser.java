package lorriren.util.schema.actions;

import android.content.Context;
import android.net.Uri;

import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class GotoBrowser extends Action {

  @Override
  public boolean act(Context context, Map<String, String> param) {
    if (param.get("url") != null){
      try {
        NavUtils.openWeb(context, Uri.parse(URLDecoder.decode(param.get("url"), "utf8")), false);
      } catch (UnsupportedEncodingException e) {
      }
    }
    return true;
  }
}
