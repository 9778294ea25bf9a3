/*
 * Opens the settings screen for the stream id in query key "0". Only a query with exactly that
 * single entry is accepted; otherwise act returns false.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

public class GotoStreamSettings extends Action {

    @Override
    public boolean act(Context context, Map<String, String> query) {
        if (query.size() != 1 || query.get("0") == null) {
            return false;
        }
        NavUtils.gotoStreamSettings(context, Long.parseLong(query.get("0")));
        return true;
    }
}
