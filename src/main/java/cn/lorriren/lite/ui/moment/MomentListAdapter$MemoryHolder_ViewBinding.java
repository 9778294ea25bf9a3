/*
 * Finds the horizontal memory list in the holder's item view and assigns it to
 * MemoryHolder.horizontalMemoryLayout. The lookup fails if that view is missing or is not a
 * ViewGroup.
 */
package cn.lorriren.lite.ui.moment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import tc.lorriren.R;

@SuppressWarnings("all")
public class MomentListAdapter$MemoryHolder_ViewBinding implements Unbinder {
    public MomentListAdapter$MemoryHolder_ViewBinding(MomentListAdapter.MemoryHolder target, View source) {
        target.horizontalMemoryLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_memory_list, "field 'horizontalMemoryLayout'", ViewGroup.class);
    }

    public void unbind() {
        
    }
}
