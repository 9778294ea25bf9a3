package lorriren.util.schema;

import androidx.collection.ArrayMap;

import java.util.Map;

class RouteResult {
  int id;
  boolean match;
  Map<String, String> param = new ArrayMap<>();
}
