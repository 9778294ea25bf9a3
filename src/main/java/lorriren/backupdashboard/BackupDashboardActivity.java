/*
 * Runs a backup dashboard screen that shows five live lists (tasks, pending items, joins, running
 * items and history), a status line and an auto-backup switch. onCreate first builds the
 * RecyclerViews and their adapters in setupViews, then subscribes to ViewModel LiveData and RxJava
 * streams whose callbacks swap the activity's list fields and ask the matching adapter to redraw.
 * The inner adapters read those outer list fields directly at bind time, so the list fields are
 * the state they share with the activity. RxJava subscriptions, including the per-row detail
 * subscriptions made while binding, are collected in one CompositeDisposable that onDestroy
 * disposes. Most methods first ask PatchProxy whether a replacement body should run, and they skip
 * their own body when it does.
 */
package lorriren.backupdashboard;

import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import lorriren.backup.BackupDetail;
import lorriren.backup.BackupEntry;
import lorriren.backup.BackupManager;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;
import lorriren.backup.JoinInfo;
import lorriren.backup.TaskInfo;
import lorriren.common.util.Logger2;
import lorriren.model.LibraryModel;
import lorriren.model.data.MediaItem2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the five list fields as shared state: each setter replaces a field and the adapter of the
 * same list reads it on its next bind, so the field and the adapter must always be swapped and
 * notified together.
 */
public class BackupDashboardActivity extends AppCompatActivity {

