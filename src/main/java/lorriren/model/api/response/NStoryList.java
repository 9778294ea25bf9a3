package lorriren.model.api.response;

import lorriren.model.data.Pagination;
import lorriren.model.data.Story;

/**
 * A page of the user's stories.
 */
public class NStoryList extends NResponse {
    public Story[] data;
    public Pagination pagination;
}
