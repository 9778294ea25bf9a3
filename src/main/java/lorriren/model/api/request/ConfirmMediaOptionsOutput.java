/*
 * Options that flag media as wrong by repeating a "wrong_media" field once per id; a null list
 * adds nothing.
 */
package lorriren.model.api.request;

import java.util.List;

public final class ConfirmMediaOptionsOutput extends ExOptionsOutput {

    public ConfirmMediaOptionsOutput(List<Long> wrongMedias) {
        super();
        if (wrongMedias != null) {
            for (Long mId : wrongMedias) {
                addField("wrong_media", String.valueOf(mId.longValue()));
            }
        }
    }
}
