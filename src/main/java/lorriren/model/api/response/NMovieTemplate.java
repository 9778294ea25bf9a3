/*
 * Describes one movie template through its name, display name, description, cover, music and
 * resources strings.
 */
package lorriren.model.api.response;

public class NMovieTemplate {

    public String name;
    public String description;
    public String cover;
    public String music;
    public String displayName;
    public String resources;

}
