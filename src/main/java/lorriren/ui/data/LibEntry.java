/*
 * Holds a library entry's media count and the media shown as its covers.
 */
package lorriren.ui.data;

import lorriren.model.data.Media;

import java.util.ArrayList;
import java.util.List;

public final class LibEntry
{
    public int mediaCount;
    public List<Media> covers;

    public LibEntry()
    {
        // Covers start empty so callers can add to them without a null check.
        covers = new ArrayList<>();
    }
}
