package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the banner library's page maker (no registry serves that library): builds the view of
 * one page from its item.
 */
public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
