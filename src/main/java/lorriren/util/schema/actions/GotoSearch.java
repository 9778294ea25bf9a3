/*
 * Opens search results for the query and search_type parameters. It returns false only when the
 * parameter map is empty.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

public class GotoSearch extends Action {

    @Override
    public boolean act(Context context, Map<String, String> param) {
        boolean act = false;
        // Any single entry passes this check, so a map holding only a captured group or only
        // search_type still searches with a null query.
        if (param.size() >= 1) {
            NavUtils.gotoSearchKeywordResult(context, param.get("query"), param.get("search_type"));
            act = true;
        }
        return act;
    }
}
