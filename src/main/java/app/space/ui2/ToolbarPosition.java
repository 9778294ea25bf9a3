/*
 * Two placements of page content relative to the toolbar.
 */
package app.space.ui2;

public enum ToolbarPosition {
  Z_UNDER_TB,
  Y_BELOW_TB
}
