/*
 * Holder for one row of the app picker. It inflates the select-app layout and binds its label and
 * icon views, and bind shows the DisplayResolveInfo's label and icon drawable.
 */
package lorriren.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.data.DisplayResolveInfo;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

    class AppListAdapter$AppViewHolder extends AbsLayoutIdRecyclerViewHolder {

        @Bind(R.id.name)
        TextView title;
        @Bind(R.id.image)
        ImageView image;

        AppListAdapter$AppViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_app);
            ButterKnife.bind(this, itemView);
        }

        void bind(Context context, DisplayResolveInfo info) {
            title.setText(info.label);
            // The drawable is set directly, so no image loading happens in this holder.
            image.setImageDrawable(info.icon);
        }
    }
