/*
 * Result of a match: route id, hit flag, and the captured or query parameters.
 */
package lorriren.util.schema;

import androidx.collection.ArrayMap;

import java.util.Map;

public class RouteResult {
  public int id;
  boolean match;
  Map<String, String> param = new ArrayMap<>();
}
