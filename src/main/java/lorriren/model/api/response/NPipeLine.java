/*
 * Summarises a list of NPipeLine records, each of which may carry beautify, filter, prettify and
 * sticker parts. The three static helpers each walk the list on their own. One names which kinds
 * of part appear, one tests for any non-empty sticker list, and one collects the distinct sticker
 * ids. Every helper first offers the call to a Robust patch through PatchProxy and runs its own
 * body only when no patch takes it.
 */
package lorriren.model.api.response;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Beautify;
import lorriren.model.data.Filter;
import lorriren.model.data.Prettify;
import lorriren.model.data.Sticker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NPipeLine {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Beautify beautify;
    public Filter filter;
    public Prettify prettify;
    public List<Sticker> sticker;

    /**
     * Names each part kind that is set on at least one pipeline, joined with commas; pipeLines
     * must not be null. A HashSet holds the names, so duplicates collapse but their order in the
     * string is not fixed: pipelines {filter} and {filter, sticker} give "filter,sticker" or
     * "sticker,filter".
     */
    public static String pipelinesToString(List<NPipeLine> pipeLines) {
        if (PatchProxy.isSupport(new Object[]{pipeLines}, null, NPipeLine.changeQuickRedirect, true, 3682, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pipeLines}, null, NPipeLine.changeQuickRedirect, true, 3682, new Class[]{List.class}, String.class);
        }
        Set<String> pipeLineType = new HashSet();
        for (NPipeLine pipeLine : pipeLines) {
            if (pipeLine.beautify != null) {
                pipeLineType.add("beautify");
            }
            if (pipeLine.prettify != null) {
                pipeLineType.add("prettify");
            }
            // A sticker list that is present but empty still counts here, unlike in
            // containsSticker.
            if (pipeLine.sticker != null) {
                pipeLineType.add("sticker");
            }
            if (pipeLine.filter != null) {
                pipeLineType.add("filter");
            }
        }
        return TextUtils.join(",", pipeLineType);
    }

    public static boolean containsSticker(List<NPipeLine> pipeLines) {
        if (PatchProxy.isSupport(new Object[]{pipeLines}, null, NPipeLine.changeQuickRedirect, true, 3683, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pipeLines}, null, NPipeLine.changeQuickRedirect, true, 3683, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        } else if (CollectionUtils.isEmpty(pipeLines)) {
            return false;
        } else {
            for (NPipeLine pipeLine : pipeLines) {
                // Stops at the first pipeline whose sticker list is non-empty; empty lists do not
                // count.
                if (!CollectionUtils.isEmpty(pipeLine.sticker)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static String getDistinctStickerIds(List<NPipeLine> pipeLines) {
        if (PatchProxy.isSupport(new Object[]{pipeLines}, null, NPipeLine.changeQuickRedirect, true, 3684, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pipeLines}, null, NPipeLine.changeQuickRedirect, true, 3684, new Class[]{List.class}, String.class);
        }
        // The TreeSet drops repeated ids and sorts them as strings, so ids "12", "3", "12" join to
        // "12,3"; with no stickers the result is the empty string.
        TreeSet<String> ids = new TreeSet();
        if (!CollectionUtils.isEmpty(pipeLines)) {
            for (NPipeLine pipeLine : pipeLines) {
                if (!CollectionUtils.isEmpty(pipeLine.sticker)) {
                    for (Sticker sticker : pipeLine.sticker) {
                        ids.add(sticker.id);
                    }
                }
            }
        }
        return TextUtils.join(",", ids);
    }
}
