package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.MediaItem;

/**
 * Name and mobile pair, as listed in NStreamPending.mobiles.
 */
public final class NSingleContact {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String mobile;

    /**
     * Builds a new MediaItem on every call. name and mobile are passed through even when null.
     */
    public MediaItem toSingleContact() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3709, new Class[0], MediaItem.class)) {
            return (MediaItem)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    3709, new Class[0], MediaItem.class);
        } else {
            MediaItem mediaItem = new MediaItem(this.name, this.mobile);
            return mediaItem;
        }
    }
}
