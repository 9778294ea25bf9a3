/*
 * Turns app URLs into navigation. onCreate creates the Router and registers the accepted prefixes
 * and path patterns. action strips a leading prefix, finds the route for the path, merges the
 * captured groups with the decoded query parameters, and runs the route's actions in order. match
 * only reports which route a URL hits. onCreate must run before add, action or match, because it
 * creates the router. A later action in a route's chain runs only if the previous action called
 * next() during act.
 */
package lorriren.util.schema;

import android.content.Context;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import android.util.Log;

import lorriren.util.CommonUtils;
import lorriren.util.schema.actions.GotoAchievements;
import lorriren.util.schema.actions.GotoBrowser;
import lorriren.util.schema.actions.GotoCleanDuplicate;
import lorriren.util.schema.actions.GotoDirSettings;
import lorriren.util.schema.actions.GotoFreeSpace;
import lorriren.util.schema.actions.GotoFriend;
import lorriren.util.schema.actions.GotoFriendRequest;
import lorriren.util.schema.actions.GotoMain;
import lorriren.util.schema.actions.GotoMySetting;
import lorriren.util.schema.actions.GotoPeople;
import lorriren.util.schema.actions.GotoPeoples;
import lorriren.util.schema.actions.GotoSearch;
import lorriren.util.schema.actions.GotoSecretStreams;
import lorriren.util.schema.actions.GotoSetting;
import lorriren.util.schema.actions.GotoShareQQFriends;
import lorriren.util.schema.actions.GotoShareSms;
import lorriren.util.schema.actions.GotoShareWXContacts;
import lorriren.util.schema.actions.GotoShareWXTimeLine;
import lorriren.util.schema.actions.GotoShareWeiBo;
import lorriren.util.schema.actions.GotoStream;
import lorriren.util.schema.actions.GotoStreamInviteCode;
import lorriren.util.schema.actions.GotoStreamPreview;
import lorriren.util.schema.actions.GotoStreamSettings;
import lorriren.util.schema.actions.GotoSuggestion;
import lorriren.util.schema.actions.GotoTag;
import lorriren.util.schema.actions.GotoUserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.infrastructure.AbsBean;

public class SchemaKit extends AbsBean {
  static final boolean DEBUG = false;

  /**
   * Routes registered without an id get PATTERN_IGNORE. PATTERN_STREAM tags the one route that
   * SchemaHelper checks.
   */
  static final int PATTERN_NOT_MATCH = -1;
  static final int PATTERN_IGNORE = 0;
  static final int PATTERN_STREAM = 100;

  private static final String TAG = "SchemaKit";

  /**
   * Accepted URL prefixes, tried in the order they were added.
   */
  private List<String> prefix = new ArrayList<>();

  private Router router;

  public void add(String pattern, Action... actions) {
    router.add(new Route(PATTERN_IGNORE, pattern), actions);
  }

  public void add(int id, String pattern, Action... actions) {
    router.add(new Route(id, pattern), actions);
  }

  public void acceptPrefix(String prefix) {
    this.prefix.add(prefix);
  }

  /**
   * Returns true only if a route matched, the route has at least one action, and every action that
   * ran returned true.
   */
  public boolean action(Context context, String url) {
    boolean acted = false;
    for (String p : this.prefix) {
      // Only a prefix at position 0 counts, so start is always 0 once past the check.
      int start = url.startsWith(p) ? 0 : -1;

      // url 不以 p 开头
      if (start == -1) {
        continue;
      }

      String[] paramStr = url.substring(start + p.length()).split("\\?", 2);
      String path = paramStr[0];

      Pair<RouteActions, RouteResult> result = router.find(path);
      if (result != null && result.second.match) {
        Log.d(TAG, "url match route: " + result.first.r.getClass().getName());
      } else {
        // The first accepted prefix whose remainder matches no route ends the loop, so later
        // prefixes are not tried.
        break;
      }

      Map<String, String> parameters = new ArrayMap<>();
      if (paramStr.length == 2) {
        String[] param = paramStr[1].split("&");
        for (String s : param) {
          // Splitting at the first '=' keeps any '=' inside values. A key with no '=' maps to "".
          // Only values are URL-decoded, and a repeated key keeps its last value.
          String[] kv = s.split("=", 2);
          if (kv.length == 2) {
            parameters.put(kv[0], CommonUtils.decodeUrl(kv[1]));
          } else if (kv.length == 1) {
            parameters.put(kv[0], "");
          }
        }
      }

      Map<String, String> resultParam = new ArrayMap<>();
      resultParam.putAll(result.second.param);
      // Query parameters are added after the captured groups, so a query key "0" overrides the
      // first capture.
      resultParam.putAll(parameters);

      // A matched route with no actions still yields false.
      acted = result.first.actions.length > 0;

      Action last = null;
      for (Action action : result.first.actions) {
        // Action objects keep their goNext flag between calls and are shared across routes, such
        // as the single GotoMain. The previous action's flag is therefore cleared before the next
        // action runs.
        if (last != null) {
          last.setGoNext(false);
        }
        // act is still called when acted is already false; the &= only combines the results.
        acted &= action.act(context, resultParam);
        if (!action.isGoNext()) {
          break;
        }
        last = action;
      }

      // Clears the flag on the last action that called next(), so it does not carry over into the
      // next URL.
      if (null != last){
        last.setGoNext(false);
      }
    }

    Log.d(TAG, "url acted done: " + acted);

    return acted;
  }

