package lorriren.model.api.response;

/**
 * Outcome of a daily check-in, with the rewards and streak it reports.
 */
public class NCheckInStatus {

  //是否签到成功
  public boolean checkinResult;

  // 奖励空间
  public long reward;

  // 总得奖励
  public long totalReward;

  //连续天数
  public int continuity;

  //明天能得奖励
  public long tomorrowReward;

  //缓存时间
  public int cacheTime;

  //获取空间提示
  public String promtp;
  public int checkinPush;
}
