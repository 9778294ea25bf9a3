/*
 * Lists apps that can receive a share. Each row shows an AppInfo's title and icon. Tapping a row
 * copies the share intent, aims it at that app's activity and emits it on itemSelectedSubject.
 */
package lorriren.ui.feature.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.AppInfo;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Intent shareIntent;
    private List<AppInfo> items;
    /**
     * A PublishSubject delivers each explicit share intent only to subscribers present when onNext
     * runs.
     */
    private rx.subjects.PublishSubject<Intent> itemSelectedSubject;

    public AppListAdapter(Context context, Intent shareIntent, List<AppInfo> items) {
        this.context = context;
        this.shareIntent = shareIntent;
        this.items = items;
        this.itemSelectedSubject = rx.subjects.PublishSubject.create();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfo item = items.get(position);
        AppViewHolder appHolder = (AppViewHolder) holder;
        appHolder.bind(context, item);
        // The listener is reset on every bind because holders are recycled across positions; the
        // lambda captures this position's item.
        holder.itemView.setOnClickListener(v -> shareToApp(item, v));
    }

    private void shareToApp(AppInfo item, View v) {
        // Copying leaves shareIntent unchanged, so each tap starts from the same base and only the
        // component differs; for example, tapping app A and then app B gives an intent aimed at B
        // alone.
        Intent intent = new Intent(shareIntent);
        ComponentName componentName = new ComponentName(item.resolveInfo.activityInfo.packageName,
                item.resolveInfo.activityInfo.name);
        intent.setComponent(componentName);
        itemSelectedSubject.onNext(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AppViewHolder extends BaseViewHolder {

        @Bind(R.id.name)
        TextView title;

        @Bind(R.id.image)
        ImageView image;

        AppViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_app);
            // Binding once per holder means bind() only has to set text and drawable when a row is
            // reused.
            ButterKnife.bind(this, itemView);
        }

        void bind(Context context, AppInfo item) {
            title.setText(item.title);
            image.setImageDrawable(item.icon);
        }
    }
}
