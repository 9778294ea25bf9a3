package lorriren;

import lorriren.model.data.DataStore;

/** Loads what the backup settings are kept in: the signed-in user's session model. */
public class BackupDirLoader {

    public DataStore load() {
        return AccountManager.getSessionModel();
    }
}
