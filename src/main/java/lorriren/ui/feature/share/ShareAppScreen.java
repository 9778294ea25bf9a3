/*
 * Shows the apps that can take a share and turns a tap into a ShareAction on the selections
 * subject. The constructor binds the views from contentView and then runs setupViews, which
 * attaches an AppAdapter and shows the progress view. showApps hands the app list to that adapter
 * and hides progress. On a tap, the adapter copies the ShareIntentProvider's intent, aims it at
 * the tapped app's activity and emits it with that app's user id.
 */
package lorriren.ui.feature.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.AppInfo;
import lorriren.R;
import lorriren.ShareAction;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.SquareImageView;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.InsetNavigationBarBackgroundFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareAppScreen {

    @BindView(R.id.root)
    InsetNavigationBarBackgroundFrameLayout rootView;
    @BindView(R.id.share_list)
    RecyclerView shareListView;
    @BindView(R.id.progress)
    View progress;

    private final Activity activity;
    private final ShareIntentProvider intentProvider;

    private AppAdapter appAdapter;

    PublishSubject<ShareAction> selections = PublishSubject.create();

    public ShareAppScreen(Activity activity, View contentView, ShareIntentProvider provider) {
        this.activity = activity;
        this.intentProvider = provider;

        // The views must be bound before setupViews, which uses rootView, shareListView and
        // progress directly.
        ButterKnife.bind(this, contentView);
        setupViews();
    }

    private void setupViews() {
        this.rootView.setNavigationBarBackgroundColor(Color.BLACK);
        this.shareListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        this.appAdapter = new AppAdapter();
        this.shareListView.setAdapter(this.appAdapter);
        this.progress.setVisibility(View.VISIBLE);
    }

    public void showApps(List<AppInfo> resolveInfos) {
        this.appAdapter.setApps(resolveInfos);
        this.progress.setVisibility(View.GONE);
    }

    class AppAdapter extends RecyclerView.Adapter {
        List<AppInfo> apps = new ArrayList<>();
        public void setApps(List<AppInfo> apps) {
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not affect the rows until setApps is called again.
            this.apps.clear();
            this.apps.addAll(apps);
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AppViewHolder) holder).bind(apps.get(position));
            // The row's index is captured at bind time. setApps triggers a full rebind, so the
            // index matches the current list.
            holder.itemView.setOnClickListener(new AppItemClickListener(this, position));
        }

        final void onItemClick(int position, View view) {
            // A copy is made so that setting the component does not alter the provider's intent.
            Intent intent = new Intent(intentProvider.getIntent());
            intent.setComponent(new ComponentName(
                    apps.get(position).resolveInfo.activityInfo.packageName,
                    apps.get(position).resolveInfo.activityInfo.name)
            );
            selections.onNext(ShareAction.create(intent, apps.get(position).userId));
        }

        @Override
        public int getItemCount() {
            return apps == null ? 0 : apps.size();
        }

        class AppViewHolder extends BaseViewHolder {
            PackageManager packageManager;

            AppViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_select_app);
                ButterKnife.bind(this, itemView);
                packageManager = App.getInstance().getPackageManager();
            }

            @BindView(R.id.image)
            SquareImageView image;
            @BindView(R.id.name)
            TextView title;

            void bind(AppInfo resolveInfo) {
                // Label and icon are loaded through the PackageManager on every bind, not cached.
                title.setText(resolveInfo.resolveInfo.loadLabel(packageManager));
                image.setImageDrawable(resolveInfo.resolveInfo.loadIcon(packageManager));
            }
        }
    }
}
