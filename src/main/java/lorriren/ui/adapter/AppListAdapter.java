/*
 * Adapter that lists DisplayResolveInfo entries; tapping a row emits a copy of the target intent
 * addressed to that entry's activity. update swaps in a read-only view of the given list and
 * refreshes all rows. clickAppEvent exposes the subject on which the addressed intents arrive.
 */
package lorriren.ui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import lorriren.ui.data.DisplayResolveInfo;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A simple {@link RecyclerView.Adapter} subclass.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DisplayResolveInfo> list;
    PublishSubject<Intent> clickAppEvent;
    private final Context context;
    Intent targetIntent;

    public AppListAdapter(Context context, Intent targetIntent) {
        // Starts empty, so getItemCount returns 0 before the first update.
        list = Collections.emptyList();
        clickAppEvent = PublishSubject.create();
        this.context = context;
        this.targetIntent = targetIntent;
    }

    public void update(@NonNull List<DisplayResolveInfo> resolveInfoList) {
        // The wrapper is a view, not a copy: later changes to the caller's list show through, but
        // notifyDataSetChanged runs only here.
        list = Collections.unmodifiableList(resolveInfoList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListAdapter$AppViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DisplayResolveInfo info = list.get(position);
        ((AppListAdapter$AppViewHolder) holder).bind(context, info);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying leaves targetIntent unchanged, so each click sets a component on a fresh
                // intent. The component pairs the activity's package name with its class name.
                Intent forSend = new Intent(targetIntent);
                ActivityInfo activityInfo = info.ri.activityInfo;
                forSend.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                clickAppEvent.onNext(forSend);
            }
        });
    }

    public Observable<Intent> clickAppEvent() {
        return clickAppEvent;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
