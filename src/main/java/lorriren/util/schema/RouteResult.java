package lorriren.util.schema;

import android.support.v4.util.ArrayMap;

import java.util.Map;

class RouteResult {
  int id;
  boolean match;
  Map<String, String> param = new ArrayMap<>();
}
