/*
 * Opens a suggestion detail when the query holds exactly one entry under "0".
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

public class GotoSuggestion extends Action {

    @Override
    public boolean act(Context context, Map<String, String> query) {
        if (query.size() == 1 && query.get("0") != null) {
            try {
                NavUtils.gotoSuggestionDetail(context, Long.parseLong(query.get("0")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Reached whatever the query held, including a bad number, so act always reports true.
        next();
        return true;
    }

}
