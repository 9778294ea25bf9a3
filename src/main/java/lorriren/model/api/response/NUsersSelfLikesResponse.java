/*
 * Response shape for a user's own likes: paging fields come from the parent, and each stream entry
 * pairs its stream with the liked media, each having an activity id and a creation time.
 */
package lorriren.model.api.response;

import java.util.List;

public class NUsersSelfLikesResponse extends NPaginationResponse {
  public GetUsersSelfLikeResponse data;

  public static class GetUsersSelfLikeResponse {
    public List<SelfLike> streams;
  }

  public static class SelfLike {
    public NStream stream;
    public List<SelfMediaLike> medias;
  }

  public static class SelfMediaLike {
    public long activityId;
    public String createdAt;
    public NStreamMedia media;
  }
}
