/*
 * Keeps routes in the order they were added and returns the first one whose pattern matches the
 * path, paired with its match result.
 */
package lorriren.util.schema;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

class Router {
  private List<RouteItem> root = new ArrayList<>();

  public Router() {
  }

  /**
   * Returns this so that registrations can be chained.
   */
  public Router add(Route r, Action... actions) {
    RouteActions routeAction = new RouteActions();
    routeAction.r = r;
    routeAction.actions = actions;
    root.add(routeAction);
    return this;
  }

  /**
   * Returns null when nothing matches. If patterns overlap, the earlier route wins.
   */
  public Pair<RouteActions, RouteResult> find(String fullPath) {
    for (RouteItem item : root) {
      if (item instanceof RouteActions) {
        RouteResult result = item.r.match(fullPath);
        if (result != null && result.match) {
          return new Pair<>((RouteActions) item, result);
        }
      }
    }
    return null;
  }
}
