/*
 * Plain holder for one space's download state code and two counters.
 */
package cn.lorriren.repository.persistent;

public class DbGlobalDownloadState {
  public long spaceId;

  public int state;

  public int errCount;

  public int remainCount;
}
