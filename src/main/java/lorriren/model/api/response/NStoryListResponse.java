/*
 * Carries a list of Story models on top of NPaginationResponse.
 */
package lorriren.model.api.response;

import lorriren.model.data.Story;

import java.util.List;

public class NStoryListResponse extends NPaginationResponse {
    public List<Story> data;
}
