/*
 * Stand-in for the pull-to-refresh library's plain header (the served library needs the pre-AndroidX support library): a line
 * of text that tells the user to pull, to release, or that the refresh runs.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {
    private String pullDownRefreshText = "下拉刷新";
    private String releaseRefreshText = "释放更新";
    private String refreshingText = "加载中...";
    private TextView header;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    public void setPullDownRefreshText(String text) {
        pullDownRefreshText = text;
    }

    public void setReleaseRefreshText(String text) {
        releaseRefreshText = text;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    @Override
    public View getRefreshHeaderView() {
        if (header == null) {
            header = new TextView(context);
            header.setGravity(Gravity.CENTER);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            header.setPadding(0, padding, 0, padding);
        }
        return header;
    }

    @Override
    public void changeToPullDown() {
        ((TextView) getRefreshHeaderView()).setText(pullDownRefreshText);
    }

    @Override
    public void changeToReleaseRefresh() {
        ((TextView) getRefreshHeaderView()).setText(releaseRefreshText);
    }

    @Override
    public void changeToRefreshing() {
        ((TextView) getRefreshHeaderView()).setText(refreshingText);
    }
}
