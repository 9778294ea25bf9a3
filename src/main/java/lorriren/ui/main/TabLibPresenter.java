/*
 * An empty presenter that fills TabLibFragment's presenter type parameter.
 */
package lorriren.ui.main;

class TabLibPresenter {
}
