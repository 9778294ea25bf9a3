/*
 * Shows a grid of share targets built from a list of AppInfo and turns taps into ShareAction
 * events. getItemViewType picks app, link or stream cells from the position and the layout mode.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from the item at
 * that position and sets the click handler. Handlers emit on actionSubject, which callers reach
 * through getActionSubject. setItems replaces the whole list and redraws every cell.
 */
package lorriren.ui.feature.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AppInfo;
import lorriren.R;
import lorriren.ShareAction;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect redirectPatch;
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<AppInfo> items = new ArrayList<>();
    /**
     * Template for every app launch; onAppClicked copies it rather than changing it.
     */
    private Intent baseIntent;
    private ShareLauncher.ShareLayoutMode displayType;
    /**
     * PublishSubject only delivers events emitted after a subscriber joins, so taps made before
     * subscribing are lost.
     */
    public PublishSubject<ShareAction> actionSubject = PublishSubject.create();

    public AppGridAdapter(Context context, Intent baseIntent, ShareLauncher.ShareLayoutMode displayType) {
        this.context = context;
        this.baseIntent = baseIntent;
        this.displayType = displayType;
    }

    public void setItems(List<AppInfo> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, redirectPatch, false, 14793, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, redirectPatch, false, 14793, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The caller's list is kept by reference, not copied, so changes made to it later show
        // only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, redirectPatch, false, 14794, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, redirectPatch, false, 14794, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder;
        // Must agree with the codes from getItemViewType. Any code other than 0 or 1 falls through
        // to a stream holder.
        if (viewType == 0) {
            holder = new AppViewHolder(parent);
        } else if (viewType == 1) {
            holder = new LinkViewHolder(parent);
        } else {
            holder = new StreamViewHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, redirectPatch, false, 14795, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, redirectPatch, false, 14795, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Every row reads an item, including link and stream rows, whose title and icon come from
        // the AppInfo at their position.
        AppInfo item = items.get(position);
        if (holder instanceof AppViewHolder) {
            ((AppViewHolder) holder).bindData(context, item);
            // The lambda captures this row's item, so a tap resolves the AppInfo bound at that
            // moment; rebinding a recycled holder replaces the listener.
            holder.itemView.setOnClickListener((View v) -> {
                onAppClicked(item, v);
            });
        } else if (holder instanceof LinkViewHolder) {
            ((LinkViewHolder) holder).bindData(context, item);
            holder.itemView.setOnClickListener(this::onLinkClicked);
        } else if (holder instanceof StreamViewHolder) {
            ((StreamViewHolder) holder).bindData(context, item);
            holder.itemView.setOnClickListener(this::onStreamClicked);
        }
    }

    final void onAppClicked(AppInfo info, View view) {
        // The Intent copy constructor leaves baseIntent unchanged, so setting a component here
        // cannot leak into later taps.
        Intent intent = new Intent(baseIntent);
        ActivityInfo activity = info.resolveInfo.activityInfo;
        // Makes the intent explicit, aimed at the resolved activity's package and class name.
        intent.setComponent(new ComponentName(activity.packageName, activity.name));
        actionSubject.onNext(ShareAction.create(intent, info.extra));
    }

    final void onLinkClicked(View view) {
        // Link taps ignore the row and send a ShareAction built with no arguments.
        actionSubject.onNext(ShareAction.create());
    }

    final void onStreamClicked(View view) {
        // Stream taps also ignore the row; the action carries only the constants passed here.
        actionSubject.onNext(ShareAction.create(-1L, -1));
    }

    // 0 = app, 1 = link, 2 = stream
    @Override
    public int getItemViewType(int position) {
        int viewType = 2;
        // APP mode makes every cell an app, as does any position past 1. Example: APP_WITH_ALL
        // gives link at 0, stream at 1, apps from 2 on. APP_WITH_STREAM gives stream at 0 and app
        // at 1. Any other mode gives link at 0 and app at 1.
        if (displayType == ShareLauncher.ShareLayoutMode.APP || position > 1) {
            viewType = 0;
        } else if (position == 0) {
            viewType = displayType == ShareLauncher.ShareLayoutMode.APP_WITH_STREAM ? 2 : 1;
        } else if (position == 1) {
            viewType = displayType == ShareLauncher.ShareLayoutMode.APP_WITH_ALL ? 2 : 0;
        } else {
            // Reached only for a negative position.
            viewType = 0;
        }
        return viewType;
    }

    /**
     * Returns the same subject as actionSubject, typed as an Observable for subscribers.
     */
    public Observable<ShareAction> getActionSubject() {
        return actionSubject;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14796, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14796, new Class[0], Integer.TYPE)).intValue();
        }
        // One cell per item, including the leading link or stream cells.
        return items.size();
    }

    /**
     * Link cell inflated from item_select_link_grid. It also binds a top_tag view, which bindData
     * does not touch.
     */
    static class LinkViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect redirectPatch;

        @BindView(R.id.name)
        TextView title;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.top_tag)
        View tag;

        public LinkViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_link_grid);
            // Binding runs after super so that itemView already holds the inflated layout.
            ButterKnife.bind(LinkViewHolder.this, itemView);
        }

        void bindData(Context context, AppInfo item) {
            if (PatchProxy.isSupport(new Object[]{context, item}, this, redirectPatch, false, 14802, new Class[]{Context.class, AppInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, item}, this, redirectPatch, false, 14802, new Class[]{Context.class, AppInfo.class}, Void.TYPE);
                return;
            }
            title.setText(item.title);
            image.setImageDrawable(item.icon);
        }
    }

    /**
     * App cell inflated from item_select_app_grid; the adapter attaches its click handler at bind
     * time.
     */
    static class AppViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect redirectPatch;

        @BindView(R.id.name)
        TextView title;

        @BindView(R.id.image)
        ImageView image;

        AppViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_app_grid);
            ButterKnife.bind(AppViewHolder.this, itemView);
        }

        void bindData(Context context, AppInfo item) {
            if (PatchProxy.isSupport(new Object[]{context, item}, this, redirectPatch, false, 14800, new Class[]{Context.class, AppInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, item}, this, redirectPatch, false, 14800, new Class[]{Context.class, AppInfo.class}, Void.TYPE);
                return;
            }
            title.setText(item.title);
            image.setImageDrawable(item.icon);
        }
    }

    /**
     * Stream cell inflated from item_select_stream_grid, filled the same way as the app cell.
     */
    static class StreamViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect redirectPatch;

        @BindView(R.id.name)
        TextView title;

        @BindView(R.id.image)
        ImageView image;

        public StreamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_grid);
            ButterKnife.bind(AppGridAdapter.StreamViewHolder.this, itemView);
        }

        void bindData(Context context, AppInfo item) {
            if (PatchProxy.isSupport(new Object[]{context, item}, this, redirectPatch, false, 14804, new Class[]{Context.class, AppInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, item}, this, redirectPatch, false, 14804, new Class[]{Context.class, AppInfo.class}, Void.TYPE);
                return;
            }
            title.setText(item.title);
            image.setImageDrawable(item.icon);
        }
    }
}
