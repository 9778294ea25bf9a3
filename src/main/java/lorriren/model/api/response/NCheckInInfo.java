/*
 * Check-in page data: reward rules with their title and text, member lists with their title, and a
 * flag for whether check-in is allowed.
 */
package lorriren.model.api.response;

import java.util.List;

public class NCheckInInfo {

  public List<NDailyCheckInRule> rewardRuleList;
  public String rewardRuleTitle;
  public List<NRewardMemberList> memberListData;
  public String memberListTitle;
  public String rewardRuleContent;
  public boolean canCheckin;
}
