/*
 * Presenter type parameter for TabStreamFragment's base class; it has no members.
 */
package lorriren.ui.main;

public class TabStreamPresenter {
}
