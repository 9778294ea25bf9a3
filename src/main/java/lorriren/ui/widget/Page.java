/*
 * Contract for a page that is told when it is shown or hidden and has a goTop action.
 */
package lorriren.ui.widget;

public interface Page {

    void onShow();

    void onHide();

    void goTop();
}
