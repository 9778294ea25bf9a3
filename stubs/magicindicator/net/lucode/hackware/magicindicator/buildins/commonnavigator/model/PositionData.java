/*
 * Stand-in for the tab indicator library's tab bounds (no registry serves that library): where a
 * tab's title lies in the navigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int width() {
        return right - left;
    }
}
