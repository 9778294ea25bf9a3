/*
 * Adapter contract FastScroller reads for item count, date labels and drag state.
 */
package cn.lorriren.standard.ui.widget;

public interface FastScrollable {
    int getItemCount();

    IDateBubble getBubbleFromSection(int section);

    void onFastScrollStateChange(int state);
}
