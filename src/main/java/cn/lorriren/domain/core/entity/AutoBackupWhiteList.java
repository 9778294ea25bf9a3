/*
 * Holds one auto-backup setting: a key, its on/off flag and a type code from the TYPE_ constants
 * for path, people or album. For the path type, the constructor replaces the key with the tail
 * that StoragePaths.getDirTail returns, so two full paths with the same tail produce the same key.
 * Keys of the other types are kept unchanged, and after construction only autoBackup has a setter.
 */
package cn.lorriren.domain.core.entity;

import app.util3.StoragePaths;

public class AutoBackupWhiteList {
    public static int TYPE_PATH = 0;
    public static int TYPE_PEOPLE = 1;
    public static int TYPE_ALBUM = 2;

    public String key;
    public boolean autoBackup;
    public int type;

    public AutoBackupWhiteList(String key, boolean autoBackup, int type) {
        this.key = key;
        this.autoBackup = autoBackup;
        this.type = type;
        if (type == TYPE_PATH) {
            this.key = StoragePaths.INSTANCE.getDirTail(key);
        }
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public boolean isAutoBackup() {
        return autoBackup;
    }

    public void setAutoBackup(boolean autoBackup) {
        this.autoBackup = autoBackup;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append(key).append(", ");
        sb.append(autoBackup).append(", ");
        sb.append(type).append("");
        return sb.toString();
    }
}
