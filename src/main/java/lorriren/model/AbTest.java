/*
 * Holds experiment settings (an album value and an optional summary plan carrying three rule
 * values) and converts them to and from a JSON string. toJson writes the nested object and leaves
 * out "summaryPlan" or "detail" when that field is null. fromJson reads the same shape back with
 * the strict getters, so a missing key throws, and the object filled so far is returned.
 */
package lorriren.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTest {
  public int album;
  public SummaryPlan summaryPlan;

  /**
   * Output for a full object looks like the example below; with summaryPlan null it is just
   * {"album":1}.
   */
  public final String toJson() {
    // {"album":1,"summaryPlan":{"value":1,"detail":{"summaryAlbumRule":1,
    // "summaryClassRule":1,"summaryEventRule":1}}}
    JSONObject root = new JSONObject();
    try {
      root.put("album", album);
      if (summaryPlan != null) {
        JSONObject planJo = new JSONObject();
        planJo.put("value", summaryPlan.value);
        if (summaryPlan.detail != null) {
          JSONObject ruleJo = new JSONObject();
          ruleJo.put("summaryAlbumRule", summaryPlan.detail.summaryAlbumRule);
          ruleJo.put("summaryClassRule", summaryPlan.detail.summaryClassRule);
          ruleJo.put("summaryEventRule", summaryPlan.detail.summaryEventRule);
          planJo.put("detail", ruleJo);
        }
        root.put("summaryPlan", planJo);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return root.toString();
  }

  public static AbTest fromJson(String jsonString) {
    // A null or empty input gives null, not an empty AbTest, so callers must check for null.
    if (TextUtils.isEmpty(jsonString)) {
      return null;
    }

    AbTest abTest = new AbTest();
    try {
      JSONObject root = new JSONObject(jsonString);
      // album is read first, so input like {"album":1} keeps album = 1 when the missing
      // "summaryPlan" key throws, and summaryPlan stays null.
      abTest.album = root.getInt("album");

      JSONObject planJo = root.getJSONObject("summaryPlan");
      if (planJo != null) {
        abTest.summaryPlan = new SummaryPlan();
        abTest.summaryPlan.value = planJo.getInt("value");

        JSONObject ruleJo = planJo.getJSONObject("detail");
        if (ruleJo != null) {
          abTest.summaryPlan.detail = new Detail();
          abTest.summaryPlan.detail.summaryAlbumRule = ruleJo.getInt("summaryAlbumRule");
          abTest.summaryPlan.detail.summaryClassRule = ruleJo.getInt("summaryClassRule");
          abTest.summaryPlan.detail.summaryEventRule = ruleJo.getInt("summaryEventRule");
        }
      }
    } catch (JSONException e) {
      // The partly built object is still returned, so a parse failure does not produce null.
      e.printStackTrace();
    }

    return abTest;
  }

  public static class SummaryPlan {
    public int value;
    public Detail detail;
  }

  public static class Detail {
    public static final int PROHIBIT_CHOICE = 0;
    public static final int CHOICE = 1;
    public static final int VIEW_ALL = 2;
    public int summaryAlbumRule;
    public int summaryClassRule;
    public int summaryEventRule;
  }
}
