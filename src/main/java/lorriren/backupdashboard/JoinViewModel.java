/*
 * Exposes the join records from the task manager singleton. The LiveData is fetched once in the
 * constructor, so every call to getJoinRecords returns that same object.
 */
package lorriren.backupdashboard;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import lorriren.backup.JoinInfo;
import lorriren.backup.TaskManager;

import java.util.List;

public class JoinViewModel extends AndroidViewModel {
    private LiveData<List<JoinInfo>> joinRecords;

    public JoinViewModel(Application application) {
        super(application);
        joinRecords = TaskManager.getInstance().getJoinRecords();
    }

    public LiveData<List<JoinInfo>> getJoinRecords() {
        return joinRecords;
    }
}
