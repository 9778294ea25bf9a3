/*
 * NResponse whose payload is an NMovieResponse of templates.
 */
package lorriren.model.api.response;

public class NMovieTemplateResponse extends NResponse {
    public NMovieResponse data;
}
