/*
 * Options with one "mobile" field per string, in list order; a null list adds none.
 */
package lorriren.model.api.request;

import java.util.List;

public final class MobileOptionsOutput extends ExOptionsOutput {

    public MobileOptionsOutput(List<String> list) {
        super();
        if (list != null) {
            for (String s : list) {
                addField("mobile", s);
            }
        }
    }
}
