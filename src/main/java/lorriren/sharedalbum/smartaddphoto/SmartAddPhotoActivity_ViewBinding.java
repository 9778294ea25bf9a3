/*
 * Connects the smart-add list screen's annotated fields to the list, the add button and the
 * empty-state view. The constructor fails if an id is missing or has another type; unbind clears
 * the three fields and the stored activity.
 */
package lorriren.sharedalbum.smartaddphoto;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.EmptyView;

public class SmartAddPhotoActivity_ViewBinding implements Unbinder {
    private SmartAddPhotoActivity target;

    public SmartAddPhotoActivity_ViewBinding(SmartAddPhotoActivity target, View source) {
        this.target = target;

        target.rvPeopleList = Utils.findRequiredViewAsType(source, R.id.rv_people_list, "field 'rvPeopleList'", RecyclerView.class);
        target.btnAddPeople = Utils.findRequiredViewAsType(source, R.id.btn_add_people, "field 'btnAddPeople'", Button.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", EmptyView.class);
    }

    @Override
    public void unbind() {
        SmartAddPhotoActivity target = this.target;
        // A repeated unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPeopleList = null;
        target.btnAddPeople = null;
        target.empty = null;
    }
}
