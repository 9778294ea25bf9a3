/*
 * NResponse whose payload is a single NewHintInfo result.
 */
package lorriren.model.api.response;

import lorriren.model.data.NewHintInfo;

public class NHintCalcResponse extends NResponse {
    public NewHintInfo data;
}
