/*
 * Check-in reward rule that holds its continuity and reward as strings.
 */
package lorriren.model.api.response;

public class NDailyCheckInRule {

  public String continuity;
  public String reward;
}
