package cn.lorriren.utils.property.libra;

/**
 * Remote experiment settings, parsed from JSON by Gson. A field the server leaves out keeps the
 * default here; negative sizes and limits tell the callers to use their own defaults.
 */
public class LibraConfig {

    public String configSetName = "moment";
    public boolean cdnDownload;
    public int maxDownloadExecutor = -1;
    public int maxUploadExecutor = -1;
    public int downloadFileOnExists;
    public float similarThres = 0.9f;
    public float smilingThres = 0.5f;
    public boolean momentSkipNoCV;
    public boolean momentDeleteDeprecated;
    public boolean skipDuplicateMoment;
    public int cvBitmapMaxSize = -1;
    public boolean cvExcludeVideo;
    public int clusterFacesLimit = -1;
    public boolean readLatLong = true;
    public boolean backupIgnoreBatteryStatus;
    /** Backup tasks outlive a restart; when false BackupManager drops the stored ones at start. */
    public boolean persistentBackupTask = true;
    public String targetImportPath = "";

    public String getConfigSetName() {
        return configSetName;
    }

    public boolean getReadLatLong() {
        return readLatLong;
    }

    public int getCvBitmapMaxSize() {
        return cvBitmapMaxSize;
    }

    public boolean getBackupIgnoreBatteryStatus() {
        return backupIgnoreBatteryStatus;
    }

    public String getTargetImportPath() {
        return targetImportPath;
    }
}