  @Override public void onCreate() {
    super.onCreate();

    // add, action and match use router, so calling them before this point throws a
    // NullPointerException.
    router = new Router();

    // This one GotoMain runs first on every route, so login and session state are checked before
    // any screen opens. Later actions run only when it reaches the ready branch and calls next().
    GotoMain appState = new GotoMain();

    acceptPrefix("https://app.example");
    acceptPrefix("https://wx.app.example");
    acceptPrefix("lorriren:/");

    // This is the only route tagged PATTERN_STREAM. The invite route below also uses GotoStream
    // but has id PATTERN_IGNORE, so SchemaHelper does not match it.
    add(PATTERN_STREAM, "^/streams/(\\w+)$", appState, new GotoStream());
    add("^/streams/(\\w+)/invite$", appState, new GotoStream());
    add("^/streams/(\\w+)/settings$", appState, new GotoStreamSettings());
    add("^/streams/(\\w+)/invitation-code$", appState, new GotoStreamInviteCode());
    // Two groups: "/streams/5/media/9" gives "0" -> "5" and "1" -> "9".
    add("^/streams/(\\w+)/media/(\\w+)$", appState, new GotoStreamPreview());
    add("^/users/(\\w+)$", appState, new GotoUserProfile());
    add("^/contacts$", appState, new GotoFriend());
    add("^/contacts/recommend$", appState, new GotoFriendRequest());
    add("^/achievements$", appState, new GotoAchievements());
    add("^/search$", appState, new GotoSearch());
    add("^/free-space$", appState, new GotoFreeSpace());
    // With only GotoMain, /main just leads to login, initialization or the app, depending on
    // state.
    add("^/main$", appState);
    add("^/settings/dir$", appState, new GotoDirSettings());
    add("^/profile/settings$", appState, new GotoMySetting());
    add("^/settings$", appState, new GotoSetting());
    add("^/share/weixin-contacts$", appState, new GotoShareWXContacts());
    add("^/share/weixin-timeline$", appState, new GotoShareWXTimeLine());
    add("^/share/qq-friends$", appState, new GotoShareQQFriends());
    add("^/share/weibo$", appState, new GotoShareWeiBo());
    add("^/share/sms$", appState, new GotoShareSms());
    add("^/suggestions/(\\w+)$", appState, new GotoSuggestion());
    add("^/similar-clear$", appState, new GotoCleanDuplicate());
    add("^/peoples$", appState, new GotoPeoples());
    add("^/people/(\\w+)$", appState, new GotoPeople());
    add("^/tags/(\\w+)$", appState, new GotoTag());
    add("^/secrets/streams$", appState, new GotoSecretStreams());
    // GotoBrowser reads its target from the url query parameter.
    add("^/webview$", appState, new GotoBrowser());
  }

  /**
   * Unlike action, this splits at every '?' and ignores the query, so the result holds only
   * captured groups. It returns null when no prefix fits, or when the first fitting prefix leaves
   * a path that matches nothing.
   */
  public RouteResult match(String url) {
    for (String p : this.prefix) {
      int start = url.startsWith(p) ? 0 : -1;

      // url 不以 p 开头
      if (start == -1) {
        continue;
      }

      String[] paramStr = url.substring(start + p.length()).split("\\?");
      String path = paramStr[0];

      Pair<RouteActions, RouteResult> result = router.find(path);
      if (result != null && result.second.match) {
        return result.second;
      }
      break;
    }
    return null;
  }
}