    /**
     * Static redirect handed to every PatchProxy check in the activity; the PatchProxy check
     * decides whether a method runs its local body or is dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeRedirect;
    private TextView statusText;
    private TextView itemsInfo;
    private TextView joinsInfo;
    private ItemViewModel itemViewModel;
    private JoinViewModel joinViewModel;
    private TaskViewModel taskViewModel;
    private RecyclerView tasksRecycler;
    private TaskAdapter taskAdapter;
    private RecyclerView itemsRecycler;
    private PendingAdapter pendingAdapter;
    private RecyclerView joinsRecycler;
    private JoinAdapter joinAdapter;
    private RecyclerView runningRecycler;
    private RunningAdapter runningAdapter;
    private RecyclerView errorRecycler;
    private HistoryAdapter historyAdapter;

    /**
     * Each list starts empty rather than null, so an adapter asked for its count before the first
     * LiveData or stream value reports zero rows.
     */
    private List<TaskInfo> tasks = new ArrayList<>();
    private List<BackupEntry> items = new ArrayList<>();
    private List<JoinInfo> joins = new ArrayList<>();
    private List<BackupEntry> runningItems = new ArrayList<>();
    private List<BackupEntry> historyItems = new ArrayList<>();
    /**
     * Owns the screen-wide subscriptions and the per-row detail subscriptions; because it is final
     * and disposed only in onDestroy, anything added to it lives until the activity ends.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports support for this call, the dispatched body replaces everything
        // below, including super.onCreate, and the method returns at once.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 475, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 475, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because setupViews looks up every RecyclerView
        // and TextView by id and would get null otherwise.
        setContentView(R.layout.activity_backup_dashboard);

        // Views and adapters are created before any observer is registered, because every setter
        // called by those observers dereferences an adapter or TextView and would throw if the
        // adapter or view were still null.
        setupViews();
        // BackupManager.init runs before any ViewModel is obtained, keeping that order for
        // whatever the ViewModels reach during their own setup.
        BackupManager.init();
        // ViewModelProviders scopes the ViewModel to this activity, so a recreated activity
        // receives the same TaskViewModel instance and its existing LiveData.
        this.taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        // LiveData delivers values only while the activity is at least started and removes this
        // observer on destroy, so no disposal is needed here.
        this.taskViewModel.getTaskList().observe(this, this::setTasks);

        this.itemViewModel = ViewModelProviders.of(this).get(ItemViewModel.class);
        // Backup items and history come from the same ItemViewModel but land in different fields,
        // feeding the pending list and the history list respectively.
        this.itemViewModel.getBackupItems().observe(this, this::setItems);
        this.itemViewModel.getBackupHistory().observe(this, this::setHistory);
        // This subscription is not tied to the activity lifecycle the way the LiveData observers
        // above are; it is disposed in onDestroy. Values are moved to the main thread before the
        // consumer sees them.
        this.disposables.add(this.itemViewModel.getPendingBackups().observeOn(AndroidSchedulers.mainThread()).subscribe(this::setRunning));

        // Join records feed both the join list and the "Joins count" label through setJoins.
        this.joinViewModel = ViewModelProviders.of(this).get(JoinViewModel.class);
        this.joinViewModel.getJoinRecords().observe(this, this::setJoins);

        ((Button) this.findViewById(R.id.addTask)).setOnClickListener(this::onAddTaskClick);
        ((Button) this.findViewById(R.id.removeTask)).setOnClickListener(this::onRemoveTaskClick);

        // Status updates are moved to the main thread before onStatus writes them to the status
        // TextView, since views may only be touched on that thread.
        this.disposables.add(this.taskViewModel.observeTaskStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onStatus));
        // The switch is kept in a local so the lambda below can capture it; it is effectively
        // final as the lambda requires.
        Switch autoSwitch = (Switch) this.findViewById(R.id.autoSwitch);
        // The switch mirrors the auto-backup flag published by BackupManager2. If the stream emits
        // during subscribe, that first value reaches the switch before the change listener below
        // is attached and so is not sent back to setAutoBackup.
        this.disposables.add(BackupManager2.getInstance().observeAutoBackup().subscribe(checked -> setAutoSwitch(autoSwitch, checked)));
        // User toggles, and later programmatic setChecked calls that actually change the state, go
        // through onAutoBackupChanged and set the flag on BackupManager2.
        autoSwitch.setOnCheckedChangeListener(BackupDashboardActivity::onAutoBackupChanged);
    }

    @Override
    protected void onDestroy() {
        // Disposing the composite cancels every stream subscription and row detail subscription
        // still held; RxJava then disposes at once anything added after this point.
        this.disposables.dispose();
        super.onDestroy();
    }

    /**
     * Takes a raw List from the task LiveData; the adapter later reads TaskInfo fields from it, so
     * every element must be a TaskInfo or binding throws a ClassCastException.
     */
    final void setTasks(List tasks) {
        this.tasks = tasks;
        this.taskAdapter.notifyDataSetChanged();
    }

    /**
     * The label shows the full size while the pending adapter caps its rows, e.g. 25 entries give
     * "Items count:25" but only ten rows. A null list would throw on size() before the field is
     * replaced.
     */
    final void setItems(List<BackupEntry> backupEntries) {
        this.itemsInfo.setText("Items count:" + backupEntries.size());
        this.items = backupEntries;
        this.pendingAdapter.notifyDataSetChanged();
    }

    /**
     * History entries are drawn by HistoryAdapter in the errorItems RecyclerView.
     */
    final void setHistory(List<BackupEntry> backupEntries) {
        this.historyItems = backupEntries;
        this.historyAdapter.notifyDataSetChanged();
    }

