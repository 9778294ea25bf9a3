/*
 * Runs the automatic backup as a WorkManager task and maps its outcome to a work result. doWork
 * subscribes to the observable from BackupManager.getInstance().autoBackup(), records each Boolean
 * delivered to onNext in a one-element array, and reads that flag as soon as subscribe returns to
 * choose between Result.a() and Result.b().
 */
package lorriren.backup;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;
import rx.Subscription;
import lorriren.common.util.Logger2;

public class BackupWorker extends Worker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BackupWorker(Context app, WorkerParameters params) {
        super(app, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 330, new Class[0], ListenableWorker.Result.class)) {
            return (ListenableWorker.Result) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 330, new Class[0], ListenableWorker.Result.class);
        }
        Logger2.log("tmp", "doAutoBackup...");
        // A one-element array lets the anonymous subscriber write a value this method can read,
        // since captured locals must be effectively final.
        boolean[] success = {false};
        // success is read right after this call returns, so only values delivered during subscribe
        // count; an error or no emission leaves it false.
        BackupManager.getInstance().autoBackup().subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSubscribe(Subscription s) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }

            public void setSuccess(Boolean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 331, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 331, new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                // Each onNext overwrites the flag, so the last value wins; a null Boolean would
                // throw a NullPointerException on unboxing here.
                success[0] = result;
            }

            @Override
            public void onNext(Object result) {
                // The cast requires each emitted item to be a Boolean.
                setSuccess((Boolean) result);
            }
        });
        Logger2.log("tmp", "doAutoBackup success?" + success[0]);
        return success[0] ? ListenableWorker.Result.a() : ListenableWorker.Result.b();
    }
}
