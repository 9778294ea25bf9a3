package app.core.gecko.record;

/**
 * The record of one resource channel that an update task came from (UpdateTaskInfo.source).
 */
public class ChannelRecordUnit {
}
