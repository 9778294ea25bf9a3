/*
 * Runs a three-column staggered grid of people clusters with a browse mode and an edit mode for
 * showing or hiding people. A ModeToolbar switches between two toolbars: the normal one bound from
 * the root, and an edit toolbar found in the activity. Edit mode starts from the toolbar menu or
 * the adapter's changeEditStateEvent. It ends through the back key, the close icon (which also
 * emits doneEvent) or the complete action, and each switch reaches both the supplied editEvent
 * subject and the adapter. setState shows a status line and picks what tapping it or the empty
 * view does.
 */
package lorriren.ui.screen;

import android.app.Activity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.model.data.FaceInvisible;
import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.ui.Screen;
import lorriren.ui.adapter.PeopleClusterListAdapter;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ModeToolbar;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class PeopleClusterListScreen extends Screen {
    private PeopleClusterListAdapter adapter;
    /**
     * The close icon emits null on this subject, not a pair.
     */
    public PublishSubject<Pair<List<FaceInvisible>, List<FaceInvisible>>> doneEvent = PublishSubject.create();
    public PublishSubject<Void> turnOnSyncEvent = PublishSubject.create();

    @Bind(R.id.list)
    public RecyclerView list;
    @Bind(R.id.empty)
    public View emptyView;
    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    /**
     * Not bound from root. init looks it up in the activity, so it sits outside the screen's own
     * view tree.
     */
    ExToolbar editToolbar;
    Activity activity;
    @Bind(R.id.state_content)
    TextView state;

    private ModeToolbar modeToolbar;
    private PublishSubject<Boolean> editEvent;

    /**
     * Each call resets the handlers first: the status line gets none and the empty view gets the
     * recognizing dialog. A status that starts with the uploading text, or exactly equals the
     * open-sync text, then sets one shared handler on both views.
     */
    public void setState(String content) {
        if (TextUtils.isEmpty(content)) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
            state.setText(content);
        }

        state.setOnClickListener(null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyClicked();
            }
        });
        // This is a prefix match, so uploading text followed by extra detail still qualifies. The
        // null check guards startsWith.
        if (content != null && content.startsWith(activity.getString(R.string.uploading_for_people_cv))) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExDialogObservable.recognizingDialog(activity).subscribe();
                }
            };
            state.setOnClickListener(listener);
            emptyView.setOnClickListener(listener);
        }

        // This is an exact match. Calling equals on the resource string also copes with a null
        // content.
        if (activity.getString(R.string.open_sync_for_people).equals(content)) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExDialogObservable.turnonSyncDialog(activity).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            // Only a confirmed dialog, with a true result, emits turnOnSyncEvent.
                            if (result) {
                                turnOnSyncEvent.onNext(null);
                            }
                        }
                    });
                }
            };
            state.setOnClickListener(listener);
            emptyView.setOnClickListener(listener);
        }
    }

    public boolean isEdit() {
        return adapter.getEditable();
    }

    /**
     * isEditable switches the toolbar mode and notifies editEvent, while select is passed
     * unchanged to the adapter. Entering edit mode focuses the edit toolbar so it can receive the
     * back key.
     */
    public void setEditable(boolean isEditable, boolean select) {
        if (isEditable) {
            modeToolbar.setEditing(true);
            editToolbar.setFocusable(true);
            editToolbar.setFocusableInTouchMode(true);
            editToolbar.requestFocus();
            editToolbar.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back leaves edit mode with select true, then removes this listener and drops
                    // focus, so later key presses are not handled here.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        setEditable(false, true);
                        editToolbar.setOnKeyListener(null);
                        editToolbar.clearFocus();
                        return true;
                    }
                    return false;
                }
            });
            editEvent.onNext(true);
        } else {
            modeToolbar.setEditing(false);
            editEvent.onNext(false);
        }

        adapter.setEditable(isEditable, select);
    }

    public PeopleClusterListScreen(Activity activity, View root,
                                   PublishSubject<Boolean> editEvent) {
        // activity must be set before init, which finds the edit toolbar and reads strings through
        // it. ButterKnife.bind fills the list and toolbar fields that init and bindAction use.
        this.activity = activity;
        ButterKnife.bind(this, root);
        this.editEvent = editEvent;
        init();
        bindAction();
    }

    public void hideToolbar() {
        // Zero-size layout params collapse the normal toolbar in place, while the edit toolbar is
        // hidden outright.
        toolbar.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        toolbar.requestLayout();
        editToolbar.setVisibility(View.GONE);
    }

    public PublishSubject<Pair<Map<Long, Boolean>, Map<Long, Boolean>>> modifiedFaceEvent() {
        return adapter.modifiedFaceEvent;
    }

    public void setAdapterData(List<PeopleCluster> faceItems, List<Person> personItems) {
        adapter.setData(faceItems, personItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the edit toolbar's title, close icon and menu. Clearing the menu before inflating
     * keeps repeated calls from stacking duplicate items.
     */
    public void updateEditToolbar() {
        editToolbar.setTitle(activity.getResources().getString(R.string.show_hide_people));
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close exits with select true, as the back key does, and emits doneEvent. The
                // complete action below passes select false and emits nothing.
                setEditable(false, true);
                doneEvent.onNext(null);
            }
        });

        editToolbar.getMenu().clear();
        editToolbar.inflateMenu(R.menu.face_cluster_edit);
        editToolbar.getMenu().findItem(R.id.action_complete).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_complete) {
                            setEditable(false, false);
                            return true;
                        }
                        return false;
                    }
                });
    }

    private void init() {

        editToolbar = (ExToolbar) activity.findViewById(R.id.edit_toolbar);
        updateEditToolbar();
        modeToolbar = new ModeToolbar(toolbar, editToolbar, null);
        // Three columns, laid out vertically.
        list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new PeopleClusterListAdapter(activity);
        list.setAdapter(adapter);
    }

    private void bindAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_show_hide_people) {
                    setEditable(true, false);
                }
                // Returns false even after starting edit mode.
                return false;
            }
        });

        adapter.changeEditStateEvent.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isEdit) {
                setEditable(isEdit, true);
            }
        });
        adapter.selectPeopleEvent.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer selectCount) {
                // For example, 3 selected fills the placeholder in have_selected_people with the
                // text "3". A count of zero falls back to the plain select prompt.
                if (selectCount > 0) {
                    editToolbar.setTitle(String.format(activity.getResources().getString(R.string.have_selected_people), "" + selectCount));
                } else {
                    editToolbar.setTitle(activity.getResources().getString(R.string.select_people));
                }
            }
        });
    }

    /**
     * This is the default action for the empty view. The binder installs it, and every setState
     * call reinstates it before any override.
     */
    @OnClick(R.id.empty)
    void onEmptyClicked() {
        ExDialogObservable.recognizingDialog(activity).subscribe();
    }

    /**
     * Holds people and clusters chosen as merge sources. The getters map them to id lists in list
     * order, keeping duplicates, and empty sources give empty lists.
     */
    public static class MergeData {
        public List<Person> fromPeopleList = new ArrayList<>();
        public List<PeopleCluster> fromClusterList = new ArrayList<>();

        public List<Long> getPeopleIds() {
            List<Long> peopleIds = new ArrayList<>();
            for (Person data : fromPeopleList) {
                peopleIds.add(data.id);
            }

            return peopleIds;
        }

        public List<Long> getFaceIds() {
            List<Long> faceIds = new ArrayList<>();
            for (PeopleCluster data : fromClusterList) {
                faceIds.add(data.clusterId);
            }
            return faceIds;
        }
    }
}
