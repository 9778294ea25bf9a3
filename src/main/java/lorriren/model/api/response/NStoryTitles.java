package lorriren.model.api.response;

/**
 * The titles that the server suggests for a story, best first.
 */
public class NStoryTitles extends NResponse {
    public String[] data;
}
