/*
 * Stand-in for the tab indicator library's tab bounds (no registry serves that library): where a
 * tab's title lies in the navigator, and where its content (inside the padding) lies.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }
}
