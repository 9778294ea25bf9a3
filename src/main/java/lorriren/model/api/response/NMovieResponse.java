/*
 * Holds an array of movie templates and, unlike its neighbours, does not extend NResponse.
 */
package lorriren.model.api.response;

public class NMovieResponse {
    public NMovieTemplate[] templates;
}