    /**
     * Called on the main thread through observeOn in onCreate; the throws clause lets it serve as
     * an RxJava Consumer reference.
     */
    final void setRunning(List<BackupEntry> backupEntries) throws Exception {
        this.runningItems = backupEntries;
        this.runningAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as setItems: the label counts every join while JoinAdapter draws at most ten.
     */
    final void setJoins(List<JoinInfo> joinInfos) {
        this.joinsInfo.setText("Joins count:" + joinInfos.size());
        this.joins = joinInfos;
        this.joinAdapter.notifyDataSetChanged();
    }

    /**
     * Bound to the addTask button; the work happens in enqueueMediaBackup so that method can be
     * redirected through PatchProxy on its own.
     */
    final void onAddTaskClick(View v) {
        this.enqueueMediaBackup();
    }

    /**
     * Bound to the removeTask button and forwards to clearFinished.
     */
    final void onRemoveTaskClick(View v) {
        this.clearFinished();
    }

    /**
     * Consumer for the task status stream; it only forwards to showStatus, which holds the
     * PatchProxy check.
     */
    final void onStatus(BackupStatus status) throws Exception {
        this.showStatus(status);
    }

    /**
     * Unboxes the emitted Boolean, so a null value would throw a NullPointerException inside the
     * subscription.
     */
    final static void setAutoSwitch(Switch autoSwitch, Boolean bool) throws Exception {
        autoSwitch.setChecked(bool.booleanValue());
    }

    /**
     * Static so it matches CompoundButton.OnCheckedChangeListener without capturing the activity;
     * it writes the new state straight to the BackupManager2 singleton.
     */
    final static void onAutoBackupChanged(CompoundButton compoundButton, boolean bool) {
        BackupManager2.getInstance().setAutoBackup(bool);
    }

    /**
     * Shows the status through its toString, so the text is whatever BackupStatus renders.
     */
    private void showStatus(BackupStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeRedirect, false, 476, new Class[]{BackupStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeRedirect, false, 476, new Class[]{BackupStatus.class}, Void.TYPE);
        } else {
            this.statusText.setText(status.toString());
        }
    }

