/*
 * Carries whether a directory view is editing, its path, and the selected media keys.
 */
package lorriren.ui.data;

import lorriren.model.data.MediaKey;

import java.util.Set;

public class EditDirInfo
{
    public boolean editing;
    public String dirPath;
    public Set<MediaKey> selection;
}
