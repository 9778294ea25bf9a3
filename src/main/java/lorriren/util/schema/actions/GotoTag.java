/*
 * Opens the tag search result for the tag id in query key "0". When the session tag model has no
 * such tag, it shows a toast naming the id instead.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.App;
import lorriren.model.TagModel;
import lorriren.model.data.Tag;
import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

import solid.util.ToastUtils;

public class GotoTag extends Action {
    @Override
    public boolean act(Context context, Map<String, String> query) {
        try {
            TagModel tagModel = (TagModel) App.getInstance().getBean("session_tag_model");
            long tagId = Long.parseLong(query.get("0"));
            Tag tag = tagModel.queryTag(tagId);
            if (tag == null) {
                ToastUtils.show(context, "Tag " + tagId + " not exist");
            } else {
                NavUtils.gotoSearchTagResult(context, tag);
            }
        } catch (Throwable th) {
        }
        return true;
    }
}