    /**
     * Loads the media ids, logs how many there are, then passes them with the value 2 to
     * taskViewModel.cancelTasks.
     */
    private void enqueueMediaBackup() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 477, new Class[0], Void.TYPE);
        } else {
            List itemIds;
            try {
                // Any exception from loading, such as a missing LibraryModel, is printed and ends
                // the method before the ViewModel is called, so a failed load sends nothing.
                itemIds = this.loadMediaToBackup();
                // An empty query still gets here, logs a size of 0, and passes an empty list on to
                // cancelTasks.
                Logger2.debug("tmp", "getMediaToBeBackup：" + itemIds.size());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            this.taskViewModel.cancelTasks(2, itemIds);
        }
    }

    /**
     * Returns the ids of the media that queryMedia(9) yields from the library's media store, in
     * the order of the query result.
     */
    private List<Long> loadMediaToBackup() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 478, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 478, new Class[0], List.class);
        } else {
            LibraryModel slibModel = LibraryModel.getInstance();
            // A missing LibraryModel singleton is reported as a checked exception, which
            // enqueueMediaBackup catches, instead of surfacing as a NullPointerException later.
            if (null == slibModel) {
                throw new Exception("SLibModel null when autobackup");
            } else {
                // The query result is a raw List; each element is cast to MediaItem2 below, so any
                // other element type throws a ClassCastException that enqueueMediaBackup also
                // catches.
                List mediaItems = slibModel.mediaStore().queryMedia(9);
                ArrayList ids = new ArrayList();
                Iterator iterator = mediaItems.iterator();

                // Copies each item's id into a new list boxed as Long, so the caller never holds
                // the query's own list; three items with ids 4, 7 and 9 yield [4, 7, 9].
                while (iterator.hasNext()) {
                    MediaItem2 mediaItem = (MediaItem2) iterator.next();
                    ids.add(Long.valueOf(mediaItem.id));
                }
                return ids;
            }
        }
    }

    /**
     * Delegates to TaskViewModel so the task LiveData can publish the trimmed list, which then
     * reaches setTasks.
     */
    private void clearFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 479, new Class[0], Void.TYPE);
        } else {
            this.taskViewModel.clearFinishedTasks();
        }
    }

    /**
     * Wires each of the five RecyclerViews with a vertical LinearLayoutManager and its adapter,
     * and looks up the three TextViews the setters write to.
     */
    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 480, new Class[0], Void.TYPE);
        } else {
            this.tasksRecycler = (RecyclerView) this.findViewById(R.id.tasks);
            this.tasksRecycler.setLayoutManager(new LinearLayoutManager(this));
            // The activity is passed as the Context so each adapter builds its LayoutInflater from
            // it.
            this.taskAdapter = new BackupDashboardActivity.TaskAdapter(this);
            this.tasksRecycler.setAdapter(this.taskAdapter);
            this.itemsRecycler = (RecyclerView) this.findViewById(R.id.items);
            this.itemsRecycler.setLayoutManager(new LinearLayoutManager(this));
            this.pendingAdapter = new BackupDashboardActivity.PendingAdapter(this);
            this.itemsRecycler.setAdapter(this.pendingAdapter);
            this.itemsInfo = (TextView) this.findViewById(R.id.itemsInfo);
            this.joinsRecycler = (RecyclerView) this.findViewById(R.id.joins);
            this.joinsRecycler.setLayoutManager(new LinearLayoutManager(this));
            this.joinAdapter = new BackupDashboardActivity.JoinAdapter(this);
            this.joinsRecycler.setAdapter(this.joinAdapter);
            this.joinsInfo = (TextView) this.findViewById(R.id.joinsInfo);
            this.statusText = (TextView) this.findViewById(R.id.status);
            // Running items get their own adapter, which starts a detail subscription for each
            // bound row.
            this.runningRecycler = (RecyclerView) this.findViewById(R.id.runningItems);
            this.runningRecycler.setLayoutManager(new LinearLayoutManager(this));
            this.runningAdapter = new RunningAdapter(this);
            this.runningRecycler.setAdapter(this.runningAdapter);
            // The errorItems view is the one that displays the history list through
            // HistoryAdapter.
            this.errorRecycler = (RecyclerView) this.findViewById(R.id.errorItems);
            this.errorRecycler.setLayoutManager(new LinearLayoutManager(this));
            this.historyAdapter = new HistoryAdapter(this);
            this.errorRecycler.setAdapter(this.historyAdapter);
        }
    }

    /**
     * Inner, non-static adapter that reads the activity's tasks field each time it binds or
     * counts, so it always reflects the list last passed to setTasks.
     */
    public class TaskAdapter extends RecyclerView.Adapter<BackupDashboardActivity.TaskAdapter.TaskViewHolder> {
        public static ChangeQuickRedirect patchRedirect;
        final private LayoutInflater inflater;


        public TaskAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Falls back to inflating item_text without attaching it to the parent, as RecyclerView
         * requires, when PatchProxy has no replacement.
         */
        public BackupDashboardActivity.TaskAdapter.TaskViewHolder createHolder(ViewGroup parent, int viewType) {
            return PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 514, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.TaskAdapter.TaskViewHolder.class) ? (BackupDashboardActivity.TaskAdapter.TaskViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 514, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.TaskAdapter.TaskViewHolder.class) : new BackupDashboardActivity.TaskAdapter.TaskViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
        }

        /**
         * Fills a row from tasks at this position; RecyclerView only passes positions below
         * getItemCount, which is the full list size here.
         */
        public void bindHolder(BackupDashboardActivity.TaskAdapter.TaskViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, patchRedirect, false, 515, new Class[]{BackupDashboardActivity.TaskAdapter.TaskViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, patchRedirect, false, 515, new Class[]{BackupDashboardActivity.TaskAdapter.TaskViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Each row shows, for example, "t1|type:3" for task id t1 with type 3; the string
                // concatenation turns a null field into the text "null".
                holder.titleView.setText(BackupDashboardActivity.this.tasks.get(position).taskId + "|type:" + BackupDashboardActivity.this.tasks.get(position).type);
                holder.infoView.setText("" + BackupDashboardActivity.this.tasks.get(position).description);
                // The task id is stored on the button so the shared click handler knows which task
                // the tapped row holds; TaskViewHolder casts it back to String, so taskId must be
                // a String.
                holder.actionButton.setTag(BackupDashboardActivity.this.tasks.get(position).taskId);
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 516, new Class[0], Integer.TYPE)) {
                return (int)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 516, new Class[0], Integer.TYPE);
            } else {
                // Guards against a null list; unlike two of the other adapters, this one shows
                // every task with no cap.
                return BackupDashboardActivity.this.tasks != null ? BackupDashboardActivity.this.tasks.size() : 0;
            }
        }

        /**
         * Both framework callbacks delegate to createHolder and bindHolder, where the PatchProxy
         * checks sit.
         */
        @Override
        public BackupDashboardActivity.TaskAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BackupDashboardActivity.TaskAdapter.TaskViewHolder holder, int position) {
            this.bindHolder(holder, position);
        }

        /**
         * Inner class of the inner adapter, so it can reach the activity's taskViewModel through
         * the qualified this.
         */
        public class TaskViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView infoView;
            Button actionButton;

            /**
             * Reads the task id from the button tag that bindHolder set, so it removes the task
             * currently bound to this row even after the holder has been recycled.
             */
            final public void onRemoveClick(View view) {
                BackupDashboardActivity.this.taskViewModel.removeTask((String) view.getTag());
            }

            TaskViewHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.title);
                this.infoView = (TextView) view.findViewById(R.id.info);
                this.actionButton = (Button) view.findViewById(R.id.btn);
                // The listener is attached once when the holder is created; per-row data reaches
                // it only through the tag.
                this.actionButton.setOnClickListener(this::onRemoveClick);
            }
        }
    }

    /**
     * Shows pending backup entries and, for each bound row, subscribes to a detail stream whose
     * values overwrite the row's info text.
     */
    public class PendingAdapter extends RecyclerView.Adapter<BackupDashboardActivity.PendingAdapter.PendingViewHolder> {
        public static ChangeQuickRedirect patchRedirect;
        final private LayoutInflater inflater;


        public PendingAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public BackupDashboardActivity.PendingAdapter.PendingViewHolder createHolder(ViewGroup parent, int viewType) {
            return PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 495, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.PendingAdapter.PendingViewHolder.class) ? (BackupDashboardActivity.PendingAdapter.PendingViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 495, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.PendingAdapter.PendingViewHolder.class) : new BackupDashboardActivity.PendingAdapter.PendingViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
        }

        /**
         * Binds id, message and cancel tag, then swaps the row's detail subscription: the old
         * handle in infoView's tag is cancelled and a new one is started for the current entry.
         */
        public void bindHolder(BackupDashboardActivity.PendingAdapter.PendingViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, patchRedirect, false, 496, new Class[]{BackupDashboardActivity.PendingAdapter.PendingViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, patchRedirect, false, 496, new Class[]{BackupDashboardActivity.PendingAdapter.PendingViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                holder.titleView.setText("" + BackupDashboardActivity.this.items.get(position).id);
                holder.infoView.setText("" + BackupDashboardActivity.this.items.get(position).message);
                // The entry id goes on the button for onCancelClick, which casts it back to Long.
                holder.actionButton.setTag(BackupDashboardActivity.this.items.get(position).id);
                // Cancel the detail subscription left over from the previous binding of this view
                Disposable subscription = (Disposable) holder.infoView.getTag();
                // Disposing stops updates from the earlier entry reaching this recycled row.
                // delete then takes the handle out of the composite without disposing it again, so
                // the composite does not keep stale handles.
                if (null != subscription) {
                    subscription.dispose();
                    BackupDashboardActivity.this.disposables.delete(subscription);
                }

                // The stream is moved to the main thread before onNext writes to the TextView; its
                // handle arrives in onSubscribe, which is where it is stored.
                BackupDashboardActivity.this.itemViewModel.getBackupDetail(BackupDashboardActivity.this.items.get(position).id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSubscribe(Disposable subscription) {
                        if (PatchProxy.isSupport(new Object[]{subscription}, this, patchRedirect, false, 498, new Class[]{Disposable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{subscription}, this, patchRedirect, false, 498, new Class[]{Disposable.class}, Void.TYPE);
                        } else {
                            // Keeping the handle in the info view's tag is what lets the next bind
                            // of this holder cancel it. A holder that is never rebound keeps its
                            // subscription until the activity is destroyed.
                            holder.infoView.setTag(subscription);
                            BackupDashboardActivity.this.disposables.add(subscription);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        this.showDetail((BackupDetail) o);
                    }

                    public void showDetail(BackupDetail detail) {
                        if (PatchProxy.isSupport(new Object[]{detail}, this, patchRedirect, false, 499, new Class[]{BackupDetail.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{detail}, this, patchRedirect, false, 499, new Class[]{BackupDetail.class}, Void.TYPE);
                        } else {
                            // The detail text replaces the message set during binding, so the row
                            // shows the message only until the first detail arrives.
                            holder.infoView.setText(detail.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 500, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 500, new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            Logger2.debug("tmp", "bindview.onError:" + error.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 501, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 501, new Class[0], Void.TYPE);
                        } else {
                            Logger2.debug("tmp", "bindview.onComplete:");
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows; otherwise the count is the size capped at ten, e.g.
            // 3 entries give 3 rows and 25 give 10.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 497, new Class[0], Integer.TYPE)) {
                return (int)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 497, new Class[0], Integer.TYPE);
            } else {
                // Show at most 10 entries
                return BackupDashboardActivity.this.items != null ? (BackupDashboardActivity.this.items.size() > 10 ? 10 : BackupDashboardActivity.this.items.size()) : 0;
            }
        }

        @Override
        public BackupDashboardActivity.PendingAdapter.PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BackupDashboardActivity.PendingAdapter.PendingViewHolder holder, int position) {
            this.bindHolder(holder, position);
        }

        /**
         * Holds the row views; infoView's tag carries the detail subscription while the button's
         * tag carries the entry id.
         */
        public class PendingViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView infoView;
            Button actionButton;

            PendingViewHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.title);
                this.infoView = (TextView) view.findViewById(R.id.info);
                this.actionButton = (Button) view.findViewById(R.id.btn);
                // One listener per holder; the entry it acts on is read from the tag at click
                // time.
                this.actionButton.setOnClickListener(this::onCancelClick);
            }

            /**
             * Cancels the backup whose id bindHolder last stored on this button.
             */
            final void onCancelClick(View view) {
                BackupDashboardActivity.this.itemViewModel.cancelBackup((Long) view.getTag());
            }
        }
    }

    /**
     * Shows join records as key:value text and caps the list at ten rows, reading the activity's
     * joins field.
     */
    public class JoinAdapter extends RecyclerView.Adapter<BackupDashboardActivity.JoinAdapter.JoinViewHolder> {
        public static ChangeQuickRedirect patchRedirect;
        private final LayoutInflater inflater;

        public JoinAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public BackupDashboardActivity.JoinAdapter.JoinViewHolder createHolder(ViewGroup parent, int viewType) {
            return PatchProxy.isSupport(new Object[]{parent, viewType}, this, patchRedirect, false, 503, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.JoinAdapter.JoinViewHolder.class) ? (BackupDashboardActivity.JoinAdapter.JoinViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, patchRedirect, false, 503, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.JoinAdapter.JoinViewHolder.class) : new BackupDashboardActivity.JoinAdapter.JoinViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
        }

        public void bindHolder(BackupDashboardActivity.JoinAdapter.JoinViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, patchRedirect, false, 504, new Class[]{BackupDashboardActivity.JoinAdapter.JoinViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, patchRedirect, false, 504, new Class[]{BackupDashboardActivity.JoinAdapter.JoinViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Only the title is filled, e.g. key "a" and value 5 give "a:5"; infoView is never
                // set here and keeps whatever text the item_text layout gives it.
                holder.titleView.setText(BackupDashboardActivity.this.joins.get(position).key + ":" + BackupDashboardActivity.this.joins.get(position).value);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows; 4 joins give 4 rows and 12 give 10.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 505, new Class[0], Integer.TYPE)) {
                return (int)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 505, new Class[0], Integer.TYPE);
            } else {
                // Show at most 10 entries
                return BackupDashboardActivity.this.joins != null ? (BackupDashboardActivity.this.joins.size() > 10 ? 10 : BackupDashboardActivity.this.joins.size()) : 0;
            }
        }

        @Override
        public BackupDashboardActivity.JoinAdapter.JoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BackupDashboardActivity.JoinAdapter.JoinViewHolder holder, int position) {
            this.bindHolder(holder, position);
        }

        /**
         * Has no button field, so the btn view in item_text gets no listener or tag from this
         * adapter.
         */
        public class JoinViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView infoView;

            JoinViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.title);
                infoView = (TextView) view.findViewById(R.id.info);
            }
        }
    }

    /**
     * Same binding and detail-subscription scheme as PendingAdapter but over runningItems and with
     * no row cap.
     */
    public class RunningAdapter extends RecyclerView.Adapter<BackupDashboardActivity.RunningAdapter.RunningViewHolder> {
        public static ChangeQuickRedirect patchRedirect;
        final private LayoutInflater inflater;

        public RunningAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public BackupDashboardActivity.RunningAdapter.RunningViewHolder createHolder(ViewGroup parent, int viewType) {
            return PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 506, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.RunningAdapter.RunningViewHolder.class) ? (BackupDashboardActivity.RunningAdapter.RunningViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 506, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.RunningAdapter.RunningViewHolder.class) : new BackupDashboardActivity.RunningAdapter.RunningViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
        }

        /**
         * Reads runningItems at bind time, so a list swapped by setRunning takes effect on the
         * next bind after notifyDataSetChanged.
         */
        public void bindHolder(BackupDashboardActivity.RunningAdapter.RunningViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, patchRedirect, false, 507, new Class[]{BackupDashboardActivity.RunningAdapter.RunningViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, patchRedirect, false, 507, new Class[]{BackupDashboardActivity.RunningAdapter.RunningViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // The id is read once and reused for the title, the button tag and the detail
                // query, so all three refer to the same entry.
                Long id = runningItems.get(position).id;
                holder.titleView.setText("" + id);
                holder.infoView.setText("" + runningItems.get(position).message);
                holder.actionButton.setTag(id);
                // Cancel the detail subscription left over from the previous binding of this view
                Disposable subscription = (Disposable) holder.infoView.getTag();
                // Disposing first matters because delete only removes the handle from the
                // composite and does not stop the old subscription.
                if (null != subscription) {
                    subscription.dispose();
                    disposables.delete(subscription);
                }

                // Started after the old handle is released, so at most one detail subscription per
                // holder is held through its tag.
                itemViewModel.getBackupDetail(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSubscribe(Disposable subscription) {
                        if (PatchProxy.isSupport(new Object[]{subscription}, this, patchRedirect, false, 509, new Class[]{Disposable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{subscription}, this, patchRedirect, false, 509, new Class[]{Disposable.class}, Void.TYPE);
                        } else {
                            // Storing the handle on infoView's tag is what the next bind of this
                            // holder uses to cancel it.
                            holder.infoView.setTag(subscription);
                            disposables.add(subscription);
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        this.showDetail((BackupDetail) o);
                    }

                    public void showDetail(BackupDetail backupDetail) {
                        if (PatchProxy.isSupport(new Object[]{backupDetail}, this, patchRedirect, false, 510, new Class[]{BackupDetail.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{backupDetail}, this, patchRedirect, false, 510, new Class[]{BackupDetail.class}, Void.TYPE);
                        } else {
                            holder.infoView.setText(backupDetail.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 511, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 511, new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            Logger2.debug("tmp", "bindview.onError:" + error.toString());
                        }

                    }

                    @Override
                    public void onComplete() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 512, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 512, new Class[0], Void.TYPE);
                        } else {
                            Logger2.debug("tmp", "bindview.onComplete:");
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 508, new Class[0], Integer.TYPE)) {
                return (int)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 508, new Class[0], Integer.TYPE);
            } else {
                // Every running entry is shown, and a null list gives zero rows.
                return runningItems != null ? (runningItems.size()) : 0;
            }
        }

        @Override
        public BackupDashboardActivity.RunningAdapter.RunningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BackupDashboardActivity.RunningAdapter.RunningViewHolder holder, int position) {
            this.bindHolder(holder, position);
        }

        /**
         * The button's listener is attached once, and it cancels whichever entry id the last bind
         * stored on the button.
         */
        public class RunningViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView infoView;
            Button actionButton;

            RunningViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.title);
                infoView = (TextView) view.findViewById(R.id.info);
                actionButton = (Button) view.findViewById(R.id.btn);
                actionButton.setOnClickListener(this::onCancelClick);
            }

            /**
             * Casts the tag to Long, which matches the boxed id that bindHolder stores.
             */
            final void onCancelClick(View btn) {
                itemViewModel.cancelBackup((Long) btn.getTag());
            }
        }
    }

    /**
     * Shows history entries from the activity's historyItems field with their detail text and no
     * row cap; it starts no detail subscriptions.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<BackupDashboardActivity.HistoryAdapter.HistoryViewHolder> {
        public static ChangeQuickRedirect patchRedirect;
        final private LayoutInflater inflater;

        public HistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public BackupDashboardActivity.HistoryAdapter.HistoryViewHolder createHolder(ViewGroup parent, int viewType) {
            return PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 491, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.HistoryAdapter.HistoryViewHolder.class) ? (BackupDashboardActivity.HistoryAdapter.HistoryViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, patchRedirect, false, 491, new Class[]{ViewGroup.class, Integer.TYPE}, BackupDashboardActivity.HistoryAdapter.HistoryViewHolder.class) : new BackupDashboardActivity.HistoryAdapter.HistoryViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
        }

        /**
         * Unlike the running and pending rows, the info text here comes from the entry's own
         * detail field, not from a stream.
         */
        public void bindHolder(BackupDashboardActivity.HistoryAdapter.HistoryViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, patchRedirect, false, 492, new Class[]{BackupDashboardActivity.HistoryAdapter.HistoryViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, patchRedirect, false, 492, new Class[]{BackupDashboardActivity.HistoryAdapter.HistoryViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                Long id = historyItems.get(position).id;
                holder.titleView.setText("" + id);
                // String concatenation renders a null detail as the text "null".
                holder.infoView.setText("" + historyItems.get(position).detail);
                holder.actionButton.setTag(id);
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 493, new Class[0], Integer.TYPE)) {
                return (int)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 493, new Class[0], Integer.TYPE);
            } else {
                // A null list yields zero rows; otherwise every history entry is listed.
                return historyItems != null ? (historyItems.size()) : 0;
            }
        }

        @Override
        public BackupDashboardActivity.HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BackupDashboardActivity.HistoryAdapter.HistoryViewHolder holder, int position) {
            this.bindHolder(holder, position);
        }

        /**
         * Its button is wired like the other lists, so a history row can also request cancellation
         * by id.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView infoView;
            Button actionButton;

           HistoryViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.title);
                infoView = (TextView) view.findViewById(R.id.info);
                actionButton = (Button) view.findViewById(R.id.btn);
                actionButton.setOnClickListener(this::onCancelClick);
            }

             /**
              * Sends the id that bindHolder stored on this button to itemViewModel.cancelBackup,
              * the same call the pending and running rows use.
              */
             final void onCancelClick(View btn) {
                 itemViewModel.cancelBackup((Long) btn.getTag());
             }

        }
    }
}
