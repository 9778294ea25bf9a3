/*
 * Debug screen that shows the live state of the backup subsystem and lets a tester start or cancel
 * backups. onCreate sets up four vertical lists, each drawn by an inner adapter that reads one of
 * the activity's list fields. RxJava subscriptions replace those fields on the main thread and
 * then call notifyDataSetChanged, so every bind reads the newest list through the outer instance.
 * The add button and the per-row buttons build BackupRequest objects and send them to the same
 * BackupFacade, while a status line and an auto-backup switch mirror the facade's state. Every
 * subscription goes into one CompositeDisposable that onDestroy disposes.
 */
package cn.lorriren.appcommon.debugpage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.backup.BackupManager;
import app.backup.BackupProgress;
import app.backup.BackupRequest;
import app.backup.BackupTarget;
import app.backup.DownloadTask;
import app.backup.TaskSnapshot;
import app.backup.TaskStatusSnapshot;
import app.backup.facade.BackupFacade;
import app.main.common.R;
import app.space.SpaceContext;
import app.router.Route;
import app.router.Router;
import app.space.ui2.SpaceContextWrapperApi;
import app.util3.Logger2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BackupDashboardActivity extends AbsToolbarActivity {
   public RecyclerView tasksView;
   public BackupDashboardActivity.TaskAdapter taskAdapter;
   /**
    * Task snapshots drawn by TaskAdapter; the subscription swaps in a whole new list rather than
    * editing this one.
    */
   public List<TaskStatusSnapshot> tasks = new ArrayList();
   public RecyclerView itemsView;
   public BackupDashboardActivity.ItemAdapter itemAdapter;
   /**
    * Full backup item list; ItemAdapter draws only its first ten entries, while itemsInfoView
    * shows the full count.
    */
   public List<DownloadTask> items = new ArrayList();
   public TextView itemsInfoView;
   /**
    * Set in onCreate and read by every button handler on this screen, including the ones inside
    * the adapters.
    */
   public BackupFacade taskManager;
   public TextView statusView;
   public RecyclerView runningItemsView;
   public BackupDashboardActivity.RunningItemAdapter runningAdapter;
   /**
    * Waiting items from the item manager, drawn by RunningItemAdapter.
    */
   public List<TaskSnapshot> runningItems = new ArrayList();
   public RecyclerView errorItemsView;
   public BackupDashboardActivity.ErrorItemAdapter errorAdapter;
   /**
    * Failed items, drawn by ErrorItemAdapter.
    */
   public List<DownloadTask> errorItems = new ArrayList();
   /**
    * Holds each subscription made in onCreate, so one dispose call in onDestroy stops them all.
    */
   private final CompositeDisposable disposables = new CompositeDisposable();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before the findViewById calls below, which would otherwise return
      // null.
      this.setContentView(R.layout.activity_backup_dashboard);
      this.tasksView = (RecyclerView)this.findViewById(R.id.tasks);
      // false keeps the normal, non-reversed order.
      // The other three lists use the same settings.
      this.tasksView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      this.taskAdapter = new BackupDashboardActivity.TaskAdapter(this);
      this.tasksView.setAdapter(this.taskAdapter);
      this.itemsView = (RecyclerView)this.findViewById(R.id.items);
      this.itemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      this.itemAdapter = new BackupDashboardActivity.ItemAdapter(this);
      this.itemsView.setAdapter(this.itemAdapter);
      this.itemsInfoView = (TextView)this.findViewById(R.id.itemsInfo);
      this.statusView = (TextView)this.findViewById(R.id.status);
      this.runningItemsView = (RecyclerView)this.findViewById(R.id.runningItems);
      this.runningItemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      this.runningAdapter = new BackupDashboardActivity.RunningItemAdapter(this);
      this.runningItemsView.setAdapter(this.runningAdapter);
      this.errorItemsView = (RecyclerView)this.findViewById(R.id.errorItems);
      this.errorItemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      this.errorAdapter = new BackupDashboardActivity.ErrorItemAdapter(this);
      this.errorItemsView.setAdapter(this.errorAdapter);
      // The facade must be fetched before the subscriptions and click handlers below, because they
      // all go through it.
      this.taskManager = this.getSpaceComponent2().backupFacade();
      // Each emission replaces the list reference. The adapter reads the field at bind time, so
      // the swap plus notifyDataSetChanged is enough to redraw, and observeOn keeps both steps on
      // the UI thread.
      this.disposables.add(this.taskManager.backupMgr.backupTaskMgr.taskListSubject.observeOn(AndroidSchedulers.mainThread()).subscribe((taskList) -> {
         this.tasks = taskList;
         this.taskAdapter.notifyDataSetChanged();
      }));
      this.disposables.add(this.taskManager.getAllItems().observeOn(AndroidSchedulers.mainThread()).subscribe((list) -> {
         // The label counts the whole list, even though the list below shows at most ten rows.
         this.itemsInfoView.setText("BackupItems count:" + list.size());
         this.items = list;
         this.itemAdapter.notifyDataSetChanged();
      }));
      this.disposables.add(this.taskManager.getErrorItems().observeOn(AndroidSchedulers.mainThread()).subscribe((list) -> {
         this.errorItems = list;
         this.errorAdapter.notifyDataSetChanged();
      }));
      // Items waiting in the item manager feed the list labelled as running.
      this.disposables.add(this.taskManager.backupItemMgr.getWaitingItemsSubject().observeOn(AndroidSchedulers.mainThread()).subscribe((list) -> {
         this.runningItems = list;
         this.runningAdapter.notifyDataSetChanged();
      }));
      ((Button)this.findViewById(R.id.addTask)).setOnClickListener((v) -> {
         List<BackupTarget> media;
         // If the asset query throws, the click ends after printing the stack trace, and no
         // request is sent.
         try {
            media = this.getMediaToBeBackup();
            Logger2.debug("BackupDashboardActivity", "getMediaToBeBackup：" + media.size());
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }

         BackupRequest request = BackupRequest.create();
         request.setTargets(media);
         // Every request from this button is flagged for mobile backup, and its targets come from
         // getMediaToBeBackup, so one click queues at most one asset.
         boolean useMobileBackup = true;
         request.mobile = useMobileBackup;
         this.taskManager.handleBackupRequest(request, false);
      });
      BackupManager backupMgr = this.taskManager.backupMgr;
      // combineLatest emits only after all four sources (top task, task list, running status and
      // completed items) have each emitted at least once. After that it emits again on any new
      // value and builds a fresh BackupProgress from the latest four. The completed-items stream
      // is turned into an Observable with toObservable so it can join the others.
      Observable<BackupProgress> backupStatusSnowObservable = Observable.combineLatest(backupMgr.backupTaskMgr.topTaskSubject, backupMgr.backupTaskMgr.taskListSubject, backupMgr.backupItemMgr.getRunningStatusSubject(), backupMgr.backupItemMgr.observeCompletedItems().toObservable(), BackupProgress::new);
      this.disposables.add(backupStatusSnowObservable.observeOn(AndroidSchedulers.mainThread()).subscribe((backupStatus) -> {
         this.statusView.setText(backupStatus.toString());
      }));
      Switch autoBackupSwitch = (Switch)this.findViewById(R.id.autoSwitch);
      // Once the listener below is attached, setting the switch from this flag to a different
      // state also fires that listener, which writes the same value back through
      // setAutoBackupEnabled.
      this.disposables.add(this.taskManager.observeAutoBackupEnabled().subscribe((autoBackupEnabled) -> {
         autoBackupSwitch.setChecked(autoBackupEnabled);
      }));
      // Each toggle by the user is written straight to the facade.
      autoBackupSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
         this.taskManager.setAutoBackupEnabled(isChecked);
      });
   }

   @Override
   protected void onDestroy() {
      // Disposing before super.onDestroy stops any callback from touching the views and adapters
      // of an activity that is being destroyed.
      this.disposables.dispose();
      super.onDestroy();
   }

   // Collects at most one local-only asset to queue for backup.
   public final List<BackupTarget> getMediaToBeBackup() {
      // The query is limited to assets that exist only locally in this activity's space context.
      List<AssetEntry> entries = this.getSpaceComponent2().assetQueryManager().queryAll(AssetQuery.create(this.getSpaceContext()).filterLocalOnly());
      List<BackupTarget> result = new ArrayList();
      int i = 0;

      // The loop stops at the smaller of max and the entry count. With 0 entries the result is
      // empty; with 5 entries only entries.get(0) is used.
      for(int max = 1; i < max && i < entries.size(); ++i) {
         AssetEntry entry = entries.get(i);
         // Each target pairs the asset's local id with its resource path.
         result.add(new BackupTarget(entry.asset.getLocalId(), entry.getResourcePath()));
      }

      return result;
   }

   /**
    * Draws one text row per TaskStatusSnapshot in the outer tasks field.
    */
   public class TaskAdapter extends RecyclerView.Adapter<BackupDashboardActivity.TaskAdapter.TaskViewHolder> {
      public final LayoutInflater inflater;

      public TaskAdapter(Context context) {
         this.inflater = LayoutInflater.from(context);
      }

      @Override
      public BackupDashboardActivity.TaskAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return new BackupDashboardActivity.TaskAdapter.TaskViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
      }

      @Override
      public void onBindViewHolder(BackupDashboardActivity.TaskAdapter.TaskViewHolder holder, int position) {
         TaskStatusSnapshot task = BackupDashboardActivity.this.tasks.get(position);
         holder.titleView.setText(task.taskId + "|type:" + task.type);
         // For example, a task with 3 of 5 assets remaining and 1 error shows
         // "state:…|reason:…|3/5|err:1".
         holder.infoView.setText("state:" + task.state + "|reason:" + task.reason + "|" + task.remainAssetIds.size() + "/" + task.assetIds.size() + "|err:" + task.errorAssetIds.size());
         // The button's tag holds the task id of the row currently bound to this holder.
         holder.actionButton.setTag(task.taskId);
      }

      @Override
      public int getItemCount() {
         // A null list yields zero rows instead of throwing.
         return BackupDashboardActivity.this.tasks == null ? 0 : BackupDashboardActivity.this.tasks.size();
      }

      public class TaskViewHolder extends RecyclerView.ViewHolder {
         public TextView titleView;
         public TextView infoView;
         public Button actionButton;

         public TaskViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.title);
            this.infoView = (TextView)itemView.findViewById(R.id.info);
            this.actionButton = (Button)itemView.findViewById(R.id.btn);
            this.actionButton.setOnClickListener((v) -> {

            });
         }
      }
   }

   /**
    * Draws failed DownloadTasks with their error codes; each row's button asks the facade to
    * cancel that id.
    */
   public class ErrorItemAdapter extends RecyclerView.Adapter<BackupDashboardActivity.ErrorItemAdapter.ErrorItemViewHolder> {
      public final LayoutInflater inflater;

      public ErrorItemAdapter(Context context) {
         this.inflater = LayoutInflater.from(context);
      }

      @Override
      public BackupDashboardActivity.ErrorItemAdapter.ErrorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return new BackupDashboardActivity.ErrorItemAdapter.ErrorItemViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
      }

      @Override
      public void onBindViewHolder(BackupDashboardActivity.ErrorItemAdapter.ErrorItemViewHolder holder, int position) {
         // The row id comes from the item's taskId field, and the same value becomes the button
         // tag that the cancel handler reads.
         String assetId = BackupDashboardActivity.this.errorItems.get(position).taskId;
         holder.titleView.setText("" + assetId);
         // Concatenating with "" makes setText receive a string whatever the code's type, so an
         // int code is not read as a string resource id.
         holder.infoView.setText("" + BackupDashboardActivity.this.errorItems.get(position).getErrorCode());
         holder.actionButton.setTag(assetId);
      }

      @Override
      public int getItemCount() {
         return BackupDashboardActivity.this.errorItems == null ? 0 : BackupDashboardActivity.this.errorItems.size();
      }

      public class ErrorItemViewHolder extends RecyclerView.ViewHolder {
         public TextView titleView;
         public TextView infoView;
         public Button actionButton;

         public ErrorItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.title);
            this.infoView = (TextView)itemView.findViewById(R.id.info);
            this.actionButton = (Button)itemView.findViewById(R.id.btn);
            // The listener is attached once per holder, but holders are recycled across rows, so
            // it reads the id from the tag set in onBindViewHolder instead of capturing one when
            // the holder is created.
            this.actionButton.setOnClickListener((v) -> {
               BackupFacade facade = BackupDashboardActivity.this.taskManager;
               BackupRequest request = BackupRequest.create();
               // The request carries only a one-element cancel list and no targets.
               request.setCancelAssets(Collections.singletonList((String)v.getTag()));
               facade.handleBackupRequest(request, false);
            });
         }
      }
   }

   /**
    * Draws waiting TaskSnapshots titled by status.assetId; each row's button cancels that asset.
    */
   public class RunningItemAdapter extends RecyclerView.Adapter<BackupDashboardActivity.RunningItemAdapter.RunningItemViewHolder> {
      public final LayoutInflater inflater;

      public RunningItemAdapter(Context context) {
         this.inflater = LayoutInflater.from(context);
      }

      @Override
      public BackupDashboardActivity.RunningItemAdapter.RunningItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return new BackupDashboardActivity.RunningItemAdapter.RunningItemViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
      }

      @Override
      public void onBindViewHolder(BackupDashboardActivity.RunningItemAdapter.RunningItemViewHolder holder, int position) {
         String assetId = BackupDashboardActivity.this.runningItems.get(position).status.assetId;
         holder.titleView.setText("" + assetId);
         // The info line shows the snapshot's full toString.
         holder.infoView.setText(BackupDashboardActivity.this.runningItems.get(position).toString());
         holder.actionButton.setTag(assetId);
         // Before the holder shows the new row, any Disposable kept as the info view's tag is
         // disposed. A tag of any other type would make this cast throw.
         Disposable disposable = (Disposable)holder.infoView.getTag();
         if (disposable != null) {
            disposable.dispose();
         }

      }

      @Override
      public int getItemCount() {
         return BackupDashboardActivity.this.runningItems == null ? 0 : BackupDashboardActivity.this.runningItems.size();
      }

      public class RunningItemViewHolder extends RecyclerView.ViewHolder {
         public TextView titleView;
         public TextView infoView;
         public Button actionButton;

         public RunningItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.title);
            this.infoView = (TextView)itemView.findViewById(R.id.info);
            this.actionButton = (Button)itemView.findViewById(R.id.btn);
            // Same cancel flow as the error list, keyed by the asset id held in the button tag.
            this.actionButton.setOnClickListener((v) -> {
               BackupFacade facade = BackupDashboardActivity.this.taskManager;
               BackupRequest request = BackupRequest.create();
               request.setCancelAssets(Collections.singletonList((String)v.getTag()));
               facade.handleBackupRequest(request, false);
            });
         }
      }
   }

   /**
    * Draws the first ten backup items. Tapping a title opens a viewer route, and the button
    * cancels the item.
    */
   public class ItemAdapter extends RecyclerView.Adapter<BackupDashboardActivity.ItemAdapter.ItemViewHolder> {
      public final LayoutInflater inflater;

      public ItemAdapter(Context context) {
         this.inflater = LayoutInflater.from(context);
      }

      @Override
      public BackupDashboardActivity.ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return new BackupDashboardActivity.ItemAdapter.ItemViewHolder(this.inflater.inflate(R.layout.item_text, parent, false));
      }

      @Override
      public void onBindViewHolder(BackupDashboardActivity.ItemAdapter.ItemViewHolder holder, int position) {
         holder.titleView.setText("" + BackupDashboardActivity.this.items.get(position).taskId);
         holder.infoView.setText("" + BackupDashboardActivity.this.items.get(position).state);
         holder.actionButton.setTag(BackupDashboardActivity.this.items.get(position).taskId);
         // A new listener is set on every bind and captures this position. The size check prevents
         // an out-of-range read if the list shrank after binding.
         holder.titleView.setOnClickListener((v) -> {
            if (BackupDashboardActivity.this.items.size() > position) {
               BackupDashboardActivity activity = BackupDashboardActivity.this;
               String id = activity.items.get(position).taskId;
               // Opens the "//demoPhoto/view" route with a null SpaceContext and passes the row's
               // taskId as the "assetId" extra.
               Route route = Router.navigate((SpaceContextWrapperApi)activity, "//demoPhoto/view", (SpaceContext)null);
               route.intent.putExtra("assetId", id);
               route.open();
            }
         });
         // Same tag disposal as in RunningItemAdapter.
         Disposable disposable = (Disposable)holder.infoView.getTag();
         if (disposable != null) {
            disposable.dispose();
         }

      }

      // Shows at most 10 items.
      @Override
      public int getItemCount() {
         if (BackupDashboardActivity.this.items == null) {
            return 0;
         } else {
            int itemSize = BackupDashboardActivity.this.items.size();
            // For example, 25 items give 10 rows while the count label still reads 25, and 3 items
            // give 3 rows.
            return itemSize > 10 ? 10 : itemSize;
         }
      }

      public class ItemViewHolder extends RecyclerView.ViewHolder {
         public TextView titleView;
         public TextView infoView;
         public Button actionButton;

         public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.title);
            this.infoView = (TextView)itemView.findViewById(R.id.info);
            this.actionButton = (Button)itemView.findViewById(R.id.btn);
            // Cancels by the taskId stored in the tag during binding.
            this.actionButton.setOnClickListener((v) -> {
               BackupFacade facade = BackupDashboardActivity.this.taskManager;
               BackupRequest request = BackupRequest.create();
               request.setCancelAssets(Collections.singletonList((String)v.getTag()));
               facade.handleBackupRequest(request, false);
            });
         }
      }
   }
}
