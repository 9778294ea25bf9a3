/*
 * Opens a preview of one media item in a stream, given the stream id under "0" and the media id
 * under "1". When the session model lacks that media, it falls back to opening the stream itself.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.App;
import lorriren.model.StreamModel;
import lorriren.model.data.MediaKey;
import lorriren.util.NavUtils;
import lorriren.util.schema.Action;

import java.util.Map;

public class GotoStreamPreview extends Action {

    @Override
    public boolean act(Context context, Map<String, String> query) {
        if (query.size() < 2 || query.get("0") == null || query.get("1") == null) {
            return false;
        }
        StreamModel model = (StreamModel) App.getInstance().optBean("session_stream_model");
        if (model == null) {
            return false;
        }
        try {
            long streamId = Long.parseLong(query.get("0"));
            long streamMediaId = Long.parseLong(query.get("1"));
            if (model.queryMedia(streamId, streamMediaId) != null) {
                // Only a case-insensitive "true" turns comments on; a missing key parses as false.
                boolean showComments = Boolean.parseBoolean(query.get("show_comments"));

                NavUtils.gotoStreamPreview(context, null, streamId, null,
                        false, null,
                        MediaKey.ofStreamMedia(streamId, streamMediaId), showComments);
                return true;
            } else if (model.isStreamExist(streamId)){
                NavUtils.gotoStream(context, streamId);
                return true;
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

        return false;
    }
}
