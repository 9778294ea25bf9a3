package lorriren.ui.feature.settings;

import java.util.List;

import lorriren.ActionFactory;
import lorriren.BulkRequest;
import lorriren.CallAction;
import lorriren.model.data.Media;
import rx.functions.Action1;

/** The not-backed-up list's delete: the chosen media's phone copies go once the user confirms, then onDone is told. */
final class DeleteClickConsumer implements Action1<List<Media>> {
    private final NotBackupActivity activity;
    private final CallAction<List<Media>> onDone;

    DeleteClickConsumer(NotBackupActivity activity, CallAction<List<Media>> onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void call(List<Media> medias) {
        ActionFactory.createDeleteAction(activity, onDone, "4")
                .call(new BulkRequest.Builder<>(medias).setConfirmRequired(true).setLocal(true).build());
    }
}
