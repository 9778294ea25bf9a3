/*
 * Groups the arrays of changed tags, streams, media, contacts, people and media tags delivered in
 * one update batch.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class NUserUpdateData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NTag[] tagList;
    public NStream[] streamList;
    public NMedia[] mediaList;
    public NUser[] contactList;
    public NPeople[] peopleList;
    public NMediaTags[] mediaTagsList;

    public NUserUpdateData() {
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing array, and no separator is put between parts,
        // so the output reads like NUserUpdateData{tagList=[]streamList=null...}.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3732, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3732, new Class[0], String.class) : "NUserUpdateData{tagList=" + Arrays.toString(this.tagList) + "streamList=" + Arrays.toString(this.streamList) + "mediaList=" + Arrays.toString(this.mediaList) + "contactList=" + Arrays.toString(this.contactList) + "peopleList=" + Arrays.toString(this.peopleList) + "mediaTagsList=" + Arrays.toString(this.mediaTagsList) + "}";
    }
}
