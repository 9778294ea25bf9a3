/*
 * A moment suggestion for a user: ids, media ids, title, description and time bounds, all stored
 * as strings.
 */
package lorriren.model.api.response;

public class NMomentSuggestion {
    public String user_id;
    public String moment_id;
    public String[] media_ids;
    public String title;
    public String description;
    public String start_time;
    public String end_time;
}
