package cn.lorriren.repository.persistent;

/** One download request of the space database's DbDownloadItem table, keyed by requestId. */
public class DbDownloadItem {
    public String assetId;
    public long downloadId;
    public long requestId;
    public String sourcePath;
    public int state;
    public int errCode;
    public String errMsg;
}
