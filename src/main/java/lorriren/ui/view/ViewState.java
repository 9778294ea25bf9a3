/*
 * Two view states, View and Choice, with no attached data.
 */
package lorriren.ui.view;

public enum ViewState {View, Choice}
