/*
 * Options holding a repeated "id" field, one per list element; a null list adds no fields.
 */
package lorriren.model.api.request;

import java.util.List;

public final class IdOptionsOutput extends ExOptionsOutput {

    public IdOptionsOutput(List<Long> list) {
        super();
        if (list != null) {
            for (Long id : list) {
                addField("id", String.valueOf(id.longValue()));
            }
        }
    }
}
