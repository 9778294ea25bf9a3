package lorriren;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import lorriren.backup.BackupRepository;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;

/** The older lists' backup of chosen media. */
public final class BackupActions {
    private BackupActions() {
    }

    /** Hands the chosen media, when there are any, on to onChosen, which backs them up. */
    public static CallAction<List<Media>> create(Activity activity, String from, CallAction<List<Media>> onChosen) {
        return medias -> {
            if (medias != null && !medias.isEmpty()) {
                onChosen.call(medias);
            }
        };
    }

    /** Queues the phone's media of the backup for upload; onDone then gets them. */
    public static CallAction<BackupConfig> createForSource(Activity activity, CallAction<List<Media>> onDone, String source) {
        return config -> {
            List<Long> ids = new ArrayList<>();
            for (Media media : config.medias) {
                if (media instanceof LocalMedia) {
                    ids.add(((LocalMedia) media).localId);
                }
            }
            BackupRepository.getInstance().enqueue(ids);
            if (onDone != null) {
                onDone.call(config.medias);
            }
        };
    }
}
