/*
 * Stand-in for the pull-to-refresh library's header (the served library needs the pre-AndroidX support library): the view shown
 * above the content while it is pulled down or refreshing, with a text for each state.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

public abstract class BGARefreshViewHolder {
    protected final Context context;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
    }

    public abstract View getRefreshHeaderView();

    public abstract void changeToPullDown();

    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();
}
