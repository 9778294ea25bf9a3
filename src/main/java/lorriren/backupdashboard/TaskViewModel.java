/*
 * Gives a screen the task list and task operations by delegating to the task manager and backup
 * manager singletons. The task list LiveData is fetched once in the constructor and shared by all
 * callers. The status stream is fetched again from the backup manager on each call to
 * observeTaskStatus.
 */
package lorriren.backupdashboard;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;
import lorriren.backup.TaskInfo;
import lorriren.backup.TaskManager;
import io.reactivex.Observable;

import java.util.List;

public class TaskViewModel extends AndroidViewModel {
    private LiveData<List<TaskInfo>> taskList;

    public TaskViewModel(Application application) {
        super(application);
        taskList = TaskManager.getInstance().getTasks();
    }

    public LiveData<List<TaskInfo>> getTaskList() {
        return taskList;
    }

    /**
     * The cancel, clear and remove methods each subscribe to the returned work at once. They
     * return nothing, so callers get no result back.
     */
    public void cancelTasks(int taskType, List<Long> taskIds) {
        // subscribe() is called with no error callback, so an error from this work goes to
        // RxJava's global error handler instead of reaching the caller.
        TaskManager.getInstance().cancelTasks(taskType, taskIds)
                .subscribe();
    }

    public void clearFinishedTasks() {
        TaskManager.getInstance().clearFinishedTasks()
                .subscribe();
    }

    public void removeTask(String taskId) {
        TaskManager.getInstance().removeTask(taskId)
                .subscribe();
    }

    public Observable<BackupStatus> observeTaskStatus() {
        return BackupManager2.getInstance().observeStatus();
    }
}
