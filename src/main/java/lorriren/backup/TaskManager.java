package lorriren.backup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/** The backup tasks, each over some media (its join records), and the media they queue in BackupRepository. */
public class TaskManager {
    private static final TaskManager instance = new TaskManager();

    private final List<TaskInfo> tasks = new ArrayList<>();
    private final List<JoinInfo> joins = new ArrayList<>();
    private final MutableLiveData<List<TaskInfo>> taskList = new MutableLiveData<>();
    private final MutableLiveData<List<JoinInfo>> joinRecords = new MutableLiveData<>();

    public static TaskManager getInstance() {
        return instance;
    }

    public LiveData<List<TaskInfo>> getTasks() {
        return taskList;
    }

    public LiveData<List<JoinInfo>> getJoinRecords() {
        return joinRecords;
    }

    /** Cancels the tasks of this type and puts one new task of it over the given media, which are queued. */
    public Completable cancelTasks(int taskType, List<Long> mediaIds) {
        return Completable.fromAction(() -> {
            synchronized (this) {
                Iterator<TaskInfo> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    TaskInfo task = iterator.next();
                    if (task.type == taskType) {
                        iterator.remove();
                        removeJoins(task.taskId);
                    }
                }
                String taskId = UUID.randomUUID().toString();
                tasks.add(new TaskInfo(taskId, taskType, mediaIds.size() + " media"));
                for (Long mediaId : mediaIds) {
                    joins.add(new JoinInfo(taskId, mediaId));
                }
                BackupRepository.getInstance().enqueue(mediaIds);
                publish();
            }
        });
    }

    /** Removes the tasks none of whose media is still queued. */
    public Completable clearFinishedTasks() {
        return Completable.fromAction(() -> {
            synchronized (this) {
                Iterator<TaskInfo> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    TaskInfo task = iterator.next();
                    if (isFinished(task.taskId)) {
                        iterator.remove();
                        removeJoins(task.taskId);
                    }
                }
                publish();
            }
        });
    }

    public Completable removeTask(String taskId) {
        return Completable.fromAction(() -> {
            synchronized (this) {
                Iterator<TaskInfo> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().taskId.equals(taskId)) {
                        iterator.remove();
                    }
                }
                removeJoins(taskId);
                publish();
            }
        });
    }

    private boolean isFinished(String taskId) {
        for (JoinInfo join : joins) {
            if (join.key.equals(taskId) && BackupRepository.getInstance().isPending(join.value)) {
                return false;
            }
        }
        return true;
    }

    private void removeJoins(String taskId) {
        Iterator<JoinInfo> iterator = joins.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().key.equals(taskId)) {
                iterator.remove();
            }
        }
    }

    private void publish() {
        taskList.postValue(new ArrayList<>(tasks));
        joinRecords.postValue(new ArrayList<>(joins));
    }
}
