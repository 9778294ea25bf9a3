/*
 * NResponse whose payload is an array of NMovieText captions.
 */
package lorriren.model.api.response;

public class NMovieTextResponse extends NResponse {
    public NMovieText[] data;
}
