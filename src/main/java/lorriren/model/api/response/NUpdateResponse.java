/*
 * Response wrapper whose data holds one UpdateResponse model object.
 */
package lorriren.model.api.response;

import lorriren.model.data.UpdateResponse;

public class NUpdateResponse extends NResponse {

    public UpdateResponse data;
}
