/*
 * Options that report region ids as wrong or correct, one "wrong_region" or "correct_region" field
 * per id. Wrong regions are added before correct ones, and either list may be null.
 */
package lorriren.model.api.request;

import java.util.List;

public final class ConfirmRegionOptionsOutput extends ExOptionsOutput {

    public ConfirmRegionOptionsOutput(List<Long> correctRegions, List<Long> wrongRegions) {
        super();
        if (wrongRegions != null) {
            for (Long rId : wrongRegions) {
                addField("wrong_region", String.valueOf(rId.longValue()));
            }
        }
        if (correctRegions != null) {
            for (Long rId : correctRegions) {
                addField("correct_region", String.valueOf(rId.longValue()));
            }
        }
    }
}
