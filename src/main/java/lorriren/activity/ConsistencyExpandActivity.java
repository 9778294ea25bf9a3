/*
 * Lists inconsistent items of one kind and lets the user ignore or recover a selection. The kind
 * comes from the "type" intent extra: type 0 works on cloud media items and type 1 on record
 * items. Any other value loads nothing, and the ignore and save clicks then do nothing. Each
 * ignore or recover call on the session LibModel is followed by a reload. A reload that returns an
 * empty list finishes the activity, so the screen closes once nothing is left. Changes in the
 * selected count drive the select-all label and the save button.
 */
package lorriren.activity;

import android.os.Bundle;
import android.view.View;

import lorriren.R;
import lorriren.model.data.CloudMediaItem;
import lorriren.model.data.Media;
import lorriren.model.data.RecordItem;
import lorriren.model.data.SyncTrigger;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.presentation.ServiceLocator;
import lorriren.service.SyncService;
import lorriren.ui.ScreenActivity;
import lorriren.ui.screen.ConsistencyExpandScreen;

import java.util.List;

public class ConsistencyExpandActivity extends ScreenActivity<Object, ConsistencyExpandScreen> {

    /**
     * Item kind from the intent, read once in onCreate. Every click handler uses it to pick the
     * model calls and the list casts.
     */
    private int type;
    /**
     * Size of the most recently loaded list; zero finishes the activity.
     */
    private int itemCount;

    /**
     * Both lookups run in field initializers, so the services must be registered before the
     * activity is instantiated, not only before onCreate.
     */
    private LibModel sessionModel = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
    private SyncService syncService = (SyncService) ServiceLocator.getInstance().get("sync_spirit");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_stream);

        this.type = getIntent().getIntExtra("type", 0);
        // The screen is built only after type is read, because its constructor takes the type.
        this.screen = new ConsistencyExpandScreen(getWindow().getDecorView(), getControllerContext(), type);

        switch (type) {
            case 0: {
                loadMediaItems();
                break;
            }
            case 1: {
                loadRecordItems();
                break;
            }
        }
        screen.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The casts rely on the selection holding the element type loaded for this type:
        // CloudMediaItem for 0 and RecordItem for 1.
        subscribe(screen.ignoreClicks, new rx.functions.Action1<List<? extends Media>>() {
            @Override
            public void call(List<? extends Media> medias) {
                switch (type) {
                    case 0: {
                        DeviceMediaModel deviceModel = (DeviceMediaModel) ServiceLocator.getInstance().get("session_device_media_model");
                        sessionModel.ignoreMedias((List<CloudMediaItem>) medias, deviceModel).a(rx.android.schedulers.AndroidSchedulers.a()).b(new solid.e.b_2<Void>() {
                            @Override
                            public void a(Void aVoid) {
                                loadMediaItems();
                            }
                        });
                        break;
                    }
                    case 1: {
                        sessionModel.ignoreRecords((List<RecordItem>) medias).a(rx.android.schedulers.AndroidSchedulers.a()).b(new solid.e.b_2<Void>() {
                            @Override
                            public void a(Void aVoid) {
                                loadRecordItems();
                            }
                        });
                        break;
                    }
                }
            }
        });
        subscribe(screen.saveClicks, new rx.functions.Action1<List<? extends Media>>() {
            @Override
            public void call(List<? extends Media> medias) {
                switch (type) {
                    case 0: {
                        sessionModel.recoverMedias((List<CloudMediaItem>) medias).a(rx.android.schedulers.AndroidSchedulers.a()).b(new solid.e.b_2<Void>() {
                            @Override
                            public void a(Void aVoid) {
                                // Recovered cloud media also asks the sync service for both a sync
                                // and an upload with the same trigger before the list is reloaded;
                                // recovered records are only reloaded.
                                syncService.requestSync(SyncTrigger.USER_RECOVERY_CLOUD_DELETED);
                                syncService.requestUpload(SyncTrigger.USER_RECOVERY_CLOUD_DELETED);
                                loadMediaItems();
                            }
                        });
                        break;
                    }
                    case 1: {
                        sessionModel.recoverRecords((List<RecordItem>) medias).a(rx.android.schedulers.AndroidSchedulers.a()).b(new solid.e.b_2<Void>() {
                            @Override
                            public void a(Void aVoid) {
                                loadRecordItems();
                            }
                        });
                        break;
                    }
                }
            }
        });
        subscribe(screen.adapter.selectedCountChanges(), new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Example: with 5 items shown, a count of 5 switches the label to cancel-all and a
                // count of 4 shows select-all. A count of 0 also disables saving.
                if (integer == screen.adapter.getDataCount()) {
                    screen.selectAll.setText(R.string.cancel_all_selection);
                } else {
                    screen.selectAll.setText(R.string.select_all);
                }
                screen.saveBtn.setEnabled(integer > 0);
            }
        });
    }

    /**
     * Queries the inconsistent cloud media, shows it, records the count and closes the screen when
     * the list is empty.
     */
    private void loadMediaItems() {
        sessionModel.loadInconsistentMedias().a(rx.android.schedulers.AndroidSchedulers.a()).b(new solid.e.b_2<List<CloudMediaItem>>() {
            @Override
            public void a(List<CloudMediaItem> cloudMediaItems) {
                screen.showPhotos(cloudMediaItems);
                itemCount = cloudMediaItems.size();
                if (itemCount == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * Same flow as loadMediaItems, for record items.
     */
    private void loadRecordItems() {
        sessionModel.loadInconsistentRecords().a(rx.android.schedulers.AndroidSchedulers.a()).b(new solid.e.b_2<List<RecordItem>>() {
            @Override
            public void a(List<RecordItem> recordItems) {
                screen.showPhotos(recordItems);
                itemCount = recordItems.size();
                if (itemCount == 0) {
                    finish();
                }
            }
        });
    }
}
