/*
 * Paginated response whose payload is a list of HintInfo entries.
 */
package lorriren.model.api.response;

import lorriren.model.data.HintInfo;

import java.util.List;

public class NHintListResponse extends NPaginationResponse {
    public List<HintInfo> data;
}
