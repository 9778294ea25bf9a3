/*
 * A debug screen for sync. Three buttons trigger a sync, reset the stored asset page token, or
 * clear Glide's disk cache, and a text view accumulates state changes. The reset and cache actions
 * run as one-shot callables on the executor, because they touch the database and the disk. State
 * updates are throttled to at most one per 200 ms and prepended to the text. onDestroy disposes
 * that subscription.
 */
package cn.lorriren.appcommon.debugpage;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.concurrent.TimeUnit;

import app.backup.data.AssetPageTokenStore;
import app.common.R;
import app.util.executor.ExecutorHolder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class SyncDemoActivity extends AbsToolbarActivity {

    public TextView statusView;
    private Disposable stateSubscription;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_demo);

        Button button = findViewById(R.id.triggerSync);
        button.setOnClickListener(v -> getSpaceComponent2().getSyncTrigger().state.triggerSync("click trigger btn"));
        button = findViewById(R.id.resetSync);
        button.setOnClickListener(v -> Observable.fromCallable(() -> {
            // Writing an empty token resets the store. The callable returns true only so
            // fromCallable has a value to emit.
            new AssetPageTokenStore(getSpaceComponent2().spaceDatabase()).setToken("");
            return true;
        }).subscribeOn(ExecutorHolder.getExecutor())
                .subscribe());
        button = findViewById(R.id.clear_cache);
        button.setOnClickListener(v -> Observable.fromCallable(() -> {
            // Glide requires clearDiskCache to run off the main thread, which is why this goes to
            // the executor.
            com.bumptech.glide.Glide.get((Context) SyncDemoActivity.this).clearDiskCache();
            return true;
        }).subscribeOn(ExecutorHolder.getExecutor())
                .subscribe());
        statusView = findViewById(R.id.textView);
        stateSubscription = getSpaceComponent2().stateRepository().observeState().throttleLast(200, TimeUnit.MILLISECONDS, ExecutorHolder.getExecutor())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // Each new state goes on top, with earlier lines kept below it.
                    statusView.setText(String.valueOf(state) + "\n" + statusView.getText());
                });
    }

    @Override
    protected void onDestroy() {
        if (stateSubscription != null) {
            stateSubscription.dispose();
        }
        super.onDestroy();
    }
}
