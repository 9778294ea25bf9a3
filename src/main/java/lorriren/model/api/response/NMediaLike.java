/*
 * Pairs a user with a stream media item for a like.
 */
package lorriren.model.api.response;

public class NMediaLike {
    public NUser user;
    public NStreamMedia media;
}
