/*
 * MosaicAdapter subclass built from an activity and a BackupDelegate, both passed to the parent
 * constructor.
 */
package app.asset.query;

import android.app.Activity;

import java.util.HashMap;

public class MediaAdapter extends MosaicAdapter {

    public MediaAdapter(Activity activity, BackupDelegate backupDelegate) {
        super(activity, backupDelegate);
        new HashMap<>();
    }
}
