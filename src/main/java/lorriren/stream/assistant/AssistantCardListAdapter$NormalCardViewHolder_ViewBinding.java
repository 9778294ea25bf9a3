/*
 * Connects a NormalCardViewHolder to the views of its inflated item layout, and later detaches
 * them. The constructor looks up five views by resource id under the given root and writes them
 * into the holder's public fields. unbind may then be called once, and it leaves all five of those
 * fields null.
 */
package lorriren.stream.assistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class AssistantCardListAdapter$NormalCardViewHolder_ViewBinding implements Unbinder {
    private AssistantCardListAdapter.NormalCardViewHolder target;
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Each required lookup throws, naming the field, if the id is missing under view.
     * relationPeopleView is taken as a plain View, so its type is not checked.
     */
    public AssistantCardListAdapter$NormalCardViewHolder_ViewBinding(AssistantCardListAdapter.NormalCardViewHolder target, View view) {
        this.target = target;
        target.cardPhotoCountView = Utils.findRequiredViewAsType(view, R.id.card_photo_count, "field 'cardPhotoCountView'", TextView.class);
        target.cardPhotoView = Utils.findRequiredViewAsType(view, R.id.card_photo, "field 'cardPhotoView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        target.avatarLayout = Utils.findRequiredViewAsType(view, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
        target.relationPeopleView = Utils.findRequiredView(view, R.id.relation_people, "field 'relationPeopleView'");
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a redirect for method id 9636, the call goes to accessDispatch
        // and none of the clearing below runs.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9636, new Class[0], Void.TYPE);
        } else {
            AssistantCardListAdapter.NormalCardViewHolder target = this.target;
            // A second unbind finds target already null and throws, so each binding must be paired
            // with exactly one unbind.
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;
                target.cardPhotoCountView = null;
                target.cardPhotoView = null;
                target.titleView = null;
                target.avatarLayout = null;
                target.relationPeopleView = null;
            }
        }
    }
}
