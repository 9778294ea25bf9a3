/*
 * Hosts the add-people grid: it sets up a three-column staggered list with a PeopleAddAdapter and
 * reacts to the adapter's subjects. A tap opens that person, while a long press starts a support
 * action mode with an Add item. Each selection change checks again whether any person is still
 * selected and ends the action mode when none is. Pressing Add logs the counts and emits the
 * adapter's selection map on selectionSubject. actionMode and addMenuItem are set only once the
 * action mode callback runs, so code using them checks for null.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import androidx.collection.LongSparseArray;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import androidx.appcompat.view.ActionMode;
import lorriren.Analytics2;
import lorriren.Analytics2;
import lorriren.Navigator2;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.TitleFormatter;
import lorriren.model.data.Person;
import lorriren.presentation.ui.BaseScreen;

import java.util.List;

public class PeopleAddScreen extends BaseScreen {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Emits the adapter's own selectedMap, not a copy, when Add is pressed, so it reflects any
     * later change the adapter makes to that map.
     */
    public final PublishSubject<LongSparseArray<Boolean>> selectionSubject = PublishSubject.create();
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private final Activity activity;
    private PeopleAddAdapter adapter;
    /**
     * Set in onPrepareActionMode and used by exitActionMode to finish the mode.
     */
    private ActionMode actionMode;
    /**
     * Created in onCreateActionMode; null until an action mode has started.
     */
    private MenuItem addMenuItem;

    public PeopleAddScreen(Activity activity, View view) {
        this.activity = activity;
        // Views must be bound before setupList, which uses list.
        ButterKnife.bind(this, view);
        this.setupList();
    }

    public void setPeople(List<Person> people) {
        if (PatchProxy.isSupport(new Object[]{people}, this, changeRedirect, false, 11582, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{people}, this, changeRedirect, false, 11582, new Class[]{List.class}, Void.TYPE);
        } else {
            // The adapter's setPeople does not notify, hence the explicit full refresh; it also
            // clears any selection.
            this.adapter.setPeople(people);
            this.adapter.notifyDataSetChanged();
        }

    }

    private void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11583, new Class[0], Void.TYPE);
        } else {
            // Three columns match the padding in PeopleAddAdapter.buildItems, and the adapter's
            // bind code casts to this manager's LayoutParams.
            this.list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            this.adapter = new PeopleAddAdapter(this.activity);
            this.list.setAdapter(this.adapter);
            this.subscribe(this.adapter.selectionModeSubject, this::onSelectionChanged);
            this.subscribe(this.adapter.selectionStartSubject, this::onSelectionStarted);
            this.subscribe(this.adapter.peopleClickSubject, this::onPeopleClicked);
        }

    }

    final void onSelectionChanged(Boolean isInSelectionMode) {
        // Menu state is refreshed first; after a fresh long press the map holds a true entry, so
        // the action mode is not ended before startActionMode runs.
        this.updateMenuState();
        if (isInSelectionMode) {
            this.startActionMode();
        } else {
            this.exitActionMode();
        }

    }

    final void onSelectionStarted(Void v) {
        // Runs after every toggle; if the last selected person was unchecked, updateMenuState ends
        // selection mode.
        this.updateMenuState();
    }

    final void onPeopleClicked(Long peopleId) {
        Analytics2.logEvent("clickPeople", peopleId, "hiddenList");
        Navigator2.openPeople(this.activity, peopleId, true, 1, "list");
    }

    private void updateMenuState() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11584, new Class[0], Void.TYPE);
        } else {
            LongSparseArray<Boolean> selectedMap = this.adapter.getSelectedMap();
            if (this.addMenuItem != null) {
                // Enabled when the map has any entry, even only false ones; the check below then
                // ends the action mode in that case.
                this.addMenuItem.setEnabled(selectedMap.size() != 0);
            }

            // Selection ends when no entry is true, for example a map {12: false} after one person
            // is toggled on and then off.
            if (selectedMap == null || selectedMap.size() == 0 || !this.hasSelection(selectedMap)) {
                this.exitActionMode();
            }

        }
    }

    /**
     * Returns true as soon as one entry is true; an empty map returns false.
     */
    private boolean hasSelection(LongSparseArray<Boolean> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeRedirect, false, 11585, new Class[]{LongSparseArray.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{map}, this, changeRedirect, false, 11585, new Class[]{LongSparseArray.class}, Boolean.TYPE);
        } else {
            int size = map.size();

            for (int i = 0; i < size; ++i) {
                if (map.valueAt(i)) {
                    return true;
                }
            }

            return false;
        }
    }

    public void startActionMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11586, new Class[0], Void.TYPE);
        } else {
            // The adapter's mode changes first, so the grid shows check boxes even if the activity
            // is not an AppCompatActivity and no action mode appears.
            this.adapter.enterSelectionMode();
            if (this.activity instanceof AppCompatActivity) {
                ((AppCompatActivity) this.activity).startSupportActionMode(new ActionMode.Callback() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        if (PatchProxy.isSupport(new Object[]{mode, menu}, this, changeRedirect, false, 11591, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{mode, menu}, this, changeRedirect, false, 11591, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE);
                        } else {
                            // The item is given no id and is matched later by its title.
                            PeopleAddScreen.this.addMenuItem = menu.add(PeopleAddScreen.this.activity.getString(R.string.general_add));
                            PeopleAddScreen.this.addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                            return true;
                        }
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        if (PatchProxy.isSupport(new Object[]{mode, menu}, this, changeRedirect, false, 11592, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{mode, menu}, this, changeRedirect, false, 11592, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE);
                        } else {
                            // Keeps the live mode so exitActionMode can finish it.
                            PeopleAddScreen.this.actionMode = mode;
                            PeopleAddScreen.this.actionMode.setTitle(TitleFormatter.format(PeopleAddScreen.this.activity, R.string.people_navBar_selectPeopleToShow_title));
                            LongSparseArray<Boolean> selectedMap = PeopleAddScreen.this.adapter.getSelectedMap();
                            if (PeopleAddScreen.this.addMenuItem != null) {
                                PeopleAddScreen.this.addMenuItem.setEnabled(selectedMap.size() != 0);
                            }

                            return true;
                        }
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        if (PatchProxy.isSupport(new Object[]{actionMode, menuItem}, this, changeRedirect, false, 11593, new Class[]{ActionMode.class, MenuItem.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{actionMode, menuItem}, this, changeRedirect, false, 11593, new Class[]{ActionMode.class, MenuItem.class}, Boolean.TYPE);
                        } else {
                            // Only the Add item is handled; other items are consumed without
                            // action.
                            if (menuItem.getTitle().equals(PeopleAddScreen.this.activity.getString(R.string.general_add))) {
                                LongSparseArray<Boolean> map = PeopleAddScreen.this.adapter.getSelectedMap();
                                int selectedCount = 0;
                                for (int i = 0; i < map.size(); ++i) {
                                    // Counts only true entries, since deselected people stay in
                                    // the map as false.
                                    if (Boolean.TRUE.equals(map.valueAt(i))) {
                                        ++selectedCount;
                                    }
                                }
                                Analytics2.logAddPeople(selectedCount, PeopleAddScreen.this.adapter.getPeople().size());
                                PeopleAddScreen.this.selectionSubject.onNext(map);
                            }

                            return true;
                        }
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        if (PatchProxy.isSupport(new Object[]{mode}, this, changeRedirect, false, 11594, new Class[]{ActionMode.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mode}, this, changeRedirect, false, 11594, new Class[]{ActionMode.class}, Void.TYPE);
                        } else {
                            // Closing the bar any other way, such as with the back button, also
                            // leaves adapter selection mode and clears selections.
                            PeopleAddScreen.this.exitActionMode();
                        }

                    }
                });
            }

        }
    }

    /**
     * A repeated call finds the adapter already browsing, so no second rebind happens.
     */
    public void exitActionMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11587, new Class[0], Void.TYPE);
        } else {
            this.adapter.exitSelectionMode();
            if (this.actionMode != null) {
                // Finishing triggers onDestroyActionMode, which calls this method again; by then
                // the adapter is already in browse mode.
                this.actionMode.finish();
            }

        }
    }
}
