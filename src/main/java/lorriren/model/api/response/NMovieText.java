/*
 * Pairs a media id with a caption string.
 */
package lorriren.model.api.response;

public class NMovieText {
    public long media_id;
    public String caption;
}
