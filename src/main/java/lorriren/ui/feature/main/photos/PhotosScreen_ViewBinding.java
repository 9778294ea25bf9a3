/*
 * Binds the set-local-dir view on top of the base bindings and clears it on unbind;
 * findRequiredView fails if the layout lacks that id.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;

import butterknife.internal.Utils;

import lorriren.R;

public class PhotosScreen_ViewBinding<T extends PhotosScreen> extends PhotosBaseScreen_ViewBinding<T> {
    public PhotosScreen_ViewBinding(T target, View source) {
        super(target, source);
        target.setLocalDirView = Utils.findRequiredView(source, R.id.set_local_dir_link, "field 'setLocalDirView'");
    }

    @Override
    public void unbind() {
        T target = (T) this.target;
        super.unbind();

        target.setLocalDirView = null;
    }
}
