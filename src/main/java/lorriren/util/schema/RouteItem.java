/*
 * Holds the route that Router tests paths against.
 */
package lorriren.util.schema;

class RouteItem {
  Route r;
}
