/*
 * Pairs a route id with a regex that must match the whole path. match returns null on a miss.
 */
package lorriren.util.schema;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Route {
  private int id;
  private Pattern pattern;

  public Route(int id, String pattern) {
    this.id = id;
    this.pattern = Pattern.compile(pattern);
  }

  RouteResult match(String url) {
    Matcher matcher = pattern.matcher(url);
    RouteResult result = null;
    if (matcher.matches()) {
      result = new RouteResult();
      result.match = true;
      result.id = id;

      int groups = matcher.groupCount();
      // Groups are stored under keys shifted down by one. For "/streams/42" and ^/streams/(\w+)$,
      // param holds "0" -> "42".
      for (int i = 0; i < groups; i ++) {
        result.param.put(String.valueOf(i), matcher.group(i + 1));
      }
    }
    return result;
  }
}
