/*
 * Wraps one Story as the data of an NResponse.
 */
package lorriren.model.api.response;

import lorriren.model.data.Story;

public class NStoryResponse extends NResponse {
    public Story data;
}
