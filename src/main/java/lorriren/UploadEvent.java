package lorriren;

import lorriren.model.data.MediaItem;

/**
 * One step of a backup upload as the photos tab's uploading card follows it: the event's type
 * (2 shows the item, 5 reports progress), the item, its progress in percent, and the bytes sent
 * since the upload started at startTime; reset starts the speed over.
 */
public class UploadEvent {
    public int type;
    public MediaItem item;
    public int progress;
    public boolean reset;
    public long startTime;
    public long transferred;
}
