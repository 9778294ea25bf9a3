/*
 * Media id, token and URL from the server, which can be turned into the app's MediaToken model.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.MediaToken;

public class NMediaToken {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mediaId;
    public String token;
    public String url;

    public MediaToken toMediaToken() {
        // When PatchProxy has a replacement, its MediaToken is returned; otherwise a new
        // MediaToken is built from mediaId, token and url, in that order.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3670, new Class[0], MediaToken.class)) {
            return (MediaToken) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3670, new Class[0], MediaToken.class);
        } else {
            return new MediaToken(mediaId, token, url);
        }
    }
}
