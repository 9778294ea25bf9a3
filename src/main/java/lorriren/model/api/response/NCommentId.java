/*
 * Holds a media id together with an activity id string.
 */
package lorriren.model.api.response;

public final class NCommentId {

  public long mediaId;
  public String activityId;
}
