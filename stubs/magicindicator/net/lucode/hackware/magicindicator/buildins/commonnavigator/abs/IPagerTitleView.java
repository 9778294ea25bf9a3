/*
 * Stand-in for the tab indicator library's tab title type (no registry serves that library): a
 * title told when its tab is selected or left.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
