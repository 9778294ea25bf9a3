/*
 * Wraps a list of NStreamMessage as the data of an NResponse.
 */
package lorriren.model.api.response;

import java.util.List;

public class NStreamMessageResponse extends NResponse {
    public List<NStreamMessage> data;
}
