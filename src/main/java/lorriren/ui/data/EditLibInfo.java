/*
 * Carries the library's edit mode flag and the set of selected media keys.
 */
package lorriren.ui.data;

import lorriren.model.data.MediaKey;

import java.util.Set;

public final class EditLibInfo
{
    public boolean editing;

    public Set<MediaKey> selection;

    public EditLibInfo(Boolean editing, Set<MediaKey> selection)
    {
        // A null Boolean counts as not editing, so the unboxing here never throws.
        this.editing = editing != null ? editing : false;
        this.selection = selection;
    }
}
