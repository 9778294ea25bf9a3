/*
 * A route together with the actions that run in order when it matches.
 */
package lorriren.util.schema;

class RouteActions extends RouteItem{
  Action[] actions;
}
