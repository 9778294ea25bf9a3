/*
 * Assigns MonthMomentsFragment.momentsView by finding the moments container in the fragment's
 * content view as a RecyclerView. A missing view or a wrong type makes the lookup fail.
 */
package cn.lorriren.lite.ui.moment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import tc.lorriren.R;

@SuppressWarnings("all")
public class MonthMomentsFragment_ViewBinding implements Unbinder {
    public MonthMomentsFragment_ViewBinding(MonthMomentsFragment target, View source) {
        target.momentsView = Utils.findRequiredViewAsType(source, R.id.moments_container, "field 'momentsView'", RecyclerView.class);
    }

    public void unbind() {
        
    }
}
