package lorriren;

/** An entry of the album page that the page hands on when it is picked: an album cell, or the cell that makes a new album. */
public interface AlbumEntry {
}
