/*
 * Declares one argument-free scrollToTop operation for implementers.
 */
package cn.lorriren.standard.ui.widget;

public interface IScrollableFragment {
    void scrollToTop();
}
