/*
 * Shows the list of secret streams in a vertical RecyclerView, with a toolbar and a placeholder
 * view for when the list is empty. Views are bound against the root view passed to the
 * constructor. User actions come out on the public subjects: the create link, an empty list,
 * modify password, and a confirmed set-password dialog. Stream taps are forwarded from the
 * adapter's own observable.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.StreamEntry;
import lorriren.ui.Screen;
import lorriren.ui.adapter.SecretStreamListAdapter;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SecretStreamScreen extends Screen {

    private Context context;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.list)
    RecyclerView listView;

    private SecretStreamListAdapter adapter;

    public PublishSubject<Void> clickCreateStreamLinkEvent = PublishSubject.create();

    @Bind(R.id.empty_stream_list)
    View emptyStreamListView;

    public PublishSubject<Void> emptyStreamEvent = PublishSubject.create();

    @Bind(R.id.create_stream_link)
    View createStreamLink;

    public PublishSubject<Void> modifyPasswordEvent = PublishSubject.create();

    public PublishSubject<Void> setPasswordEvent = PublishSubject.create();

    private List<StreamEntry> streamList = new ArrayList<>();

    /**
     * The toolbar's back arrow delegates to the activity's back handling rather than closing the
     * screen directly.
     */
    public SecretStreamScreen(final Activity activity, View rootView, RequestManager requestManager) {
        context = activity;
        ButterKnife.bind(this, rootView);

        toolbar.setTitle(R.string.secret_stream);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.secret_stream);

        // more
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every toolbar menu item opens the popup; the clicked item is not checked.
                more();
                return false;
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Item change animations are turned off for this list.
        listView.setItemAnimator(null);
        adapter = new SecretStreamListAdapter(context, requestManager);
        listView.setAdapter(adapter);

        createStreamLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCreateStreamLinkEvent.onNext(null);
            }
        });
    }

    public void setStreamList(List<StreamEntry> list) {
        // The screen keeps its own copy of the incoming list, and a null list fails here.
        streamList = new ArrayList<>(list);
        adapter.setStreamList(streamList);
        // Each time an empty list is set, emptyStreamEvent fires again and the placeholder is
        // shown. A non-empty list removes the placeholder from the layout with GONE.
        if (list.size() == 0) {
            emptyStreamEvent.onNext(null);
            emptyStreamListView.setVisibility(View.VISIBLE);
        } else {
            emptyStreamListView.setVisibility(View.GONE);
        }
    }

    public Observable<Long> clickStreamEvent() {
        return adapter.clickStreamEvent;
    }

    public void setDebugStream(Boolean debugStreamOn) {
        adapter.notifyDataSetChanged();
    }

    final void more() {
        // The popup is anchored to the toolbar's action_more view, so that menu item must exist in
        // the inflated toolbar menu.
        PopupMenu popupMenu = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popupMenu.inflate(R.menu.secret_media_more);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Only modify password emits an event, yet every item click is reported as
                    // handled.
                    case R.id.action_modify_password:
                        modifyPasswordEvent.onNext(null);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * setPasswordEvent fires only when the dialog returns true; false does nothing.
     */
    public void showSetPasswordDialog() {
        ExDialogObservable.showSetPasswordDialog(context).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    setPasswordEvent.onNext(null);
                }
            }
        });
    }
}
