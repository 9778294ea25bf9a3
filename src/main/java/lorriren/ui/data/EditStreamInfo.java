/*
 * Carries a stream's edit mode flag, its id, and the media keys selected in it.
 */
package lorriren.ui.data;

import lorriren.model.data.MediaKey;

import java.util.Set;

public final class EditStreamInfo
{
    public boolean editing;
    public Set<MediaKey> selection;
    public long streamId;
}
