package cn.lorriren.appcommon.debugpage;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.concurrent.TimeUnit;

import app.common.R;
import app.util.executor.ExecutorHolder;

import io.reactivex.Observable;

/**
 * Debug screen to trigger a sync, reset the stored sync cursor and clear the image cache, with a
 * running log of sync states.
 */
public class SyncDemoActivity extends AbsToolbarActivity {

    public TextView statusView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_demo);

        Button button = findViewById(R.id.triggerSync);
        button.setOnClickListener(v -> getComponent().getSyncTrigger().sync.trigger("click trigger btn"));
        button = findViewById(R.id.resetSync);
        button.setOnClickListener(v -> Observable.b(() -> {
            // Overwrites the stored sync cursor. The returned true is not read by anything here.
            getComponent().getSyncStore().preferences.cursor.set("");
            return true;
        }).b(ExecutorHolder.getExecutor())
                .d());
        button = findViewById(R.id.clear_cache);
        button.setOnClickListener(v -> Observable.b(() -> {
            com.bumptech.glide.Glide.a((Context) SyncDemoActivity.this).a();
            return true;
        }).b(ExecutorHolder.getExecutor())
                .d());
        statusView = findViewById(R.id.textView);
        getComponent().getSyncStateSource().observe().c(200, TimeUnit.MILLISECONDS, ExecutorHolder.getExecutor())
                .a(io.reactivex.android.schedulers.AndroidSchedulers.a())
                .d(state -> {
                    // Each new state is put in front of the old text, so the log reads newest
                    // first and keeps growing for the life of the screen.
                    statusView.setText(String.valueOf(state) + "\n" + statusView.getText());
                });
    }
}
