package lorriren;

/**
 * A preview page's item for a media of the privacy space, as that space's service hands it out;
 * its callers only pass it on.
 */
public class PhotoViewItem {
}
