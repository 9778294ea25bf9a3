/*
 * Holds backup state for one spaceId, with every status and counter stored as an int.
 */
package cn.lorriren.repository.persistent;

public class DbGlobalBackupState {
  public long spaceId;

  public int state;

  public int errCount;

  public int remainCount;

  public int holdReason;

  public int errStatus;
}
